package com.zenvovel.gwd.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import local.z.androidshared.ConstShared;
import local.z.androidshared.R;
import local.z.androidshared.data.entity_db.UserEntity;
import local.z.androidshared.flutter_stuff.FlutterHostTest;
import local.z.androidshared.flutter_stuff.FlutterMainActivity;
import local.z.androidshared.user.User;

/** The Mine tab: the signed-out state, sign-in by each way the centre offers, sign-out, and the saved avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    private UserFragment fragment;

    @Before
    public void open() {
        StubHost.start();
        User.INSTANCE.setShared(new UserEntity());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new UserFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String text(int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** Runs the main looper until cond holds (the server answers on another thread). */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The muser row, read off the main thread as Room wants. */
    public static UserEntity storedUser() throws Exception {
        AtomicReference<UserEntity> row = new AtomicReference<>();
        Thread t = new Thread(() -> row.set(App.db.user().getOne()));
        t.start();
        t.join();
        return row.get();
    }

    /** Taps a button a second after the last tap (quicker taps are dropped), as a user does. */
    private void tap(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = fragment.requireView().findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in by the way whose button is id. */
    private void signIn(int id) throws Exception {
        tap(id);
        waitFor(() -> !text(R.id.user_nick).equals("未登录"));
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.user_login_ways).getVisibility());
    }

    private void signOut() throws Exception {
        tap(R.id.user_login_btn);
        assertEquals("未登录", text(R.id.user_nick));
        waitFor(() -> {
            try {
                return storedUser() == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void signsInByEachWayAndOut() throws Exception {
        // The Flutter host, opened before (a widget's tap), hears of each sign-in too.
        Robolectric.buildActivity(FlutterMainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get("main_engine").getDartExecutor();
        dart.sent.clear();
        assertEquals("未登录", text(R.id.user_nick));
        // WeChat is not installed here, so its way is not offered.
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.user_login_weixin).getVisibility());

        signIn(R.id.user_login_qq);
        assertTrue(text(R.id.user_nick).startsWith("QQ用户"));
        UserEntity row = storedUser();
        assertNotNull(row);
        assertEquals(User.INSTANCE.getShared().getId(), row.getId());
        assertEquals("ID：" + row.getId(), text(R.id.user_sub));
        assertNotNull(FlutterHostTest.sentData(dart, "user", "loginByQQ").optString("accessToken", null));
        // At the next start the stored user is read back.
        User.INSTANCE.setShared(new UserEntity());
        User.INSTANCE.init();
        waitFor(() -> User.INSTANCE.getShared().getId() == row.getId() && text(R.id.user_nick).startsWith("QQ用户"));
        signOut();

        signIn(R.id.user_login_phone);
        // The one-click way signs in with the phone number, shown masked as the nickname.
        assertTrue(text(R.id.user_nick).matches("1\\d\\d\\*{4}\\d{4}"));
        assertEquals(11, text(R.id.user_sub).length());
        assertNotNull(FlutterHostTest.sentData(dart, "user", "oneClickLoginLaunchSuccess"));
        assertNotNull(FlutterHostTest.sentData(dart, "user", "loginByOneClickLogin").optString("accessToken", null));
        signOut();
    }

    @Test
    public void showsTheSavedAvatar() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(ConstShared.INSTANCE.getAvatarPath())) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // As MainActivity does after saving the cropped avatar.
        fragment.getUserView().refresh();
        ImageView avatar = fragment.requireView().findViewById(R.id.user_avatar);
        assertEquals(40, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }
}
