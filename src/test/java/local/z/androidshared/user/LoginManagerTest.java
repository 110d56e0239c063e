/*
 * Starts the stub server, clears the shared user and asks LoginManager to run a job that needs a
 * signed-in user. The job must not run while the sign-in chooser is up. It must run once the QQ
 * way is picked and the sign-in completes. After that, a second job must run at once.
 */
package local.z.androidshared.user;

import static com.zenvovel.gwd.ui.main.UserFragmentTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zenvovel.gwd.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;
import local.z.androidshared.data.entity_db.UserEntity;

/** A job that needs a user (saving a dictionary card) waits for the sign-in it asks for, then runs. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void jobNeedingUserRunsAfterSignIn() throws Exception {
        StubHost.start();
        // A fresh UserEntity leaves no one signed in, so the first call has to ask for sign-in
        // instead of running the job.
        User.INSTANCE.setShared(new UserEntity());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] ran = {false};
        LoginManager.INSTANCE.checkUserBindLaunchLogin(page, () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran[0]);

        // The chooser is the latest AlertDialog. Items are matched by their label, and each one
        // labelled QQ登录 is clicked.
        ListView ways = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < ways.getCount(); i++) {
            if ("QQ登录".equals(ways.getItemAtPosition(i))) shadowOf(ways).performItemClick(i);
        }
        waitFor(() -> ran[0]);
        assertTrue(LoginManager.INSTANCE.isLogin());

        // Signed in, the next job runs at once.
        ran[0] = false;
        LoginManager.INSTANCE.checkUserBindLaunchLogin(page, () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        });
        // No looper idle comes before this check, so the job must have run inside the call itself.
        assertTrue(ran[0]);
    }
}
