/*
 * Describes one local image file by bare name, absolute path, byte size and rotation angle, with
 * serial version fixed at 1.
 */
package com.selralor.dawanjia.model.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String fileName; // 不带路径的文件名

    public String filePath; // 文件的绝对路径

    public long fileSize; // 文件大小 单位：byte

    public int degree; // 旋转角度

}
