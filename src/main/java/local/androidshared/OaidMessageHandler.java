/*
 * Serves two callbacks with one object: an OAID from the OnGetOaidListener callback goes to
 * AppShared$getOAID$1.saveOaid, and each Flutter channel message is cast to String and passed with
 * its reply to AppShared.handleFlutterMessage, so a non-String message fails the cast.
 */
package local.androidshared;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.flutter.plugin.common.BasicMessageChannel;

public final class OaidMessageHandler implements OnGetOaidListener, BasicMessageChannel.MessageHandler {
    @Override // com.umeng.commonsdk.listener.OnGetOaidListener
    public void onGetOaid(String oaid) {
        AppShared$getOAID$1.saveOaid(oaid);
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        AppShared.handleFlutterMessage((String) message, reply);
    }
}
