package com.weldera.androidfk.cache;

import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one serialized object per file. Failures are logged, never thrown.
 */
public class FileObjectUtils {

    /**
     * Replaces the file's content with the object. Returns false if it could not be written.
     */
    public static boolean writeObject(File file, Serializable obj) {
        boolean result = false;
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(obj);
            result = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            StreamUtils.closeStream(oos);
        }
        return result;
    }

    /**
     * Returns null when the file is missing or cannot be read back as an object.
     */
    public static Object readObject(File file) {
        Object obj = null;
        if (file.exists()) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                obj = ois.readObject();
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                StreamUtils.closeStream(ois);
                StreamUtils.closeStream(fis);
            }
        }
        return obj;
    }

    public static boolean deleteObject(File file) {
        return file.delete();
    }
}
