/*
 * Drives speech recognition through static state. listen builds one callback listener if needed,
 * replaces any earlier recognizer, and starts it with an option map. The callbacks append final
 * results to wholeStr, forward text and volume to the current ISpeech, and keep the working flag.
 * When recognition is ready they pause the media player if it is playing, and on exit or error
 * they resume it. stop and cancel release the recognizer and clear the listener, so the next
 * listen builds fresh ones.
 */
package local.z.androidshared.unit.speech_recognition;

import java.util.HashMap;
import java.util.Map;

import local.z.androidshared.ConstShared;
import local.z.androidshared.GlobalFunKt;
import local.z.androidshared.audio.MPlayer;
import local.z.androidshared.audio.entity.PlayStateDto;
import local.z.androidshared.libs.baiduspeech.BaiduRecognizer;
import local.z.androidshared.libs.baiduspeech.RecogResult;
import local.z.androidshared.libs.baiduspeech.listener.IRecogListener;
import local.z.androidshared.libs.baiduspeech.listener.MessageStatusRecogListenerNew;
import local.z.androidshared.Shared;
import local.z.androidshared.tools.StringTool;
import local.z.androidshared.unit.Ctoast;

/**
 * 百度语音识别器，结果通过接口回调，并在必要时控制媒体播放器
 */
public final class SpeechBaidu {
    /**
     * Instance the callbacks use for setWorking and stop; all state lives in static fields.
     */
    public static final SpeechBaidu INSTANCE = new SpeechBaidu();

    private static IRecogListener listener;

    private static BaiduRecognizer recognizer;

    private static int limitSeconds = 20;

    /**
     * Receives UI callbacks; it is replaced on every listen call.
     */
    private static ISpeech iSpeech;

    public final boolean getWorking() {
        return working;
    }

    public final void setWorking(boolean working) {
        SpeechBaidu.working = working;
    }

    /**
     * 是否正在工作
     */
    private static boolean working = false;

    /**
     * Concatenation of the final results in the current session; it is reset on ready and on
     * error.
     */
    private static String wholeStr = "";

    private SpeechBaidu() {
    }

    /**
     * 开始聆听
     */
    public static void listen(ISpeech listener) {
        GlobalFunKt.mylog("asr the start button has clicked..");
        // The callback object is built only when none exists. It reads the static iSpeech on each
        // event instead of capturing the argument, so a reused listener still reports to the
        // newest receiver.
        if (SpeechBaidu.listener == null) {
            SpeechBaidu.listener = new MessageStatusRecogListenerNew() {
                @Override
                public void onAsrFinalResult(String bestResult, RecogResult recogResult) {
                    GlobalFunKt.mylog("百度语音 onAsrFinalResult:" + bestResult);
                    // Each final result is appended; for example, finals "ab" then "cd" leave
                    // wholeStr as "abcd". The receiver gets StringTool.numberToChinese of the
                    // whole accumulated text, not just the new piece.
                    wholeStr += bestResult;
                    if (iSpeech != null) iSpeech.speeching(StringTool.INSTANCE.numberToChinese(wholeStr));
                }

                @Override
                public void onAsrOnlineNluResult(String nluResult) {
                    GlobalFunKt.mylog("百度语音 onAsrOnlineNluResult:" + nluResult);
                }

                @Override
                public void onAsrFinish(RecogResult recogResult) {
                    GlobalFunKt.mylog("百度语音 onAsrFinish:" + recogResult);
                    SpeechBaidu.INSTANCE.setWorking(false);
                }

                @Override
                public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
                    GlobalFunKt.mylog("百度语音 onAsrFinishError code:" + errorCode + " subErrorCode:" + subErrorCode + " descMessage:" + descMessage + " recogResult:" + recogResult);
                    SpeechBaidu.INSTANCE.setWorking(false);
                    wholeStr = "";
                    // Stopping releases the recognizer and clears the listener, so the next listen
                    // starts fresh; wholeStr is cleared first so no text carries over.
                    SpeechBaidu.INSTANCE.stop();
                    Ctoast.show("语音识别出错");
                    // Resumes playback only if onAsrReady paused it; clearing needResume first
                    // keeps a later onAsrExit from resuming it a second time.
                    if (MPlayer.INSTANCE.getNeedResume()) {
                        MPlayer.INSTANCE.setNeedResume(false);
                        MPlayer.INSTANCE.resume();
                    }
                }

                @Override
                public void onAsrLongFinish() {
                    GlobalFunKt.mylog("百度语音 onAsrLongFinish");
                    SpeechBaidu.INSTANCE.setWorking(false);
                }

                @Override
                public void onAsrVolume(int volumePercent, int volume) {
                    if (iSpeech != null) iSpeech.speechVol(volumePercent);
                }

                @Override
                public void onAsrReady() {
                    GlobalFunKt.mylog("百度语音 onAsrReady");
                    if (iSpeech != null) iSpeech.speechReady();
                    SpeechBaidu.INSTANCE.setWorking(true);
                    wholeStr = "";
                    // Pauses playback only when it is playing, and needResume records that so
                    // onAsrExit or onAsrFinishError can restore it.
                    if (MPlayer.INSTANCE.getState() == PlayStateDto.playing) {
                        MPlayer.INSTANCE.setNeedResume(true);
                        MPlayer.INSTANCE.pause();
                    }
                }

                @Override
                public void onAsrBegin() {
                    GlobalFunKt.mylog("百度语音 onAsrBegin");
                }

                @Override
                public void onAsrEnd() {
                    GlobalFunKt.mylog("百度语音 onAsrEnd");

                }

                @Override
                public void onAsrPartialResult(String bestResult, RecogResult recogResult) {
                    GlobalFunKt.mylog("百度语音 onAsrPartialResult:" + bestResult);
                    // Partial text is shown after the accumulated finals but not stored, so each
                    // partial replaces the previous one. With wholeStr "abcd" and partial "e", the
                    // receiver gets the conversion of "abcde".
                    if (iSpeech != null) iSpeech.speeching(StringTool.INSTANCE.numberToChinese(wholeStr + bestResult));
                }

                @Override
                public void onAsrExit() {
                    GlobalFunKt.mylog("百度语音 onAsrExit");
                    SpeechBaidu.INSTANCE.setWorking(false);
                    if (iSpeech != null) iSpeech.speechStop();
                    if (MPlayer.INSTANCE.getNeedResume()) {
                        MPlayer.INSTANCE.setNeedResume(false);
                        MPlayer.INSTANCE.resume();
                    }
                }

            };
        }
        // Here listener is the ISpeech parameter, which shadows the static field; this method
        // writes the recognizer listener as SpeechBaidu.listener.
        iSpeech = listener;
        // Releases any earlier recognizer before the new one replaces it, so a repeated listen
        // call leaves no recognizer unreleased.
        if (recognizer != null) {
            recognizer.release();
        }

        recognizer = new BaiduRecognizer(Shared.getInstance(), SpeechBaidu.listener);


        Map<String, Object> params = new HashMap<>();

        params.put("pid", 15373);
        params.put("accept-audio-data", false);
        params.put("disable-punctuation", true);
        params.put("accept-audio-volume", true);
        params.put("enable.long.speech", true);

        // Credentials are read from ConstShared on every call and are passed only inside this map.
        params.put("appid", ConstShared.INSTANCE.getBAIDU_ASR_ID());
        params.put("key", ConstShared.INSTANCE.getBAIDU_API_KEY());
        params.put("secret", ConstShared.INSTANCE.getBAIDU_SECRET_KEY());

        params.put("vad.endpoint-timeout", 5);
        params.put("vad", "dnn");
        if (recognizer != null) {
            recognizer.start(params);
        }
    }

    /**
     * 停止聆听
     */
    public static void stop() {
        GlobalFunKt.mylog("asr stop button is clicked..");
        // Stops and then releases the recognizer but keeps the reference. Clearing listener makes
        // the next listen build a new callback object, while working is left for the callbacks to
        // update.
        if (recognizer != null) {
            recognizer.stop();
        }
        if (recognizer != null) {
            recognizer.release();
        }
        listener = null;
    }

    /**
     * 取消识别
     */
    public static void cancel() {
        GlobalFunKt.mylog("asr cancel button is clicked..");
        if (recognizer != null) {
            recognizer.cancel();
        }
        if (recognizer != null) {
            recognizer.release();
        }
        listener = null;
    }

    /**
     * These instance accessors read and write the static fields, so a change made through INSTANCE
     * affects every caller.
     */
    public final IRecogListener getListener() {
        return SpeechBaidu.listener;
    }

    public final void setListener(IRecogListener listener) {
        SpeechBaidu.listener = listener;
    }

    public final BaiduRecognizer getRecognizer() {
        return SpeechBaidu.recognizer;
    }

    public final void setRecognizer(BaiduRecognizer recognizer) {
        SpeechBaidu.recognizer = recognizer;
    }

    public final int getLimitSeconds() {
        return SpeechBaidu.limitSeconds;
    }

    public final void setLimitSeconds(int limitSeconds) {
        SpeechBaidu.limitSeconds = limitSeconds;
    }

    public final ISpeech getISpeech() {
        return SpeechBaidu.iSpeech;
    }

    public final void setISpeech(ISpeech iSpeech) {
        SpeechBaidu.iSpeech = iSpeech;
    }

    public final String getWholeStr() {
        return SpeechBaidu.wholeStr;
    }

    public final void setWholeStr(String wholeStr) {
        SpeechBaidu.wholeStr = wholeStr;
    }
}
