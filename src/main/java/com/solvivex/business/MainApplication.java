/*
 * Application class that adds nothing beyond the Flutter base application.
 */
package com.solvivex.business;

import io.flutter.app.FlutterApplication;

public class MainApplication extends FlutterApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
