/*
 * Maps an integer id to one static call, so a single Function1 class can stand for several
 * operations. Ids 0 to 3 run WidgetInfoDao_Impl bodies on the SQLiteConnection argument. Any other
 * id treats the argument as an Integer and passes it to
 * FlutterMainActivity.onKeyboardHeightChanged.
 */
package local.z.androidshared.data.dao;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

import local.z.androidshared.flutter_stuff.FlutterMainActivity;

public final class DaoDispatchTask
        implements Function1 {
    // Selects which operation this shared task runs.
    public final int id;

    public DaoDispatchTask(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.id) {
            case 0:
                return WidgetInfoDao_Impl.runGetUnBind((SQLiteConnection) o);
            case 1:
                return WidgetInfoDao_Impl.runListAllUnBind((SQLiteConnection) o);
            case 2:
                return WidgetInfoDao_Impl.runDeleteAllVip((SQLiteConnection) o);
            case 3:
                return WidgetInfoDao_Impl.runListAllBind((SQLiteConnection) o);
            default:
                return FlutterMainActivity.onKeyboardHeightChanged((Integer) o);
        }
    }
}
