package com.zenvovel.gwd.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import local.z.androidshared.ConstShared;
import local.z.androidshared.R;
import local.z.androidshared.data.entity_db.UserEntity;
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

    /** Taps the sign-in button a second after the last tap (quicker taps are dropped), as a user does. */
    private void tapLoginButton() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fragment.requireView().findViewById(R.id.user_login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the sign-in button and picks the way labelled label in the dialog. */
    private void signIn(String label) throws Exception {
        tapLoginButton();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
                waitFor(() -> !text(R.id.user_nick).equals("未登录"));
                return;
            }
        }
        fail("not offered: " + label);
    }

    private void signOut() throws Exception {
        tapLoginButton();
        assertEquals("未登录", text(R.id.user_nick));
        assertEquals("登录", text(R.id.user_login_btn));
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
        assertEquals("未登录", text(R.id.user_nick));
        assertEquals("登录", text(R.id.user_login_btn));

        signIn("QQ登录");
        assertTrue(text(R.id.user_nick).startsWith("QQ用户"));
        assertEquals("退出登录", text(R.id.user_login_btn));
        UserEntity row = storedUser();
        assertNotNull(row);
        assertEquals(User.INSTANCE.getShared().getId(), row.getId());
        assertEquals("ID：" + row.getId(), text(R.id.user_sub));
        // In the next process the stored user is read back.
        User.INSTANCE.setShared(new UserEntity());
        User.INSTANCE.init();
        waitFor(() -> User.INSTANCE.getShared().getId() == row.getId() && text(R.id.user_nick).startsWith("QQ用户"));
        signOut();

        signIn("本机号码一键登录");
        // The one-click way signs in with the phone number, shown masked as the nickname.
        assertTrue(text(R.id.user_nick).matches("1\\d\\d\\*{4}\\d{4}"));
        assertEquals(11, text(R.id.user_sub).length());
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
