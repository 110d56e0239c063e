/*
 * Sets up PushHelper with a vendor channel name and checks that the vendor registrar's registered
 * flag is set. A notification message is built from JSON: after_open go_activity names
 * BrowsePoemActivity, and an extra carries nid=p1. It is passed to the push agent's click handler,
 * and the test expects the handler to start exactly that activity with the extra copied onto the
 * intent.
 */
package local.z.androidshared.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import local.z.androidshared.ui.browse.BrowsePoemActivity;

/** Push set up as MainActivity does it: a tapped message opens the page it names, with its extras. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    @Test
    public void tappedMessageOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushHelper.INSTANCE.init(app, "xiaomi");
        assertTrue(MiPushRegistar.registered);

        UMessage msg = new UMessage(new JSONObject("{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"静夜思\",\"text\":\"床前明月光\",\"after_open\":\"go_activity\","
                + "\"activity\":\"" + BrowsePoemActivity.class.getName() + "\"},\"extra\":{\"nid\":\"p1\"}}"));
        msg.clickOrDismiss = true;
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);

        // The handler was given the application as context, so the start is recorded on the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowsePoemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p1", opened.getStringExtra("nid"));
    }
}
