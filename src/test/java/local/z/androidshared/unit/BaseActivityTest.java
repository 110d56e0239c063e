/*
 * Builds a bare BaseActivity subclass and sends it a drag that starts 5 px from the left edge. It
 * then checks whether the page started finishing, once unlocked and once after lockDragClose.
 */
package local.z.androidshared.unit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drag from the left edge closes the page, unless the page locked it. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class Page extends BaseActivity {
    }

    private boolean closesOnDrag(boolean locked) {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        if (locked) page.lockDragClose();
        // The lift point is 60% of the decor view's width, so the drag scales with the page's
        // size. It ends 10 px lower and 50 ms after it began.
        float right = page.getWindow().getDecorView().getWidth() * 0.6f;
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 300f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, right, 310f, 0));
        return page.isFinishing();
    }

    @Test
    public void dragFromLeftEdgeClosesUnlessLocked() {
        assertTrue(closesOnDrag(false));
        assertFalse(closesOnDrag(true));
    }
}
