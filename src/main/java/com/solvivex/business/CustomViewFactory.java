/*
 * Creates the Flutter platform view that shows a PDF viewer, passing each view the shared
 * messenger, its view id and its creation parameters.
 */
package com.solvivex.business;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class CustomViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public CustomViewFactory(BinaryMessenger messenger) {
        // Creation parameters from Dart are decoded with the standard codec, so they arrive as
        // plain maps, lists and scalars.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Args are cast to a Map, so creation parameters must decode to a map.
        return new PdfViewerPlatformView(context, this.messenger, viewId, (Map) args);
    }
}
