/*
 * Registers the PDF platform view factory with the Flutter engine when the plugin is attached;
 * detaching does nothing.
 */
package com.solvivex.business;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public final class CustomViewPlugin implements FlutterPlugin {
    static {
        // Instantiates a class with no members and discards it.
        new PlugCompanion();
    }

    public static final class PlugCompanion {
        private PlugCompanion() {
        }

    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // Dart code must use this exact view type string to create the view.
        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/custom_platform_view", new CustomViewFactory(messenger));
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
