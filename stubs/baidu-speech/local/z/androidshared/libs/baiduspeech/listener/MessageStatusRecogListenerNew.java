/*
 * Stand-in of the Baidu speech wrapper's base listener (Baidu ASR, not served): every callback does nothing until
 * overridden.
 */
package local.z.androidshared.libs.baiduspeech.listener;

import local.z.androidshared.libs.baiduspeech.RecogResult;

public class MessageStatusRecogListenerNew implements IRecogListener {
    @Override public void onAsrReady() { }

    @Override public void onAsrBegin() { }

    @Override public void onAsrEnd() { }

    @Override public void onAsrPartialResult(String bestResult, RecogResult recogResult) { }

    @Override public void onAsrFinalResult(String bestResult, RecogResult recogResult) { }

    @Override public void onAsrOnlineNluResult(String nluResult) { }

    @Override public void onAsrFinish(RecogResult recogResult) { }

    @Override public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) { }

    @Override public void onAsrLongFinish() { }

    @Override public void onAsrVolume(int volumePercent, int volume) { }

    @Override public void onAsrExit() { }
}
