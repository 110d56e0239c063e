/*
 * Deferred page opener queued by addPageFromUrl: the code chosen there picks the page and the
 * stored JSON payload becomes its argument. Codes 0 to 4 open the shiwen, mingju, author, search
 * and zhuanti pages through FlutterMainActivityHelper; any other code opens WidgetConfigPage
 * directly.
 */
package local.androidshared;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import local.z.androidshared.flutter_stuff.AppToFlutter;

import org.json.JSONObject;

public final class JsonPageTask implements Function0 {
    public final int type;
    public final JSONObject payload;

    public JsonPageTask(int i, JSONObject object) {
        this.type = i;
        this.payload = object;
    }

    /**
     * Runs when the posted task fires and returns Unit from every branch.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (type) {
            case 0:
                return FlutterMainActivityHelper.openShiwenPage(payload);

            case 1:
                return FlutterMainActivityHelper.openMingjuPage(payload);

            case 2:
                return FlutterMainActivityHelper.openAuthorPage(payload);

            case 3:
                return FlutterMainActivityHelper.openSearchPage(payload);

            case 4:
                return FlutterMainActivityHelper.openZhuantiPage(payload);

            default:
                AppToFlutter.INSTANCE.openPage("WidgetConfigPage", this.payload);
                return Unit.INSTANCE;

        }
    }
}
