/*
 * Checks OnBlockClickListener's debounce on a plain View, using Robolectric's system clock that
 * only moves when advanced. The first click counts and one 300 ms later is dropped. One 550 ms
 * after the first counts, which shows the window runs from the last accepted click, not from the
 * dropped one.
 */
package local.z.androidshared.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class OnBlockClickListenerTest {
    private int clicks;

    @Test
    public void clicksWithinHalfASecondOfTheLastAcceptedOneAreDropped() {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new OnBlockClickListener() {
            @Override
            public void onBlockClick(View view) {
                clicks++;
            }
        });
        button.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        button.performClick();
        assertEquals(1, clicks);
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        button.performClick();
        assertEquals(2, clicks);
    }
}
