/*
 * Sends a POST request with caller-supplied headers and body on a new background thread, then
 * hands the outcome to an HttpCallback on the main thread. post does the network work and reads
 * the whole response into a string. dispatchSuccess and dispatchFailure wrap the callback in a
 * MainThread task, so the callback never runs on the worker thread. A status other than 200, or
 * any exception on the way, ends in onFailure. Each call opens its own connection and shares no
 * state with other calls.
 */
package com.ixrenix.jiyansdk.i;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpPoster {

    /**
     * Returns at once and delivers nothing synchronously. A null headers map or a malformed url
     * throws inside the try, so it reaches onFailure rather than the caller.
     */
    public static void post(final Map<String, String> headers, final String url, final String body, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL httpURL = new URL(url);
                    connection = (HttpURLConnection) httpURL.openConnection();
                    Iterator<Map.Entry<String, String>> headerIterator = headers.entrySet().iterator();
                    while (headerIterator.hasNext()) {
                        Map.Entry<String, String> head = headerIterator.next();
                        connection.setRequestProperty(head.getKey(), head.getValue());
                    }
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    // Connect and read each time out after five seconds. A timeout surfaces as an
                    // exception, and so as onFailure.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Opening the output stream connects the request, so every header and setting
                    // above must be applied first.
                    OutputStream output = connection.getOutputStream();
                    // The body is encoded with the platform default charset.
                    output.write(body.getBytes());
                    connection.connect();//检测网络 超时病抛出异常
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream input = connection.getInputStream();
                        // Copies the response in 10 KB chunks until read returns -1;
                        // bos.toString() then decodes it with the default charset.
                        byte[] buffer = new byte[10240];
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        int length;
                        while ((length = input.read(buffer)) > -1) {
                            bos.write(buffer, 0, length);
                        }
                        String result = bos.toString();
                        bos.close();
                        input.close();
                        HttpPoster.dispatchSuccess(callback, result);
                    } else {
                        // For example, a 404 reply yields an exception whose message ends in
                        // ":404".
                        int code = connection.getResponseCode();
                        HttpPoster.dispatchFailure(callback, new Exception("HTTP响应异常:"+code));
                    }
                } catch (Exception e) {
                    HttpPoster.dispatchFailure(callback, e);
                } finally {
                    // Releases the connection's streams and socket on every path.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void dispatchFailure(final HttpCallback callback, final Exception e) {
        MainThread.runOnMain(new MainThread.Task() {
            @Override
            public void execute() {
                final HttpCallback cb = callback;
                final Exception err = e;
                cb.onFailure(err);
            }
        });
    }

    private static void dispatchSuccess(final HttpCallback callback, final String result) {
        MainThread.runOnMain(new MainThread.Task() {
            @Override
            public void execute() {
                final HttpCallback cb = callback;
                final String res = result;
                cb.onSuccess(res);
            }
        });
    }
}
