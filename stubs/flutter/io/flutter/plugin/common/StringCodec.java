/*
 * Stand-in of the Flutter embedding (io.flutter.*), which no repository serves (README, "Stand-ins"). Plain: no
 * Dart runs and nothing is drawn. The one engine carries platform messages: what the app sends on a channel is
 * recorded (and answered by a Dart-side handler a test may set), and a message sent from the Dart side reaches the
 * handler the app set. Only the members the app calls.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Strings as UTF-8 bytes; null stays null. */
public final class StringCodec implements MessageCodec<String> {
    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(String message) {
        return message == null ? null : ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String decodeMessage(ByteBuffer message) {
        if (message == null) return null;
        ByteBuffer b = message.duplicate();
        b.rewind();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
