/*
 * Stand-in of the Flutter embedding (io.flutter.*), which no repository serves (README, "Stand-ins"). Plain: no
 * Dart runs and nothing is drawn. The one engine carries platform messages: what the app sends on a channel is
 * recorded (and answered by a Dart-side handler a test may set), and a message sent from the Dart side reaches the
 * handler the app set. Only the members the app calls.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * The screen that shows the Flutter UI. Here it shows an empty view; on create it takes the engine from
 * provideFlutterEngine (else a new one running the default entrypoint) and hands it to configureFlutterEngine.
 */
public class FlutterActivity extends ComponentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault(), null);
        }
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
