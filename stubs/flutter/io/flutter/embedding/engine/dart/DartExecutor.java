/*
 * Stand-in of the Flutter embedding (io.flutter.*), which no repository serves (README, "Stand-ins"). Plain: no
 * Dart runs and nothing is drawn. The one engine carries platform messages: what the app sends on a channel is
 * recorded (and answered by a Dart-side handler a test may set), and a message sent from the Dart side reaches the
 * handler the app set. Only the members the app calls.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs no Dart: it keeps the entrypoint's arguments and is the engine's messenger. App-set handlers answer what
 * the Dart side sends (sendFromDart); what the app sends is kept in sent, and a Dart-side handler (setDartHandler)
 * answers it, else the answer is null.
 */
public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> appHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    /** Messages the app sent, in order: channel and message. */
    public final List<Map.Entry<String, ByteBuffer>> sent = new ArrayList<>();
    public DartEntrypoint entrypoint;
    public List<String> entrypointArgs;

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> args) {
        this.entrypoint = entrypoint;
        this.entrypointArgs = args;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        sent.add(new java.util.AbstractMap.SimpleEntry<>(channel, message));
        BinaryMessageHandler dart = dartHandlers.get(channel);
        if (dart != null) dart.onMessage(message, callback == null ? r -> { } : callback);
        else if (callback != null) callback.reply(null);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) appHandlers.remove(channel);
        else appHandlers.put(channel, handler);
    }

    /** The Dart side sends a message on channel; false when the app has no handler there. */
    public boolean sendFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler h = appHandlers.get(channel);
        if (h == null) return false;
        h.onMessage(message, reply == null ? r -> { } : reply);
        return true;
    }

    /** The Dart side's handler of what the app sends on channel. */
    public void setDartHandler(String channel, BinaryMessageHandler handler) {
        dartHandlers.put(channel, handler);
    }

    public static final class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
