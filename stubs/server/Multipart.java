// Stand-in for the app's own server: reads the request's form fields from a multipart/form-data
// body (what OkHttpProxy sends), a urlencoded body, or the query string.
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    /** Text fields by name; a repeated name keeps its last value. File parts are read as text too. */
    static Map<String, String> parse(String contentType, byte[] body, String query) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (query != null) urlencoded(query, fields);
        if (contentType == null) return fields;
        int b = contentType.indexOf("boundary=");
        if (contentType.startsWith("multipart/") && b >= 0) {
            String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
            parts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), fields);
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            urlencoded(new String(body, StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parts(byte[] body, byte[] delim, Map<String, String> fields) {
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            String name = param(headers, "name");
            if (name != null && dataEnd >= headerEnd + 4) {
                fields.put(name, new String(body, headerEnd + 4, dataEnd - headerEnd - 4, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void urlencoded(String s, Map<String, String> fields) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
