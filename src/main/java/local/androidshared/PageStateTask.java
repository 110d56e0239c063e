/*
 * Deferred home-tab switch queued by addPageFromUrl, applying a boxed filter label under a
 * category chosen by code. Codes 0 to 3 switch the shiwen tab by type, author, style and dynasty,
 * codes 4 to 6 the mingju tab by type, author and dynasty, and any other code the mingju tab by
 * style.
 */
package local.androidshared;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class PageStateTask implements Function0 {
    public final int type;
    public final Ref.ObjectRef<String> state;

    public PageStateTask(Ref.ObjectRef<String> stateRef, int i) {
        this.type = i;
        this.state = stateRef;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (type) {
            case 0:
                return FlutterMainActivityHelper.switchShiwenType(state);

            case 1:
                return FlutterMainActivityHelper.switchShiwenAuthor(state);

            case 2:
                return FlutterMainActivityHelper.switchShiwenStyle(state);

            case 3:
                return FlutterMainActivityHelper.switchShiwenDynasty(state);

            case 4:
                return FlutterMainActivityHelper.switchMingjuType(state);

            case 5:
                return FlutterMainActivityHelper.switchMingjuAuthor(state);

            case 6:
                return FlutterMainActivityHelper.switchMingjuDynasty(state);

            default:
                return FlutterMainActivityHelper.switchMingjuStyle(state);

        }
    }
}
