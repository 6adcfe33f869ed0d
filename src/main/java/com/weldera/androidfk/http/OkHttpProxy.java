/*
 * Wraps an OkHttp client. The create methods turn a URL plus HttpData or a JSON object into a
 * Request.Builder for a GET, form POST, multipart POST or JSON POST, and syncRequest or
 * asyncRequest sends it. The client is built lazily from the configuration passed to init and kept
 * for the proxy's lifetime, so init must come before the first request.
 */
package com.weldera.androidfk.http;

import com.weldera.androidfk.exception.NetRequestException;
import com.weldera.androidfk.exception.NetResponseException;
import com.weldera.androidfk.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpProxy {
    private String mCharset = "UTF-8";
    private OkHttpClient mClient;
    private OkHttpConfiguration mConfiguration;

    public OkHttpProxy() {
    }

    public void init(OkHttpConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Built once and cached; nothing here resets it, so later init calls leave an existing client
     * unchanged. Without a configuration OkHttp's own defaults apply.
     */
    private OkHttpClient getClient() {
        if (mClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (mConfiguration != null) {
                builder.writeTimeout(mConfiguration.getWriteTimeout(), TimeUnit.MILLISECONDS);
                builder.readTimeout(mConfiguration.getReadTimeout(), TimeUnit.MILLISECONDS);
                builder.connectTimeout(mConfiguration.getConnectionTimeout(), TimeUnit.MILLISECONDS);
                builder.retryOnConnectionFailure(mConfiguration.getRetryOnConnectionFailure());
            }
            mClient = builder.build();
        }
        return mClient;
    }

    /**
     * Blocks the calling thread until the response arrives, so it must not run on the Android main
     * thread. It returns only 2xx responses, and the caller owns the open body and must read or
     * close it.
     */
    public Response syncRequest(Request.Builder requestBuilder) throws NetRequestException {
        Response result = null;
        Request request = requestBuilder.build();
        OkHttpClient client = getClient();
        try {
            result = client.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(e);
        }

        if (result != null) {
            int statusCode = result.code();
            LogUtils.d("response code = " + statusCode);
            // isSuccessful covers 200 to 299, so a 204 passes while a 304 or 404 closes the body
            // and throws.
            if (!result.isSuccessful()) {
                result.close();
                throw new NetRequestException("StatusCode = " + statusCode);
            }
        } else {
            throw new NetRequestException("response is null");
        }

        return result;
    }

    /**
     * Returns at once. OkHttp calls the callback on its own dispatcher thread, not the main
     * thread, and no status check is applied, so the callback sees 4xx and 5xx responses too.
     */
    public void asyncRequest(Request.Builder requestBuilder, Callback responseCallback) {
        Request request = requestBuilder.build();
        OkHttpClient client = getClient();
        Call call = client.newCall(request);
        call.enqueue(responseCallback);
    }

    public Request.Builder createGetRequest(String url, HttpData httpData) {
        LogUtils.d("GET url = " + url);
        String queryString = toQueryString(httpData);
        String tmpUrl = String.format(url.indexOf('?') >= 0 ? "%s&%s" : "%s?%s", url, queryString);
        LogUtils.d("GET url = " + tmpUrl);
        return new Request.Builder().url(tmpUrl);
    }

    /**
     * Builds a form-encoded body from the string entries. File entries are ignored, and a null
     * HttpData sends an empty form.
     */
    public Request.Builder createPostRequest(String url, HttpData httpData) {
        LogUtils.d("POST url = " + url);
        RequestBody requestBody = toFormBody(httpData).build();
        return new Request.Builder().url(url).post(requestBody);
    }

    /**
     * Builds a multipart form from string and file entries. A null or empty HttpData makes
     * OkHttp's build throw, because a multipart body needs at least one part.
     */
    public Request.Builder createMultipartPostRequest(String url, HttpData httpData) {
        LogUtils.d("POST url = " + url);
        RequestBody requestBody = toMultipartBody(httpData).build();
        return new Request.Builder().url(url).post(requestBody);
    }

    public Request.Builder createJsonPostRequest(String url, JSONObject jsonObject) {
        LogUtils.d("POST url = " + url);
        // The charset in the media type also tells OkHttp how to encode the JSON text.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=" + mCharset), jsonObject.toString());
        return new Request.Builder().url(url).post(requestBody);
    }

    /**
     * string() reads the whole body and closes it, so it works once per response.
     */
    public String getResponseString(Response response) throws NetResponseException {
        try {
            String responseStr = response.body().string();
            LogUtils.d("response = " + responseStr);
            return responseStr;
        } catch (Exception e) {
            throw new NetResponseException(e);
        }
    }

    /**
     * Only values are URL-encoded; keys go in as given. A null value becomes "name=", a space
     * becomes "+", and an unsupported charset name turns the whole query into an empty string.
     */
    private String toQueryString(HttpData httpData) {
        if (httpData == null) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        for (HttpData.StringData item : httpData.getStringDataList()) {
            String key = item.name;
            String value = item.value == null ? "" : item.value;

            if (params.length() > 0) {
                params.append("&");
            }

            try {
                value = URLEncoder.encode(value, mCharset);
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(e);
                return "";
            }
            params.append(String.format("%s=%s", key, value));
            LogUtils.d(key + "=" + value);
        }
        return params.toString();
    }

    /**
     * Uses OkHttp's own form encoding, so mCharset is not applied here.
     */
    private FormBody.Builder toFormBody(HttpData httpData) {
        FormBody.Builder builder = new FormBody.Builder();
        if (httpData == null) {
            return builder;
        }

        for (HttpData.StringData item : httpData.getStringDataList()) {
            String key = item.name;
            String value = item.value == null ? "" : item.value;
            builder.add(key, value);
            LogUtils.d(key + "=" + value);
        }
        return builder;
    }

    private String toFormBodyString(HttpData httpData) {
        StringBuffer params = new StringBuffer();
        for (HttpData.StringData item : httpData.getStringDataList()) {
            String key = item.name;
            String value = item.value == null ? "" : item.value;
            if (params.length() > 0) {
                params.append("&");
            }
            params.append(key).append("=").append(value);
            LogUtils.d(key + "=" + value);
        }
        return params.toString();
    }

    private MultipartBody.Builder toMultipartBody(HttpData httpData) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (httpData == null) {
            return builder;
        }

        for (HttpData.StringData item : httpData.getStringDataList()) {
            String key = item.name;
            String value = item.value == null ? "" : item.value;
            builder.addFormDataPart(key, value);
            LogUtils.d(key + "=" + value);
        }

        for (HttpData.FileData item : httpData.getFileDataList()) {
            // Each file part carries the file's name and the generic application/octet-stream
            // type, whatever the file holds.
            builder.addFormDataPart(item.name, item.file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), item.file));
            LogUtils.d(item.name + "=" + item.file.getPath());
        }
        return builder;
    }

    public void setCharset(String charset) {
        mCharset = charset;
    }
}
