/*
 * Static one-line wrappers around newer Android platform calls: sync fences, handwriting, surface
 * builders, back-invoked callbacks, package query flags and ImageReader builders. Each method
 * holds one such call, so the class that uses the call does not have to reference the newer API
 * directly. The fixed values they pass are taken as given.
 */
package app.compat;

import android.content.pm.PackageManager;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.t_2;

public abstract class ApiCompat {
    /**
     * Blocks the calling thread until the fence signals, with no timeout.
     */
    public static void awaitFence(SyncFence syncFence) {
        syncFence.awaitForever();
    }

    public static void setAutoHandwritingDisabled(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    /**
     * Passes false, so the built surface is not hidden.
     */
    public static void setHidden(SurfaceControl.Builder builder) {
        builder.setHidden(false);
    }

    /**
     * A plain cast: it throws ClassCastException when the object is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback toBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static void noop() {
    }

    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    /**
     * The fixed priority 1000000 is higher than the 0 used below, so this callback is offered a
     * back event before callbacks registered at 0.
     */
    public static void registerDefaultBackCallback(OnBackInvokedDispatcher dispatcher, t_2 callback) {
        dispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static void registerDefaultCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static ImageReader.Builder createImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void setImageFormat(ImageReader.Builder builder) {
        builder.setImageFormat(34);
    }

    /**
     * Caps the reader at seven images in flight; the method below caps it at four.
     */
    public static void setMaxImagesSeven(ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }

    public static void setMaxImagesFour(ImageReader.Builder builder) {
        builder.setMaxImages(4);
    }

    public static void setUsageFlags(ImageReader.Builder builder) {
        builder.setUsage(256L);
    }
}
