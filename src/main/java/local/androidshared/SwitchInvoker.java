package local.androidshared;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred home switch by code: 0 runs AppShared.setTestDB, 1 all books, 2 user, 3 all shiwen, 4
 * all mingju; any other code shows all authors.
 */
public final class SwitchInvoker implements Function0 {
    public final int type;

    public SwitchInvoker(int i) {
        this.type = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (type) {
            case 0:
                AppShared.instance.setTestDB();
                return Unit.INSTANCE;

            case 1:
                return FlutterMainActivityHelper.switchBookAll();

            case 2:
                return FlutterMainActivityHelper.switchUserPage();

            case 3:
                return FlutterMainActivityHelper.switchShiwenAll();

            case 4:
                return FlutterMainActivityHelper.switchMingjuAll();

            default:
                return FlutterMainActivityHelper.switchAuthorAll();

        }
    }
}
