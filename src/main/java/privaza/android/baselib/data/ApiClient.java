/*
 * Runs one blocking HTTP request through HttpURLConnection and returns the status code with the
 * whole body as UTF-8 text. Because it blocks, calls belong on a background thread. Network errors
 * come out as IOException.
 */
package privaza.android.baselib.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import privaza.android.baselib.model.ServerResponse;

/**
 * Blocking HTTP calls for background tasks.
 */
public class ApiClient {

    private static final ApiClient instance = new ApiClient();

    /**
     * The context is not used. Every caller gets the same instance, and it holds no state.
     */
    public static ApiClient getInstance(Context context) {
        return instance;
    }

    /**
     * Sends one request and returns its status and body (the error body for 4xx/5xx answers).
     *
     * @param query appended to the url after "?" when not empty
     * @param body  sent as it is when not null
     */
    public ServerResponse request(String url, String contentType, String method, String query,
            String body, ContentValues headers) throws IOException {
        // The query is appended as given, so it must already be URL-encoded.
        if (!TextUtils.isEmpty(query))
            url = url + "?" + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 seconds each to connect and to wait for data. A timeout throws an
            // IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            if (!TextUtils.isEmpty(contentType))
                connection.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (String name : headers.keySet())
                    connection.setRequestProperty(name, headers.getAsString(name));
            }
            if (body != null) {
                // Needed before writing, or getOutputStream fails. An empty string still sends an
                // empty body.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // For a status of 400 and above the body is in the error stream. That stream can be
            // null, and the text then stays empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; )
                    buffer.write(chunk, 0, n);
                in.close();
                text = buffer.toString("UTF-8");
            }
            return new ServerResponse(status, text);
        } finally {
            // Also runs when sending or reading throws.
            connection.disconnect();
        }
    }
}
