/*
 * Lays out a CoordinatorLayout child through the parent, then keeps a ViewOffsetHelper bound to
 * it. Each layout pass records the child's new top and left as the helper's baseline and moves the
 * view back onto that baseline. It returns true so the parent treats the child as already placed.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.coordinator.HeaderBehavior;
import app.offset.ViewOffsetHelper;
import app.view.ViewCompat;

import java.util.WeakHashMap;

public abstract class HeaderScrollBehavior extends HeaderBehavior {
    public ViewOffsetHelper viewOffsetHelper;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // The helper is created once, on the first layout, and bound to the child laid out then;
        // later passes reuse it.
        if (this.viewOffsetHelper == null) {
            ViewOffsetHelper helper = new ViewOffsetHelper();
            helper.view = child;
            this.viewOffsetHelper = helper;
        }
        ViewOffsetHelper viewOffsetHelper = this.viewOffsetHelper;
        View view = (View) viewOffsetHelper.view;
        viewOffsetHelper.layoutTop = view.getTop();
        viewOffsetHelper.layoutLeft = view.getLeft();
        ViewOffsetHelper viewOffsetHelper2 = this.viewOffsetHelper;
        View view2 = (View) viewOffsetHelper2.view;
        // The baseline was just read from this same view, so both shifts come to zero here, e.g.
        // top 40 gives dy = -(40 - 40) = 0.
        int dy = 0 - (view2.getTop() - viewOffsetHelper2.layoutTop);
        WeakHashMap weakHashMap = ViewCompat.viewMap;
        view2.offsetTopAndBottom(dy);
        view2.offsetLeftAndRight(0 - (view2.getLeft() - viewOffsetHelper2.layoutLeft));
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(layoutDirection, child);
    }
}
