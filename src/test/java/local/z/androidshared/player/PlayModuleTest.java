package local.z.androidshared.player;

import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionCommand;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StringCodec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import local.z.androidshared.audio.AudioBrowserHelper;
import local.z.androidshared.audio.AudioTransferActivity;
import local.z.androidshared.audio.MPlayer;
import local.z.androidshared.audio.PlaybackService;
import local.z.androidshared.audio.entity.PlayStateDto;
import local.z.androidshared.data.entity_db.PlayEntity;
import local.z.androidshared.flutter_stuff.FlutterHostTest;
import local.z.androidshared.flutter_stuff.FlutterMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The play list from the playitem table; what the Flutter side plays goes through PlaybackService's media session,
 * and an item's end and the notification's Prev/Next go back to it. The sounds come from the stub server
 * (audio/ID.wav, 3 s each).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayModuleTest.PlayingAudioTrack.class)
public class PlayModuleTest {
    private static final MPlayer player = MPlayer.INSTANCE;
    private static final PlayModule module = PlayModule.INSTANCE;
    private ServiceController<PlaybackService> service;
    private DartExecutor dart;
    private final AtomicInteger ended = new AtomicInteger();

    /** Robolectric's AudioTrack counts sound as played once it is written; this one plays it at its rate. */
    @Implements(AudioTrack.class)
    public static class PlayingAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long playedMs;
        private long since = -1;

        @Implementation
        protected void play() {
            super.play();
            since = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void native_pause() {
            hold();
        }

        @Implementation
        protected void native_stop() {
            hold();
        }

        @Implementation
        protected void flush() {
            super.flush();
            playedMs = 0;
            if (since >= 0) since = SystemClock.uptimeMillis();
        }

        private void hold() {
            if (since >= 0) playedMs += SystemClock.uptimeMillis() - since;
            since = -1;
        }

        @Implementation
        protected int getPlaybackHeadPosition() {
            long ms = playedMs + (since < 0 ? 0 : SystemClock.uptimeMillis() - since);
            return (int) Math.min(super.getPlaybackHeadPosition(), ms * track.getSampleRate() / 1000);
        }
    }

    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    private static PlayEntity item(String url, String title, long t, String albumTag) {
        PlayEntity e = new PlayEntity();
        e.setUrl(url);
        e.setTitleStr(title);
        e.setT(t);
        e.setAlbumTag(albumTag);
        return e;
    }

    /**
     * Runs the main looper until the condition holds, its clock (that the player's threads wait on) keeping
     * about with the real time of MPlayer's progress timer.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + MPlayer.INSTANCE.getState() + " " + MPlayer.INSTANCE.getProgress(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
    }

    /**
     * Two list rows and an album row in playitem; the session service bound as a MediaBrowser binds it; the
     * Flutter host open.
     */
    @Before
    public void setUp() throws Exception {
        Thread insert = new Thread(() -> App.db.playDao().insert(item("audio/2.wav", "春晓", 2, ""),
                item("audio/1.wav", "静夜思", 1, ""), item("audio/9.wav", "将进酒", 3, "唐诗")));
        insert.start();
        insert.join();
        service = Robolectric.buildService(PlaybackService.class).create();
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE)
                .setClassName(RuntimeEnvironment.getApplication(), PlaybackService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), PlaybackService.class), service.get().onBind(bind));
        service.get()._exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) ended.incrementAndGet();
            }
        });
        module.fill();
        runUntil(() -> module.getList().size() == 2);
        Robolectric.buildActivity(FlutterMainActivity.class).setup();
        dart = FlutterEngineCache.getInstance().get("main_engine").getDartExecutor();
        dart.sent.clear();
    }

    /** The Flutter side plays an item (audio/play) by its URL, which the app fetches from the content server. */
    private void play(PlayEntity item) throws Exception {
        JSONObject msg = new JSONObject().put("primaryAction", "audio").put("secondaryAction", "play").put("data",
                new JSONObject().put("url", "https://audio.example/" + item.getUrl()).put("showNameStr", item.getTitleStr()));
        assertTrue(dart.sendFromDart("guwen.flutter", StringCodec.INSTANCE.encodeMessage(msg.toString()), null));
    }

    /** A button of the media notification: its custom command sent to the session. */
    private static void notificationButton(String action) {
        AudioBrowserHelper.INSTANCE.getBrowser().sendCustomCommand(new SessionCommand(action, Bundle.EMPTY), Bundle.EMPTY);
    }

    /** Runs until the app has sent the Flutter side this audio message. */
    private void runUntilSent(String secondary) throws InterruptedException {
        runUntil(() -> {
            try {
                return FlutterHostTest.sentData(dart, "audio", secondary) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @After
    public void tearDown() {
        player.realStop();
        service.destroy();
    }

    @Test
    public void playsPausesAndSendsPrevAndNextToFlutter() throws Exception {
        assertEquals("静夜思", module.getList().get(0).getTitleStr());
        assertEquals("春晓", module.getList().get(1).getTitleStr());

        play(module.getList().get(0));
        runUntil(() -> player.getState() == PlayStateDto.playing && player.getProgress().getCurrentMs() > 0);
        assertEquals(3000, player.getProgress().getTotalMs());
        assertEquals("静夜思", String.valueOf(service.get().mediaSession.getPlayer().getMediaMetadata().title));

        player.pause();
        runUntil(() -> player.getState() == PlayStateDto.paused);
        long pausedAt = player.getProgress().getCurrentMs();
        long resumeAt = System.currentTimeMillis() + 2000;
        runUntil(() -> System.currentTimeMillis() > resumeAt);
        assertEquals(PlayStateDto.paused, player.getState());
        assertEquals(pausedAt, player.getProgress().getCurrentMs());
        // The notification's Play and Pause reach the player too.
        notificationButton("custom_action_play");
        runUntil(() -> player.getState() == PlayStateDto.playing);
        notificationButton("custom_action_pause");
        runUntil(() -> player.getState() == PlayStateDto.paused);

        // The Flutter side holds the list: the notification's Next and Prev go to it.
        notificationButton("custom_action_next");
        runUntilSent("next");
        notificationButton("custom_action_prev");
        runUntilSent("prev");

        // A tap on the notification opens the session activity, which finishes at once and leaves the app.
        Intent tap = shadowOf(service.get().mediaSession.getSessionActivity()).getSavedIntent();
        assertEquals(AudioTransferActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(AudioTransferActivity.class, tap).create().get().isFinishing());
    }

    /** At an item's end the Flutter side is told, as its loop mode chooses what follows. */
    @Test
    public void anItemsEndIsSentToFlutter() throws Exception {
        play(module.getList().get(1));
        runUntil(() -> ended.get() == 1);
        runUntilSent("completed");
    }
}
