/*
 * Stand-in (stubs/, README) for the cropping screen of com.theartofdev.edmodo:android-image-cropper, which is not
 * served (the served com.vanniktech cropper needs appcompat and AndroidX versions this build does not have).
 * It keeps the intent contract MainActivity uses: CROP_IMAGE_EXTRA_BUNDLE holds the source Uri and the
 * CropImageOptions; on "确定" it crops the centre of the picture to the fixed ratio (flipped as asked), writes it
 * as a JPEG in the cache folder and returns RESULT_OK with a CropImage.ActivityResult under CROP_IMAGE_EXTRA_RESULT.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private Uri source;
    private CropImageOptions options;
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        source = bundle == null ? null : bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        options = bundle == null ? null : bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) options = new CropImageOptions();
        picture = source == null ? null : load(source);
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView view = new ImageView(this);
        view.setImageBitmap(picture);
        root.addView(view, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> crop());
        root.addView(ok, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private Bitmap load(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Crops, saves and returns the result. */
    void crop() {
        int w = picture.getWidth(), h = picture.getHeight();
        int cw = w, ch = h;
        if (options.fixedRatio) {
            if ((long) w * options.ratioY > (long) h * options.ratioX) cw = h * options.ratioX / options.ratioY;
            else ch = w * options.ratioY / options.ratioX;
        }
        Matrix m = new Matrix();
        m.setScale(options.horizontalFlip ? -1 : 1, options.verticalFlip ? -1 : 1);
        Bitmap out = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch), m, true);
        File file = new File(getCacheDir(), "cropped.jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file)));
        setResult(RESULT_OK, data);
        finish();
    }
}
