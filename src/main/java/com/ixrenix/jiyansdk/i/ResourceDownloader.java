/*
 * Downloads a file over HTTP GET into a jyres folder under the app's files directory and reports
 * its local path through an HttpCallback on the main thread. download derives the file name from
 * the URL and returns the cached path at once if that file already exists. Otherwise it fetches on
 * a new thread and writes the stream with saveStream. Outcomes go through dispatchSuccess and
 * dispatchFailure, which wrap the callback in MainThread tasks.
 */
package com.ixrenix.jiyansdk.i;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceDownloader {

    /**
     * Returns "" when AppContext.context is unset, so download then builds a path from the root,
     * such as "/b.png". Otherwise it creates the jyres folder on first use and returns it without
     * a trailing slash.
     */
    private static String getResourceDir() {
        Context context = AppContext.context;
        if (context == null) {
            return "";
        }
        String dirPath = context.getFilesDir().getAbsolutePath() + "/" + "jyres";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdir();
        }
        return dirPath;
    }

    public static void download(final String url, final HttpCallback callback) {
        int index = url.lastIndexOf("/");
        String filename = url.substring(index + 1);
        final String path = ResourceDownloader.getResourceDir() + "/" + filename;
        File file = new File(path);
        // A cached file skips the network. If download is called on the main thread, runOnMain
        // then runs onSuccess before download returns.
        if (file.exists()) {
            dispatchSuccess(callback, path);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL httpURL = new URL(url);
                    connection = (HttpURLConnection) httpURL.openConnection();
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("GET");
                    // Connect and read time out after five seconds; expiry becomes an exception
                    // and so onFailure.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream input = connection.getInputStream();
                        // saveStream reports a write failure by returning false rather than
                        // throwing, so that case is turned into its own failure here.
                        boolean success = ResourceDownloader.saveStream(path, input);
                        input.close();
                        if (success) {
                            ResourceDownloader.dispatchSuccess(callback, path);
                        } else {
                            ResourceDownloader.dispatchFailure(callback, new Exception("资源保存失败"));
                        }
                    } else {
                        int code = connection.getResponseCode();
                        ResourceDownloader.dispatchFailure(callback, new Exception("HTTP响应异常:" + code));
                    }
                } catch (Exception e) {
                    ResourceDownloader.dispatchFailure(callback, e);
                } finally {
                    // Releases the connection's streams and socket on every path.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static void dispatchSuccess(final HttpCallback callback, final String filePath) {
        MainThread.runOnMain(new MainThread.Task() {
            @Override
            public void execute() {
                final HttpCallback cb = callback;
                final String path = filePath;
                cb.onSuccess(path);
            }
        });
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

    /**
     * Replaces any existing file at path, copies the stream in 40 KB chunks and returns true. Any
     * I/O error is printed and yields false. The output stream is closed in every case, but the
     * input stream is left for the caller to close.
     */
    private static boolean saveStream(String path, InputStream input) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream output = null;
        try {
            file.createNewFile();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 40];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
        return false;
    }
}
