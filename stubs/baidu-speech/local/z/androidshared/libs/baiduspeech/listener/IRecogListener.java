/*
 * Stand-in of the Baidu speech recognizer's listener (Baidu ASR, not served): the callbacks SpeechBaidu receives.
 */
package local.z.androidshared.libs.baiduspeech.listener;

import local.z.androidshared.libs.baiduspeech.RecogResult;

public interface IRecogListener {
    void onAsrReady();

    void onAsrBegin();

    void onAsrEnd();

    void onAsrPartialResult(String bestResult, RecogResult recogResult);

    void onAsrFinalResult(String bestResult, RecogResult recogResult);

    void onAsrOnlineNluResult(String nluResult);

    void onAsrFinish(RecogResult recogResult);

    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult);

    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    void onAsrExit();
}
