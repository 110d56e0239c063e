/*
 * Flutter platform view that shows one image from the app's Flutter assets, spinning without end.
 * All the work happens in the constructor: an ImageView fills a FrameLayout, the bitmap is read
 * from flutter_assets/assets/ plus the given name, and the rotation starts at once. dispose
 * releases nothing.
 */
package local.z.androidshared.advance_view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.flutter.plugin.platform.PlatformView;

import java.io.InputStream;

/** 旋转ICON */
public final class RotatingCardView
        implements PlatformView
{
    private final FrameLayout rootView;
    private final ImageView imageView;

    public RotatingCardView(Context context, int id, String imageAssetName)
    {
        super();
        this.rootView = new FrameLayout(context);
        this.imageView = new ImageView(context);
        this.rootView.addView(this.imageView, new FrameLayout.LayoutParams(-1, -1));

        // A missing or unreadable asset only prints a stack trace. The view is still returned and
        // spins an empty ImageView.
        try {
            String prefix = "flutter_assets/assets/";
            String path = prefix.concat(imageAssetName);
            AssetManager assetManager = context.getAssets();
            InputStream stream = assetManager.open(path);

            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            this.imageView.setImageBitmap(bitmap);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pivot type 1 means relative to the view itself, so 0.5 and 0.5 is its centre. The image
        // makes one full turn every 5000 ms, repeating forever at even speed.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        animation.setDuration(5000L);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        this.imageView.startAnimation(animation);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void dispose() {
    }

}
