/*
 * Opens the platform view through FlutterHost to get a WebView that loads the bundled viewer for
 * the given file. Page events called from JavaScript through JsBridge are sent to Dart over
 * CHANNEL, and when hiddenHeader is true the "loaded" event also hides the viewer's toolbar.
 * dispose must destroy the WebView.
 */
package com.solvivex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    private static final String VIEW = "plugins.flutter.io/custom_platform_view";
    private static final String CHANNEL = "com.flutter.guide.MyFlutterView1";

    private static WebView open(FlutterHost host, boolean hiddenHeader) {
        Map<String, Object> args = new HashMap<>();
        // The path holds a space so the test can check how the file parameter is encoded.
        args.put("url", "/data/docs/a b.pdf");
        args.put("hiddenHeader", hiddenHeader);
        return (WebView) host.view(VIEW, args);
    }

    @Test
    public void viewLoadsTheBundledViewerWithTheEncodedFile() throws Exception {
        WebView webView = open(FlutterHost.start(), false);
        // '/' becomes %2F and the space %20.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=%2Fdata%2Fdocs%2Fa%20b.pdf",
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Each viewer asset must exist and be non-empty.
        for (String asset : new String[] {"pdfjs/web/viewer.html", "pdfjs/build/pdf.min.mjs", "pdfjs/build/pdf.worker.min.mjs"}) {
            try (InputStream in = webView.getContext().getAssets().open(asset)) {
                assertTrue(asset, in.read() >= 0);
            }
        }
    }

    @Test
    public void pageStateReachesDartAndLoadedHidesTheToolbar() throws Exception {
        FlutterHost host = FlutterHost.start();
        WebView webView = open(host, true);
        // Page counts reach Dart as numbers, interactive and loaded as quoted strings; only loaded
        // touches the toolbar.
        host.js("getTotalPageNum", "3");
        host.js("getPageNum", "2");
        host.js("interactive", "2");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        host.js("loaded", "2");
        assertEquals("document.getElementById(\"toolbarContainer\").hidden=\"hidden\";",
                shadowOf(webView).getLastEvaluatedJavascript());
        // The first output entry is skipped; the four invokes follow in call order.
        assertEquals("[invoke " + CHANNEL + " totalPageNum: 3, invoke " + CHANNEL + " pageNum: 2, invoke "
                + CHANNEL + " interactive: \"2\", invoke " + CHANNEL + " loaded: \"2\"]",
                host.out.subList(1, host.out.size()).toString());
    }

    @Test
    public void toolbarStaysWithoutHiddenHeaderAndNullChannelIsSkipped() throws Exception {
        FlutterHost host = FlutterHost.start();
        WebView webView = open(host, false);
        host.js("loaded", "1");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        assertTrue(host.out.contains("invoke " + CHANNEL + " loaded: \"1\""));

        // With a null channel the bridge still hides the toolbar but sends nothing to Dart, so out
        // keeps two entries.
        new JsBridge(null, webView, true).loaded("1");
        host.settle();
        assertEquals(2, host.out.size());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("toolbarContainer"));
    }

    @Test
    public void disposeDestroysTheWebView() {
        FlutterHost host = FlutterHost.start();
        WebView webView = open(host, false);
        assertFalse(shadowOf(webView).wasDestroyCalled());
        host.view.dispose();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
