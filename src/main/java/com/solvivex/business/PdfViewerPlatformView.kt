/*
 * Shows a PDF inside Flutter by embedding a WebView that loads the bundled pdf.js viewer page from
 * the app assets. Construction reads the creation params, sets up the WebView, exposes a JsBridge
 * that holds the method channel, and then loads the viewer. Flutter gets the WebView from getView
 * and frees it through dispose.
 */
package com.solvivex.business

import android.content.Context
import android.net.Uri
import android.view.View
import android.webkit.WebView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class PdfViewerPlatformView(context: Context, messenger: BinaryMessenger, viewId: Int, params: Map<String, Any>?) : PlatformView, MethodChannel.MethodCallHandler {
    private val webView: WebView = WebView(context)
    private var hiddenHeader: Boolean? = false
    private var channel: MethodChannel = MethodChannel(messenger, "com.flutter.guide.MyFlutterView1")

    init {
        println("----------------------------------init---------")
        println("----------------------------------webview---------init")
        // A missing or non-Boolean value gives null through as?, replacing the false default; this
        // must be read before configureWebView, because JsBridge receives the value when it is
        // built.
        hiddenHeader = params?.get("hiddenHeader") as? Boolean
        configureWebView()
        // The params map must hold a String under "url", otherwise this cast throws.
        loadPdf(params?.get("url") as String)
    }

    private fun configureWebView() {
        // Disable scrollbars
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false

        // WebView settings configuration
        val webSettings = webView.settings

        if (webSettings != null) {
            // 100 keeps page text at its own size whatever the system font scale.
            webSettings.textZoom = 100

            webSettings.javaScriptEnabled = true
            webSettings.allowFileAccess = true
            webSettings.allowFileAccessFromFileURLs = true
            webSettings.allowUniversalAccessFromFileURLs = true
            webSettings.domStorageEnabled = true
            webSettings.databaseEnabled = true
            webSettings.setAppCacheEnabled(true)
            // 1024 * 1024 * 8 = 8,388,608 bytes, which is 8 MiB.
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8L)
            webSettings.savePassword = false
            webSettings.setSupportZoom(true)
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
            webSettings.userAgentString = ""
            // Scripts in loaded pages reach this bridge as the global object androidPage.
            webView.addJavascriptInterface(JsBridge(channel, webView, hiddenHeader), "androidPage")
        }
    }

    private fun loadPdf(url: String) {
        // Open the file in the bundled pdf.js viewer
        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=${Uri.encode(url)}")
    }

    override fun getView(): View? {
        println("----------------------------------webview---------getView")
        return webView
    }

    override fun dispose() {
        // The WebView is unusable after this call.
        webView.destroy()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    }

    override fun onFlutterViewAttached(flutterView: View) {
        println("----------------------------------onFlutterViewAttached---------flutterView")
    }
}
