/*
 * Stand-in of the Flutter embedding (io.flutter.*), which no repository serves (README, "Stand-ins"). Plain: no
 * Dart runs and nothing is drawn. The one engine carries platform messages: what the app sends on a channel is
 * recorded (and answered by a Dart-side handler a test may set), and a message sent from the Dart side reaches the
 * handler the app set. Only the members the app calls.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Carries encoded messages between the app and the Dart side, by channel name. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
