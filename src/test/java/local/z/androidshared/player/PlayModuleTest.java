package local.z.androidshared.player;

import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSessionService;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;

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

import local.z.androidshared.audio.AudioTransferActivity;
import local.z.androidshared.audio.MPlayer;
import local.z.androidshared.audio.PlaybackService;
import local.z.androidshared.audio.entity.LoopMode;
import local.z.androidshared.audio.entity.PlayProgressDto;
import local.z.androidshared.audio.entity.PlayStateDto;
import local.z.androidshared.channels.AudioChannel;
import local.z.androidshared.data.entity_db.PlayEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The play list from the playitem table, played through PlaybackService's media session; the sounds come from
 * the stub server (audio/ID.wav, 3 s each).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayModuleTest.PlayingAudioTrack.class)
public class PlayModuleTest {
    private static final MPlayer player = MPlayer.INSTANCE;
    private static final PlayModule module = PlayModule.INSTANCE;
    private ServiceController<PlaybackService> service;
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

    /** Two list rows and an album row in playitem; the session service bound as a MediaBrowser binds it. */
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
    }

    @After
    public void tearDown() {
        player.realStop();
        player.setLoopMode(LoopMode.list);
        service.destroy();
    }

    @Test
    public void playsPausesAndSkipsThroughTheList() throws Exception {
        assertEquals("静夜思", module.getList().get(0).getTitleStr());
        assertEquals("春晓", module.getList().get(1).getTitleStr());

        module.play(0);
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

        PlayProgressDto before = player.getProgress();
        module.next();
        runUntil(() -> player.getState() == PlayStateDto.playing && player.getProgress() != before
                && player.getProgress().getCurrentMs() > 0);
        assertEquals(1, module.getIndex());
        assertEquals("春晓", String.valueOf(service.get().mediaSession.getPlayer().getMediaMetadata().title));
        assertTrue(player.getProgress().getCurrentMs() < 3000);

        // A tap on the notification opens the session activity, which finishes at once and leaves the app.
        Intent tap = shadowOf(service.get().mediaSession.getSessionActivity()).getSavedIntent();
        assertEquals(AudioTransferActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(AudioTransferActivity.class, tap).create().get().isFinishing());
    }

    /** At an item's end the list goes on (after the last item, the first); a single loop plays it again. */
    @Test
    public void loopModeChoosesWhatFollowsTheEnd() throws Exception {
        module.play(1);
        runUntil(() -> ended.get() == 1 && player.getState() == PlayStateDto.playing);
        assertEquals(0, module.getIndex());

        player.setLoopMode(LoopMode.single);
        runUntil(() -> ended.get() == 2 && player.getState() == PlayStateDto.playing);
        assertEquals(0, module.getIndex());
        assertEquals("静夜思", String.valueOf(service.get().mediaSession.getPlayer().getMediaMetadata().title));
    }

    /** A sound that Flutter plays by its outside URL comes from the content server, as every URL does. */
    @Test
    public void flutterPlaysItsUrlFromTheContentServer() throws Exception {
        AudioChannel.INSTANCE.receivedFromFlutter(AudioChannel.tagPlay,
                new org.json.JSONObject().put("url", "https://audio.example/audio/1.wav").put("showNameStr", "静夜思"), r -> { });
        runUntil(() -> player.getState() == PlayStateDto.playing && player.getProgress().getCurrentMs() > 0);
        assertEquals(3000, player.getProgress().getTotalMs());
    }
}
