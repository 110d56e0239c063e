/*
 * Stand-in of the Honor app market's update SDK (not served; the app names it under the shrunk packages
 * updatesdk/updateexec/updatelog): a plain stand-in with the members APKTool.checkMarket calls. There is no Honor
 * market on this machine, so a check answers at once with no version.
 */
package updatesdk;

import android.content.Context;

public final class UpdateSDKImpl {
    private UpdateSDKImpl() {
    }

    /** The market is not installed: the callback gets a ResponseInfo without a version code. */
    public static void checkUpdate(Context context, UpdateCallback callback) {
        callback.onCall(new ResponseInfo(ResponseInfo.NO_MARKET));
    }
}
