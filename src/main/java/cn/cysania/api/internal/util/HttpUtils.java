/*
 * Sends form parameters as a URL-encoded POST body through HttpURLConnection and returns the whole
 * reply, decoded with the same charset; the connection is disconnected whether the call returns or
 * throws.
 */
package cn.cysania.api.internal.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求工具类
 *
 */
public class HttpUtils {

    /**
     * 以表单方式POST参数，返回响应内容；错误状态码或连接失败时抛出IOException
     */
    public static String doPost(String url, Map<String,String> params, String charset,
                                int connectTimeout, int readTimeout) throws IOException {
        // Each key and value is URL-encoded in the given charset and joined as k=v pairs separated
        // by &, in map iteration order; a value "a&b" becomes a%26b, so it cannot split into extra
        // fields.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String,String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), charset));
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(charset));
            }
            // getInputStream throws IOException when the server answers with an error status such
            // as 500.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
                // Decoding all collected bytes at once keeps multi-byte characters intact even
                // when they straddle two 4096-byte reads.
                return reply.toString(charset);
            }
        } finally {
            conn.disconnect();
        }
    }
}
