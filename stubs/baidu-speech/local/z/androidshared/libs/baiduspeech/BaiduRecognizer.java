/*
 * Stand-in of the Baidu speech recognizer (Baidu ASR, not served) behind the app's wrapper package
 * libs.baiduspeech: a plain stand-in with the members SpeechBaidu calls. There is no speech engine here: start
 * reports the recognizer ready and hears nothing; stop and cancel end the session as the engine does, with an empty
 * result.
 */
package local.z.androidshared.libs.baiduspeech;

import android.content.Context;

import java.util.Map;

import local.z.androidshared.libs.baiduspeech.listener.IRecogListener;

public class BaiduRecognizer {
    private final IRecogListener listener;
    private boolean running;

    public BaiduRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        running = true;
        listener.onAsrReady();
    }

    public void stop() {
        if (!running) return;
        running = false;
        listener.onAsrEnd();
        listener.onAsrFinish(new RecogResult());
        listener.onAsrExit();
    }

    public void cancel() {
        if (!running) return;
        running = false;
        listener.onAsrExit();
    }

    public void release() {
        running = false;
    }
}
