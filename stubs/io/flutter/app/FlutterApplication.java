// Stand-in for Flutter's embedding (not served): the application class the app extends.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
