/*
 * Collects named string values and files in two insertion-ordered lists that both proxy classes
 * read when they build query strings, form bodies and multipart bodies.
 */
package com.weldera.androidfk.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HttpData {
    private List<StringData> mStringDataList;
    private List<FileData> mFileDataList;

    public HttpData() {
        mStringDataList = new ArrayList<StringData>();
        mFileDataList = new ArrayList<FileData>();
    }

    /**
     * Inner, not static, so each entry is created through an HttpData instance, as add does.
     */
    public class StringData {
        public String name, value;
    }

    public class FileData {
        public String name;
        public File file;
    }

    public List<StringData> getStringDataList() {
        return mStringDataList;
    }

    public List<FileData> getFileDataList() {
        return mFileDataList;
    }

    /**
     * Appends without checking names, so repeated names are all kept and all sent.
     */
    public void add(String name, String value) {
        StringData data = new StringData();
        data.name = name;
        data.value = value;
        mStringDataList.add(data);
    }

    public void add(String name, File file) {
        FileData data = new FileData();
        data.name = name;
        data.file = file;
        mFileDataList.add(data);
    }
}
