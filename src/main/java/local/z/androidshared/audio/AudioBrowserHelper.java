package local.z.androidshared.audio;

import android.net.Uri;
import android.os.Build;

import app.concurrent.z_2;

import e1.a0_2;
import e1.b0_2;
import e1.c0_2;
import e1.d0_2;
import e1.e0_2;
import e1.i0_2;
import e1.k0_2;
import e1.l0_2;
import e1.y_2;

import ea.j_2;

import h1.b_2;
import h1.f_2;

import i1.a_2;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Future;

import l3.l4_2;
import l3.w_2;

import local.androidshared.AppShared;
import local.z.androidshared.GlobalFunKt;

import m1.o;

import y7.z0_2;

/**
 * Holds one shared browser future and session token in static fields, reachable only through
 * INSTANCE.
 */
public final class AudioBrowserHelper {
    public static final AudioBrowserHelper INSTANCE = new AudioBrowserHelper();

    private static z_2 browserFuture;

    private static l4_2 sessionToken;
    private AudioBrowserHelper(){}

    /** 是否已经有实例了 */
    public final w_2 getBrowser() {
        // Never blocks. It returns null while the future is unset, pending or cancelled. A future
        // that failed makes get() throw, and that is rethrown unchecked.
        try {
            Future future = browserFuture;
            if (future == null) {
                return null;
            }
            if (browserFuture.isDone()) {
                if (!browserFuture.isCancelled()) {
                    return (w_2) browserFuture.get();
                }
            }
            return null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds one media item and hands it to the browser. If no browser is ready it only logs, and
     * nothing is queued for later.
     */
    public final void play(String localOrUrl,String showNameStr,String iconUrl,String author) {
        try {
            // lets the checked playback exception be caught
            if (false) {
                throw (o) null;
            }
            String brand = Build.MANUFACTURER;
            // Locale.ENGLISH keeps lowercasing independent of the device locale, so a Turkish
            // locale cannot change how "I" is lowercased before the brand comparison.
            String brandInLowercase = brand.toLowerCase(Locale.ENGLISH);
            Uri coverImgInDrawable = Uri.parse("android.resource://" + AppShared.Companion.getInstance().getPackageName() + "/drawable/album_icon");
            // Xiaomi/Redmi devices show the bundled album icon instead of the remote cover
            boolean brandInWhiteList = j_2.c(new String[]{"xiaomi", "redmi"}).contains(brandInLowercase);
            Uri iconUri = Uri.parse(iconUrl);
            GlobalFunKt.mylog("AudioBrowserHelper play:".concat(localOrUrl));

            e1.w_2 clippingBuilder = new e1.w_2();
            e1.z_2 drmBuilder = new e1.z_2();
            List emptyList = Collections.EMPTY_LIST;
            z0_2 emptyImmutableList = z0_2.e;
            b0_2 liveBuilder = new b0_2();
            e0_2 requestMetadata = e0_2.d;
            Uri mediaUri = Uri.parse(localOrUrl);
            k0_2 metadataBuilder = new k0_2();
            metadataBuilder.m = !brandInWhiteList ? iconUri : coverImgInDrawable;
            metadataBuilder.a = showNameStr;
            metadataBuilder.b = author;
            l0_2 metadata = new l0_2(metadataBuilder);
            f_2.g((Uri) drmBuilder.e == null || (UUID) drmBuilder.d != null);
            a0_2 drmConfiguration = null;
            d0_2 localConfiguration;
            if (mediaUri != null) {
                localConfiguration = new d0_2(mediaUri, null, (UUID) drmBuilder.d != null ? new a0_2(drmBuilder) : drmConfiguration,
                        null, emptyList, null, emptyImmutableList, -9223372036854775807L);
            } else {
                localConfiguration = null;
            }
            i0_2 mediaItem = new i0_2("", new y_2(clippingBuilder), localConfiguration, new c0_2(liveBuilder), metadata, requestMetadata);

            // Audio focus is requested before the item is handed over. The catch below gives it
            // back if playback fails.
            if (getBrowser() != null) {
                PlaybackService requester;
                Reference serviceRef = PlaybackService.Companion.getInstance();
                if (serviceRef != null) {
                    requester = (PlaybackService)serviceRef.get();
                    if (requester != null) {
                        requester.requestFocus();
                    }
                }

                l3.d0_2 browser = getBrowser();
                browser.y();
                l3.c0_2 controller = browser.b;
                // With a disconnected controller the item is skipped, but prepare() and
                // setStopped(false) below still run.
                if (!controller.isConnected()) {
                    b_2.n("MediaController", "The controller is not connected. Ignoring setMediaItem().");
                } else {
                    controller.g(mediaItem);
                }
                l3.d0_2 preparedBrowser = getBrowser();
                preparedBrowser.prepare();
                MPlayer.INSTANCE.setStopped(false);
                return;
            }
            GlobalFunKt.mylog("AudioBrowserHelper 出错了 browser == null");
        } catch (o e) {
            // Only the playback exception type o is caught here; other runtime exceptions
            // propagate. Focus is abandoned so it is not kept with nothing playing.
            a_2.u("AudioBrowserHelper ExoPlaybackException 播放源有问题 message:", e.getLocalizedMessage());
            Reference serviceRef = PlaybackService.Companion.getInstance();
            if (serviceRef != null) {
                PlaybackService service = (PlaybackService)serviceRef.get();
                if (service != null) {
                    service.abandonFocus();
                }
            }
        }
    }

    /**
     * Unlike getBrowser, future.get() here blocks until the browser is ready. Items are cleared
     * and playback stopped before release, then browserFuture is set to null so getBrowser returns
     * null until a new future is set.
     */
    public final void release() {
        try {
            Future future = browserFuture;
            if (future != null) {
                l3.d0_2 browser = (w_2) future.get();
                if (browser != null) {
                    GlobalFunKt.mylog("AudioBrowserHelper release");
                    browser.y();
                    l3.c0_2 controller = browser.b;
                    if (!controller.isConnected()) {
                        b_2.n("MediaController", "The controller is not connected. Ignoring clearMediaItems().");
                    } else {
                        controller.w();
                    }
                    browser.y();
                    l3.c0_2 stopController = browser.b;
                    if (!stopController.isConnected()) {
                        b_2.n("MediaController", "The controller is not connected. Ignoring stop().");
                    } else {
                        stopController.stop();
                    }
                    browser.v();
                }
            }
            z_2 pendingFuture = browserFuture;
            if (pendingFuture != null) {
                l3.d0_2.w(pendingFuture);
            }

            browserFuture = null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final z_2 getBrowserFuture() {
        return browserFuture;
    }

    public final void setBrowserFuture(z_2 browserFuture) {
        AudioBrowserHelper.browserFuture = browserFuture;
    }

    public final l4_2 getSessionToken() {
        return sessionToken;
    }

    public final void setSessionToken(l4_2 sessionToken) {
        AudioBrowserHelper.sessionToken = sessionToken;
    }

    // rethrows checked exceptions from Future.get() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown unchanged. Callers
        // write "throw rethrow(t)" so the compiler sees the method end.
        throw (T) thrown;
    }

}
