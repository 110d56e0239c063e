/*
 * Singleton that holds the pending MediaBrowser connection and a session token, both set from
 * outside, and uses the browser to play one audio item. play builds an item with title, artist and
 * artwork and hands it over only once the future has completed; otherwise it just logs. release
 * tears the browser down and always clears the stored future, so play only logs until a new future
 * is set.
 */
package local.z.androidshared.audio;

import android.net.Uri;
import android.os.Build;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;
import com.zenvovel.gwd.App;

import java.lang.ref.Reference;
import java.util.Locale;
import java.util.concurrent.Future;

import kotlin.collections.CollectionsKt;

import local.z.androidshared.GlobalFunKt;

public final class AudioBrowserHelper {
    public static final AudioBrowserHelper INSTANCE = new AudioBrowserHelper();

    /**
     * Null until setBrowserFuture runs, and null again after release. getBrowser checks it without
     * waiting.
     */
    private static ListenableFuture<MediaBrowser> browserFuture;

    private static SessionToken sessionToken;
    private AudioBrowserHelper(){}

    /** 是否已经有实例了 */
    public final MediaBrowser getBrowser() {
        try {
            Future future = browserFuture;
            if (future == null) {
                return null;
            }
            if (browserFuture.isDone()) {
                if (!browserFuture.isCancelled()) {
                    return browserFuture.get();
                }
            }
            return null;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public final void play(String localOrUrl,String showNameStr,String iconUrl,String author) {
        try {
            // lets the checked playback exception be caught
            if (false) {
                throw (ExoPlaybackException) null;
            }
            String brand = Build.MANUFACTURER;
            // A fixed locale keeps the brand match independent of the device language; for
            // example, "Xiaomi" becomes "xiaomi" and matches the list.
            String brandInLowercase = brand.toLowerCase(Locale.ENGLISH);
            Uri coverImgInDrawable = Uri.parse("android.resource://" + App.getInstance().getPackageName() + "/drawable/album_icon");
            // Xiaomi/Redmi devices show the bundled album icon instead of the remote cover
            boolean brandInWhiteList = CollectionsKt.listOf("xiaomi", "redmi").contains(brandInLowercase);
            Uri iconUri = Uri.parse(iconUrl);
            GlobalFunKt.mylog("AudioBrowserHelper play:".concat(localOrUrl));

            Uri mediaUri = Uri.parse(localOrUrl);
            MediaMetadata metadata = new MediaMetadata.Builder()
                    .setArtworkUri(!brandInWhiteList ? iconUri : coverImgInDrawable)
                    .setTitle(showNameStr)
                    .setArtist(author)
                    .build();
            MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(mediaUri).setMediaMetadata(metadata).build();

            if (getBrowser() != null) {
                PlaybackService requester;
                Reference serviceRef = PlaybackService.Companion.getInstance();
                // Audio focus is requested from the running service first, if there is one. A null
                // reference, or one holding no service, is skipped.
                if (serviceRef != null) {
                    requester = (PlaybackService)serviceRef.get();
                    if (requester != null) {
                        requester.requestFocus();
                    }
                }

                MediaController browser = getBrowser();
                // With a disconnected controller the item is skipped (the controller logs it), but
                // prepare() and setStopped(false) below still run.
                browser.setMediaItem(mediaItem);
                MediaController preparedBrowser = getBrowser();
                preparedBrowser.prepare();
                MPlayer.INSTANCE.setStopped(false);
                return;
            }
            GlobalFunKt.mylog("AudioBrowserHelper 出错了 browser == null");
        } catch (ExoPlaybackException e) {
            // Only ExoPlaybackException is caught here; other runtime exceptions
            // propagate. Focus is abandoned so it is not kept with nothing playing.
            GlobalFunKt.mylog("AudioBrowserHelper ExoPlaybackException 播放源有问题 message:" + e.getLocalizedMessage());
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
     * Unlike getBrowser, this waits on future.get(), so calling it mid-connection blocks until the
     * connection finishes. A failed future's exception is rethrown unchecked, but the finally
     * block still runs.
     */
    public final void release() {
        try {
            Future future = browserFuture;
            if (future != null) {
                MediaController browser = (MediaBrowser) future.get();
                if (browser != null) {
                    GlobalFunKt.mylog("AudioBrowserHelper release");
                    // A disconnected controller ignores both calls (and logs it).
                    browser.clearMediaItems();
                    browser.stop();
                    browser.release();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            // Runs on every path. releaseFuture cancels a still-pending future or releases the
            // connected controller, and the field is cleared so getBrowser returns null
            // afterwards.
            ListenableFuture<MediaBrowser> pendingFuture = browserFuture;
            if (pendingFuture != null) {
                MediaController.releaseFuture(pendingFuture);
            }

            browserFuture = null;
        }
    }

    public final ListenableFuture<MediaBrowser> getBrowserFuture() {
        return browserFuture;
    }

    /**
     * A future already stored is replaced without being released; call release first to let the
     * old browser go.
     */
    public final void setBrowserFuture(ListenableFuture<MediaBrowser> browserFuture) {
        AudioBrowserHelper.browserFuture = browserFuture;
    }

    public final SessionToken getSessionToken() {
        return sessionToken;
    }

    public final void setSessionToken(SessionToken sessionToken) {
        AudioBrowserHelper.sessionToken = sessionToken;
    }

    // rethrows checked exceptions from Future.get() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
