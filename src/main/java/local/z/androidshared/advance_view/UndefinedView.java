/*
 * Placeholder platform view: a FrameLayout filled by a TextView with a fixed Chinese notice saying
 * no valid link was set. The factory returns it when its arguments do not select a real view, and
 * dispose has nothing to release.
 */
package local.z.androidshared.advance_view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.flutter.plugin.platform.PlatformView;

public final class UndefinedView
        implements PlatformView
{
    private final FrameLayout rootView;
    private final TextView undefinedLabel;

    public UndefinedView(Context context, int id)
    {
        super();
        this.rootView = new FrameLayout(context);
        this.undefinedLabel = new TextView(context);
        this.rootView.addView(this.undefinedLabel, new FrameLayout.LayoutParams(-1, -1));
        this.undefinedLabel.setText("未有效设置关联");
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void dispose() {
    }

}
