/*
 * Stand-in of the Flutter embedding (io.flutter.*), which no repository serves (README, "Stand-ins"). Plain: no
 * Dart runs and nothing is drawn. The one engine carries platform messages: what the app sends on a channel is
 * recorded (and answered by a Dart-side handler a test may set), and a message sent from the Dart side reaches the
 * handler the app set. Only the members the app calls.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** The app's Flutter plugins: none in this build. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
