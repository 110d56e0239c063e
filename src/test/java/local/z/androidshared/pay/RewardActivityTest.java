/*
 * Logs in through LoginManager against the stub server, then sets the local user's viptime a day
 * ahead so isVip() turns true with no payment behind it. Opening RewardActivity must clear that:
 * isVip() turns false and the state label reads 会员未开通. A direct pullVip must then run its callback
 * and leave viptime at -1.
 */
package local.z.androidshared.pay;

import static com.zenvovel.gwd.ui.main.UserFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvovel.gwd.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import local.z.androidshared.R;
import local.z.androidshared.data.entity_db.UserEntity;
import local.z.androidshared.user.LoginManager;
import local.z.androidshared.user.User;

/** VIP (no start-up ads) stays locked while the server says unpaid, whatever the device had stored. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Test
    public void unpaidStaysLocked() throws Exception {
        StubHost.start();
        // A fresh UserEntity so no state from an earlier test leaks into the login.
        User.INSTANCE.setShared(new UserEntity());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginManager.INSTANCE.loginBy(host, "qq");
        waitFor(() -> LoginManager.INSTANCE.isLogin());
        assertFalse(User.INSTANCE.isVip());

        // Test code alone marks the device's copy as paid; the server has no payment for this user.
        User.INSTANCE.getShared().setViptime(System.currentTimeMillis() / 1000 + 86400);
        assertTrue(User.INSTANCE.isVip());

        RewardActivity page = Robolectric.buildActivity(RewardActivity.class).setup().get();
        waitFor(() -> !User.INSTANCE.isVip());
        TextView state = page.findViewById(R.id.reward_state);
        waitFor(() -> state.getText().toString().equals("会员未开通"));

        boolean[] adsShown = {false};
        // The Kotlin lambda must return Unit.INSTANCE. The flag proves the callback ran.
        User.INSTANCE.pullVip(() -> {
            adsShown[0] = true;
            return Unit.INSTANCE;
        });
        waitFor(() -> adsShown[0]);
        assertEquals(-1, User.INSTANCE.getShared().getViptime());
    }
}
