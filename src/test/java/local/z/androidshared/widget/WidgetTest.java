package local.z.androidshared.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;
import com.zenvovel.gwd.ui.main.UserFragmentTest;
import com.zenvovel.gwd.widget.WidgetProvider2x4;
import com.zenvovel.gwd.widget.WidgetProvider2x4Honor;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import local.z.androidshared.R;
import local.z.androidshared.data.entity_db.UserEntity;
import local.z.androidshared.data.entity_db.WidgetInfoEntity;
import local.z.androidshared.flutter_stuff.FlutterMainActivity;
import local.z.androidshared.tools.SharePreferenceTool;
import local.z.androidshared.user.LoginManager;
import local.z.androidshared.user.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets the manifest declares: a famous line from the server, drawn as a card. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));

    /** Runs the main looper until what gives a value (the widgets load on background threads). */
    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = what.get();
            if (v != null) return v;
            Thread.sleep(20);
        }
        fail("widget not loaded");
        return null;
    }

    /** The line a widget shows, once it is stored and the widget shows its card. */
    private WidgetContentEntity shown(int id, String notThis) throws InterruptedException {
        return waitFor(() -> {
            String stored = SharePreferenceTool.INSTANCE.getString("widgetContent" + id, "");
            ImageView img = widgets.getViewFor(id).findViewById(R.id.widget_img);
            if (stored.isEmpty() || stored.equals(notThis) || !(img.getDrawable() instanceof BitmapDrawable)) return null;
            return WidgetContentEntity.Companion.fromDB(stored);
        });
    }

    /** What the database answers (Room takes no queries on the main thread). */
    private static <T> T db(Supplier<T> query) throws InterruptedException {
        Object[] out = new Object[1];
        Thread t = new Thread(() -> out[0] = query.get());
        t.start();
        t.join();
        @SuppressWarnings("unchecked") T v = (T) out[0];
        return v;
    }

    private static String stubLines() throws Exception {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"), "data", "lines.txt")), StandardCharsets.UTF_8);
    }

    @Test
    public void anUpdateOfEachDeclaredWidgetDrawsALineFromTheServer() throws Exception {
        StubHost.start();
        for (Class<? extends AppWidgetProvider> provider : java.util.Arrays.asList(WidgetProvider2x4.class, WidgetProvider2x4Honor.class)) {
            int id = widgets.createWidget(provider, R.layout.widget_card);
            WidgetContentEntity line = shown(id, null);
            assertTrue(line.getTitleStr(), stubLines().contains("|" + line.getTitleStr() + "|"));
            assertTrue(line.getSubStr(), line.getSubStr().contains("《"));
            ImageView img = widgets.getViewFor(id).findViewById(R.id.widget_img);
            int width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.8);
            assertEquals(width, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
            assertEquals(id, (int) db(() -> App.db.widgetInfo().getOne(id).getWidgetId()));
        }
    }

    @Test
    public void refreshActionLoadsANewLine() throws Exception {
        StubHost.start();
        int id = widgets.createWidget(WidgetProvider2x4.class, R.layout.widget_card);
        WidgetContentEntity first = shown(id, null);
        ctx.sendBroadcast(new Intent("refreshData").setComponent(new ComponentName(ctx, WidgetProvider2x4.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("filter", "4x2").putExtra("forceRefresh", true));
        WidgetContentEntity next = shown(id, first.toString());
        assertNotEquals(first.getTitleStr(), next.getTitleStr());
        // The line shown is the one marked as shown last (an update left running by an earlier test may replace both).
        waitFor(() -> WidgetContentEntity.Companion.fromDB(SharePreferenceTool.INSTANCE.getString("widgetContent" + id, ""))
                .getTitleStr().equals(SharePreferenceTool.INSTANCE.getString(WidgetRepository.KEY_LAST + id, "")) ? true : null);
    }

    /** A widget placed after its setting was made takes that setting: a note card of one author's lines. */
    @Test
    public void aNewWidgetTakesThePendingSettingAndItsScope() throws Exception {
        StubHost.start();
        WidgetInfoEntity pending = new WidgetInfoEntity();
        pending.setSize(WidgetConst.Size.Size4x2.getStrVal());
        pending.setConfigJson("{\"type\":1,\"scope\":\"[{\\\"nameStr\\\":\\\"李白\\\",\\\"category\\\":2,\\\"categorySub\\\":2}]\"}");
        db(pending::save);
        int id = widgets.createWidget(WidgetProvider2x4.class, R.layout.widget_card);
        WidgetContentEntity line = shown(id, null);
        assertEquals("李白", line.getAuthor());
        assertEquals(null, db(() -> App.db.widgetInfo().getUnBind()));
        assertTrue(db(() -> App.db.widgetInfo().getOne(id).getConfigJson()).contains("李白"));

        // A scope list left empty takes lines of every kind.
        pending = new WidgetInfoEntity();
        pending.setSize(WidgetConst.Size.Size4x2.getStrVal());
        pending.setConfigJson("{\"type\":1,\"scope\":\"[]\"}");
        db(pending::save);
        int all = widgets.createWidget(WidgetProvider2x4.class, R.layout.widget_card);
        assertTrue(stubLines().contains("|" + shown(all, null).getTitleStr() + "|"));
    }

    /** Signed in on the Mine tab, with settings the native screens read, a tap hands both to Flutter and keeps them. */
    @Test
    public void aTapOpensTheAppThroughWidgetTransferActivity() throws Exception {
        StubHost.start();
        LoginManager.INSTANCE.loginBy(org.robolectric.Robolectric.buildActivity(FragmentActivity.class).setup().get(), "qq");
        UserFragmentTest.waitFor(() -> LoginManager.INSTANCE.isLogin());
        int userId = User.INSTANCE.getShared().getId();
        String[] settings = {"simplemode", "show_author_icon", "channelrecommend", "theme"};
        for (String key : settings) SharePreferenceTool.INSTANCE.save(key, key.equals("theme") ? (Object) 2 : (Object) true);
        // As after a new start: no Flutter host runs, and its engine is not made yet.
        FlutterMainActivity.Companion.setInstance(null);
        FlutterEngineCache.getInstance().remove("main_engine");
        int id = widgets.createWidget(WidgetProvider2x4Honor.class, R.layout.widget_card);
        shown(id, null);
        widgets.getViewFor(id).findViewById(R.id.widget_img).performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WidgetTransferActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("4x2", tap.getStringExtra("size"));
        // Without the widget's id nothing opens.
        Intent noId = new Intent(tap);
        noId.removeExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
        assertEquals(null, shadowOf(org.robolectric.Robolectric.buildActivity(WidgetTransferActivity.class, noId).create().get()).getNextStartedActivity());
        WidgetTransferActivity transfer = org.robolectric.Robolectric.buildActivity(WidgetTransferActivity.class, tap).create().get();
        assertTrue(transfer.isFinishing());
        // The Flutter host opens, with the widget's settings page.
        Intent opened = shadowOf(transfer).getNextStartedActivity();
        assertEquals(FlutterMainActivity.class.getName(), opened.getComponent().getClassName());
        org.robolectric.Robolectric.buildActivity(FlutterMainActivity.class, opened).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get("main_engine").getDartExecutor();
        JSONObject handed = new JSONObject(dart.entrypointArgs.get(0));
        assertEquals(userId, handed.getJSONObject("user").getInt("id"));
        assertTrue(handed.getBoolean("isSimpleMode"));

        // A new start, once the hand-over's work is done: the user is still signed in, and the settings stay.
        Thread.sleep(500);
        User.INSTANCE.setShared(new UserEntity());
        User.INSTANCE.init();
        UserFragmentTest.waitFor(() -> User.INSTANCE.getShared().getId() == userId);
        for (String key : settings) assertTrue(key, SharePreferenceTool.INSTANCE.isContains(key));
    }
}
