// Stand-in for Flutter's embedding (not served): values pass unencoded, so a codec only names itself.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
