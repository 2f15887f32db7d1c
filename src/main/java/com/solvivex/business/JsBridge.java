/*
 * Receives callbacks from JavaScript running in the WebView and forwards each one as a method call
 * on the Flutter channel. Every callback posts its work to the main looper before touching the
 * channel or the WebView; the loaded callback can also hide the viewer toolbar before it reports.
 */
package com.solvivex.business;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import io.flutter.plugin.common.MethodChannel;

public final class JsBridge {
    private MethodChannel channel;
    private WebView webView;
    /**
     * A null value counts as false, because the check in loaded compares against Boolean.TRUE.
     */
    private Boolean hideToolbar = false;

    public JsBridge(MethodChannel channel, WebView webView, Boolean hideToolbar) {
        this.channel = channel;
        this.webView = webView;
        this.hideToolbar = hideToolbar;
    }
    @android.webkit.JavascriptInterface
    public final void getPageNum(final int pageNum) {
        // JavaScript interface methods run off the UI thread, while channel calls must run on the
        // main thread, so each call is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                MethodChannel channel = JsBridge.this.channel;
                if (channel != null) {
                    // The channel is read when the runnable runs, and a null channel drops the
                    // event silently.
                    channel.invokeMethod("pageNum", pageNum);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public final void getTotalPageNum(final int totalPageNum) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                MethodChannel channel = JsBridge.this.channel;
                if (channel != null) {
                    channel.invokeMethod("totalPageNum", totalPageNum);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public final void interactive(final String pageNum) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                MethodChannel channel = JsBridge.this.channel;
                if (channel != null) {
                    channel.invokeMethod("interactive", pageNum);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public final void loaded(final String pageNum) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                // Hides the viewer toolbar when requested
                if (Boolean.TRUE.equals(JsBridge.this.hideToolbar)) {
                    WebView webView = JsBridge.this.webView;
                    if (webView != null) {
                        // Hiding happens before the loaded event is sent, so Flutter is notified
                        // only after the toolbar is hidden.
                        webView.evaluateJavascript("document.getElementById(\"toolbarContainer\").hidden=\"hidden\";", null);
                    }
                }
                MethodChannel channel = JsBridge.this.channel;
                if (channel != null) {
                    channel.invokeMethod("loaded", pageNum);
                }
            }
        });
    }
}
