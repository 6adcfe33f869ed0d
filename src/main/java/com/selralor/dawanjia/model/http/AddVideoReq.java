/*
 * Uploads a file to the app/video/upload path, not a gateway path, as a Base64 string in the
 * request body. Token, title, price, the extension and an MD5 are sent with it, and the reply is
 * parsed as AddVideoRes. Both timeouts are set to 30 * 1000.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;
import android.util.Base64;

import com.weldera.androidfk.crypto.MD5;
import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;
import com.selralor.dawanjia.util.FileUtils;

import java.io.File;

public class AddVideoReq extends BaseReq {
    public AddVideoReq(Context context) {
        super(context);
    }

    @Override
    public int getConnectionTimeout() {
        return 30 * 1000;
    }

    @Override
    public int getSocketTimeout() {
        return 30 * 1000;
    }

    @Override
    public Class<AddVideoRes> getResType() {
        return AddVideoRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/app/video/upload";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        // The whole file is read into memory once, and the same bytes feed both the Base64 field
        // and the MD5 fallback below.
        byte[] bytes = FileUtils.readFileToBytes(file);
        // Base64.DEFAULT breaks its output into lines, so the newlines are stripped to send one
        // unbroken string.
        HttpDataUtils.add(httpData, "file", Base64.encodeToString(bytes, Base64.DEFAULT).replaceAll("\n", ""));
        HttpDataUtils.add(httpData, "title", title);
        HttpDataUtils.add(httpData, "price", price);
        // Only a null ext falls back to the extension of the file's absolute path; a non-null ext,
        // even an empty one, is sent unchanged.
        HttpDataUtils.add(httpData, "ext", ext == null ? FileUtils.getFileNameExtension(file.getAbsolutePath()) : ext);
        // In the same way, only a null md5 is computed, over the bytes already read.
        HttpDataUtils.add(httpData, "md5", md5 == null ? MD5.getMessageDigest(bytes) : md5);
        return httpData;
    }



    public String token;
    public File file;
    public String title;
    public int price;
    public String ext;
    public String md5;
}
