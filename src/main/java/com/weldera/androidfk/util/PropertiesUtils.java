/*
 * Loads a key/value properties file from disk into a Properties object.
 */
package com.weldera.androidfk.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class PropertiesUtils {
	public static Properties load(File file) {
		Properties properties = null;
		// A missing file is logged and returns null.
		if (!file.exists()) {
			LogUtils.w("cannot found file: " + file.getPath());
		} else {
			properties = new Properties();
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
				properties.load(fileInputStream);
			} catch (Exception e) {
				LogUtils.e(e);
			} finally {
				StreamUtils.closeStream(fileInputStream);
			}
		}
		return properties;
	}
}
