package com.zenvovel.gwd.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import local.z.androidshared.Shared;
import local.z.androidshared.context.ad.ADContext;
import local.z.androidshared.tools.CommonTool;
import local.z.androidshared.tools.SharePreferenceTool;

/** The start-up ad as ADContext runs it: the ad page opens, and once the ad is over its time is kept and the cut-off flag cleared. */
@RunWith(RobolectricTestRunner.class)
public class QQADActivityTest {

    @Test
    public void adRunKeepsItsTime() {
        FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ADContext ad = new ADContext();
        Shared.setAdC(ad);
        ad.setActivity(top);
        ad.start("main");
        assertTrue(SharePreferenceTool.INSTANCE.getBool("adcutoff", false));

        Intent opened = shadowOf(top).getNextStartedActivity();
        assertEquals(QQADActivity.class.getName(), opened.getComponent().getClassName());
        QQADActivity page = Robolectric.buildActivity(QQADActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        assertFalse(SharePreferenceTool.INSTANCE.getBool("adcutoff", false));
        assertTrue(CommonTool.getNow() - SharePreferenceTool.INSTANCE.getInt("prevadtime", -1) <= 1);
        assertNull(Shared.getAdC());
    }
}
