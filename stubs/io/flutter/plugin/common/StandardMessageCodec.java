// Stand-in for Flutter's embedding (not served): Dart maps, lists and scalars as Java values.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
