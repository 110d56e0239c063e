/*
 * Static wrappers that create a CloseGuard, a WindowInsetsAnimation and its Bounds, set a
 * WindowInsets.Builder's insets for a type mask, open a guard, and detach a view's insets
 * animation callback. The class has no fields, so the helpers hold no state of their own.
 */
package app.compat2;

import android.graphics.Insets;
import android.util.CloseGuard;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowCompatHelper {
    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }

    public static WindowInsetsAnimation.Bounds createInsetsBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void openCloseGuard(CloseGuard closeGuard) {
        // The string is recorded as the call expected to close the guarded resource.
        closeGuard.open("response.body().close()");
    }

    public static void clearInsetsAnimationCallback(View view) {
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void noOp() {
    }

}
