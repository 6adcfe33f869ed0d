// Stand-in for the NetEase transcoding SDK: path helpers.
package com.netease.transcoding.util;

import java.io.File;

public class PathUtil {

    /**
     * Makes the parent folders of filePath (under root when root is given).
     */
    public static boolean createFilePath(String root, String filePath) {
        File parent = (root == null ? new File(filePath) : new File(root, filePath)).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
