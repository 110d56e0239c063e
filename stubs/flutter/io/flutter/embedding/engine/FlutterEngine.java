/*
 * Stand-in of the Flutter embedding (io.flutter.*), which no repository serves (README, "Stand-ins"). Plain: no
 * Dart runs and nothing is drawn. The one engine carries platform messages: what the app sends on a channel is
 * recorded (and answered by a Dart-side handler a test may set), and a message sent from the Dart side reaches the
 * handler the app set. Only the members the app calls.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The engine: its Dart executor, which is also its messenger. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
