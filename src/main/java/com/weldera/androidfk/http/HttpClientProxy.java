/*
 * Wraps an Apache HttpClient. The create methods turn a URL plus HttpData or a string into a GET,
 * form POST, multipart POST or raw-bytes POST. executeRequest sends the request and accepts only
 * status 200, and the getResponse methods read the body. One client is built lazily from the
 * configuration passed to init and reused until shutdown discards it, so init must come before the
 * first request to have any effect. The charset field is shared by query, form, multipart and
 * byte-body encoding and by response-string decoding.
 */
package com.weldera.androidfk.http;

import com.weldera.androidfk.exception.NetArgumentException;
import com.weldera.androidfk.exception.NetRequestException;
import com.weldera.androidfk.exception.NetResponseException;
import com.weldera.androidfk.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpClientProxy {
    /**
     * Read at each call, so setCharset affects only later requests.
     */
    private String mCharset = "UTF-8";
    private HttpClient mClient;
    private HttpClientConfiguration mConfiguration;

    public HttpClientProxy() {
    }

    public void init(HttpClientConfiguration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Builds the client on the first call and caches it. Later calls return the same object even
     * if init has since changed the configuration, until shutdown clears it.
     */
    private HttpClient getClient() {
        if (mClient == null) {
            HttpParams httpParams = new BasicHttpParams();
            // Without a configuration the params stay empty, so library defaults apply and
            // HTTP/1.1 is not set explicitly.
            if (mConfiguration != null) {
                ConnManagerParams.setTimeout(httpParams, mConfiguration.getTimeout());
                ConnManagerParams.setMaxTotalConnections(httpParams, mConfiguration.getMaxTotalConnections());
                // ConnPerRouteBean applies the same limit to each route; with the default of 10
                // total and 10 per route, a single host can take the whole pool.
                ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(mConfiguration.getMaxConnectionsPerRoute()));
                HttpConnectionParams.setSoTimeout(httpParams, mConfiguration.getSocketTimeout());
                HttpConnectionParams.setConnectionTimeout(httpParams, mConfiguration.getConnectionTimeout());
                HttpConnectionParams.setTcpNoDelay(httpParams, mConfiguration.isTcpNoDelay());
                HttpConnectionParams.setSocketBufferSize(httpParams, mConfiguration.getSocketBufferSize());
                HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            }

            // without a configuration the library's default SSL factory is used
            SSLSocketFactory sslSocketFactory = mConfiguration != null
                    ? mConfiguration.getSSLSocketFactory() : SSLSocketFactory.getSocketFactory();
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Maps URL schemes to socket factories and default ports, so an https URL with no port
            // connects to 443 through the chosen SSL factory.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            // A thread-safe pooled manager lets the one cached client serve requests from several
            // threads at once.
            ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            mClient = new DefaultHttpClient(connManager, httpParams);
        }
        return mClient;
    }

    /**
     * Runs the request on the shared client and returns the response with its body still unread;
     * callers read it with getResponseString or getResponseByteArray.
     */
    public HttpResponse executeRequest(HttpUriRequest request) throws NetRequestException {
        HttpResponse response = null;
        try {
            HttpClient client = getClient();
            response = client.execute(request);
        } catch (Exception e) {
            // Aborts the request before the failure is rethrown as NetRequestException.
            request.abort();
            throw new NetRequestException(e);
        }

        if (response != null) {
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            LogUtils.d("response code = " + statusCode);
            // Only 200 counts as success, so a 201, 204 or 304 also aborts the request and throws
            // with the code in the message.
            if (statusCode != HttpStatus.SC_OK) {
                request.abort();
                throw new NetRequestException("StatusCode = " + statusCode);
            }
        } else {
            request.abort();
            throw new NetRequestException("response is null");
        }

        return response;
    }

    public HttpGet createGet(String url, HttpData httpData) {
        LogUtils.d("GET url = " + url);
        StringBuffer buffer = new StringBuffer(url);
        if (httpData != null) {
            String queryString = toQueryString(httpData);
            if (buffer.indexOf("?") != -1) {
                buffer.append("&" + queryString);
            } else {
                buffer.append("?" + queryString);
            }
        }
        LogUtils.d("GET url = " + buffer);
        return new HttpGet(buffer.toString());
    }

    /**
     * Sends the string entries as an application/x-www-form-urlencoded body. File entries are
     * ignored, and a null HttpData gives a POST with no entity.
     */
    public HttpPost createPost(String url, HttpData httpData) {
        LogUtils.d("POST url = " + url);
        HttpPost httpPost = new HttpPost(url);
        if (httpData != null) {
            httpPost.setEntity(toHttpEntity(httpData));
        }
        return httpPost;
    }

    /**
     * Builds a multipart body that holds both string and file entries, so use this one when
     * HttpData carries files.
     */
    public HttpPost createMultipartPost(String url, HttpData httpData) {
        LogUtils.d("POST url = " + url);
        HttpPost httpPost = new HttpPost(url);
        if (httpData != null) {
            httpPost.setEntity(toMultipartEntity(httpData));
        }
        return httpPost;
    }

    /**
     * Sends the string as raw bytes in mCharset. The entity length is the byte count, not the
     * character count, so multi-byte text is measured correctly. A null string or an unsupported
     * charset name ends up as NetArgumentException.
     */
    public HttpPost createBytePost(String url, String string) throws NetArgumentException {
        try {
            LogUtils.d("POST url = " + url);
            byte[] bytes = string.getBytes(mCharset);
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            InputStreamEntity reqEntity = new InputStreamEntity(bis, bytes.length);
            LogUtils.d(string);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(reqEntity);
            return httpPost;
        } catch (Exception e) {
            throw new NetArgumentException(e);
        }
    }

    /**
     * Reads and decodes the whole body; EntityUtils uses the charset the response declares and
     * falls back to mCharset only when it declares none.
     */
    public String getResponseString(HttpResponse response) throws NetResponseException {
        try {
            String responseStr = EntityUtils.toString(response.getEntity(), mCharset);
            LogUtils.d("response = " + responseStr);
            return responseStr;
        } catch (Exception e) {
            throw new NetResponseException(e);
        }
    }

    /**
     * Reads the whole body as raw bytes, without using mCharset.
     */
    public byte[] getResponseByteArray(HttpResponse response) throws NetResponseException {
        try {
            byte[] byteArray = EntityUtils.toByteArray(response.getEntity());
            LogUtils.d("response length = " + byteArray.length);
            return byteArray;
        } catch (Exception e) {
            throw new NetResponseException(e);
        }
    }

    /**
     * Closes the pooled connections and drops the client, so the next request builds a fresh one
     * from the current configuration.
     */
    public void shutdown() {
        if (mClient != null) {
            mClient.getConnectionManager().shutdown();
            mClient = null;
        }
    }

    /**
     * Null values become empty strings, so a name with a null value is sent as "name=".
     * URLEncodedUtils form-encodes names and values, turning "a b" into "a+b", and joins the pairs
     * with "&".
     */
    private String toQueryString(HttpData httpData) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        for (HttpData.StringData item : httpData.getStringDataList()) {
            String key = item.name;
            String value = item.value == null ? "" : item.value;
            params.add(new BasicNameValuePair(key, value));
            LogUtils.d(key + "=" + value);
        }
        String paramsStr = URLEncodedUtils.format(params, mCharset);
        return paramsStr;
    }

    /**
     * Handles nulls the same way as toQueryString. Building the UrlEncodedFormEntity can fail, for
     * example on an unsupported charset name, and that failure becomes NetArgumentException.
     */
    private HttpEntity toHttpEntity(HttpData httpData) throws NetArgumentException {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        for (HttpData.StringData item : httpData.getStringDataList()) {
            String key = item.name;
            String value = item.value == null ? "" : item.value;
            params.add(new BasicNameValuePair(key, value));
            LogUtils.d(key + "=" + value);
        }

        HttpEntity result = null;
        try {
            result = new UrlEncodedFormEntity(params, mCharset);
        } catch (Exception e) {
            throw new NetArgumentException(e);
        }
        return result;
    }

    /**
     * String parts go in first, each tagged with mCharset, then file parts in insertion order.
     */
    private MultipartEntity toMultipartEntity(HttpData httpData) throws NetArgumentException {
        MultipartEntity entity = new MultipartEntity();
        for (HttpData.StringData item : httpData.getStringDataList()) {
            String key = item.name;
            String value = item.value == null ? "" : item.value;
            try {
                entity.addPart(key, new StringBody(value, Charset.forName(mCharset)));
            } catch (Exception e) {
                throw new NetArgumentException(e);
            }
            LogUtils.d(key + "=" + value);
        }
        for (HttpData.FileData item : httpData.getFileDataList()) {
            entity.addPart(item.name, new FileBody(item.file));
            LogUtils.d(item.name + "=" + item.file.getPath());
        }
        return entity;
    }

    /**
     * Affects only calls made afterwards; the client itself never reads it.
     */
    public void setCharset(String charset) {
        mCharset = charset;
    }
}
