// Stand-in for Flutter's embedding (not served): the host's side of the channels. Messages pass
// as plain Java values; no byte encoding.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers the handler of Dart's calls on a channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the platform to Dart. */
    void send(String channel, MethodCall call);
}
