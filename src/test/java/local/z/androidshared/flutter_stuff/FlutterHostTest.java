/*
 * Tests of the message handling on the "guwen.flutter" channel, driven from the Dart side. Each
 * test opens FlutterMainActivity and takes the DartExecutor of the cached "main_engine" engine.
 * send encodes a JSON message with primaryAction, secondaryAction and optional data as a string
 * and waits for the reply. sentData searches the executor's sent list for messages the app pushed
 * to Flutter. Effects are checked in AppShared, SharePreferenceTool, MPlayer and Room. Room reads
 * run on a separate executor, and suspend calls run through coroutine while the main looper keeps
 * turning.
 */
package local.z.androidshared.flutter_stuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StringCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import local.androidshared.FlutterMainActivityHelper;
import local.z.androidshared.enums.CategoryMain;
import local.z.androidshared.enums.CategorySub;
import local.z.androidshared.enums.SourceType;
import local.z.androidshared.channels.FavChannel;
import local.z.androidshared.widget.WidgetContentEntity;
import local.z.androidshared.widget.WidgetRepository;
import org.json.JSONArray;

import local.androidshared.AppShared;
import local.z.androidshared.ConstShared;
import local.z.androidshared.audio.MPlayer;
import local.z.androidshared.data.entity_db.WidgetInfoEntity;
import local.z.androidshared.tools.SharePreferenceTool;
import local.z.androidshared.user.User;
import local.z.androidshared.widget.WidgetConst;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Messages of each kind that the Flutter side sends on "guwen.flutter" reach FlutterToApp and do their work. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {
    /**
     * Both fields are set again before every test by open().
     */
    private FlutterMainActivity activity;
    private DartExecutor dart;

    @Before
    public void open() {
        StubHost.start();
        activity = Robolectric.buildActivity(FlutterMainActivity.class).setup().get();
        // The engine is looked up only after setup(), because the activity's setup is what puts
        // "main_engine" into the cache.
        dart = FlutterEngineCache.getInstance().get("main_engine").getDartExecutor();
    }

    /** Sends {primaryAction, secondaryAction, data} from the Dart side and returns the app's reply. */
    private String send(String primary, String secondary, Object data) throws Exception {
        JSONObject msg = new JSONObject().put("primaryAction", primary).put("secondaryAction", secondary);
        // When data is null the key is left out, so the handler receives no "data" field at all.
        if (data != null) msg.put("data", data);
        // A one-element array lets the reply callback store a value the lambda could not assign to
        // a local.
        String[] reply = {null};
        // The assertion requires sendFromDart to report that the message was taken. The reply
        // arrives later, through the callback.
        assertTrue(dart.sendFromDart("guwen.flutter", StringCodec.INSTANCE.encodeMessage(msg.toString()),
                r -> reply[0] = StringCodec.INSTANCE.decodeMessage(r)));
        // Flutter's StringCodec decodes a null buffer as null, so an empty reply would keep this
        // loop waiting until waitFor's deadline fails the test.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Reads the database off the main thread, as Room asks. */
    private static <T> T db(java.util.concurrent.Callable<T> read) throws Exception {
        // A new executor is made for each read. get() blocks until the read finishes and rethrows
        // any failure wrapped in an ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get();
    }

    /**
     * For lambdas such as BooleanSupplier that cannot throw checked exceptions: any failure
     * becomes an AssertionError.
     */
    private static <T> T dbQuiet(java.util.concurrent.Callable<T> read) {
        try {
            return db(read);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier cond) {
        long end = SystemClock.uptimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            // Each round runs the tasks already due on the main looper, then sleeps 20 ms of real
            // time so server and database threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** What the app sent on the channel, as {primaryAction, secondaryAction, data} messages. */
    private boolean sent(String primary, String secondary) throws Exception {
        return sentData(primary, secondary) != null;
    }

    private JSONObject sentData(String primary, String secondary) throws Exception {
        return sentData(dart, primary, secondary);
    }

    /** The data of the last message the app sent with these actions ({} when it had none), or null. */
    public static JSONObject sentData(DartExecutor dart, String primary, String secondary) throws Exception {
        // The main looper runs first, so messages the app posted to it are in the sent list before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject found = null;
        for (Map.Entry<String, ByteBuffer> e : dart.sent) {
            JSONObject m = new JSONObject(StringCodec.INSTANCE.decodeMessage(e.getValue()));
            if (m.optString("primaryAction").equals(primary) && m.optString("secondaryAction").equals(secondary)) {
                // Every message is scanned and the last match is kept. A match without data yields
                // an empty object, so a message sent with no data is told apart from none sent
                // (null).
                found = m.has("data") ? m.getJSONObject("data") : new JSONObject();
            }
        }
        return found;
    }

    @Test
    public void settingsAndHostsAreStored() throws Exception {
        // Rotate mode 1 is stored, the activity requests portrait, and the reply is an empty
        // string.
        assertEquals("", send("setting", "setAutoRotate", new JSONObject().put("rotate", 1)));
        assertEquals(1, AppShared.Companion.getScreenRotateMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        send("setting", "setScreenKeepOn", new JSONObject().put("isOn", false));
        assertFalse(AppShared.Companion.isKeepScreenOn());

        // Both hosts are stored in the "host" preference, joined by commas, and two site URLs
        // result.
        send("hosts", "", new org.json.JSONArray().put("http://127.0.0.1/").put("http://localhost/"));
        assertEquals("http://127.0.0.1/,http://localhost/", SharePreferenceTool.INSTANCE.getString("host", ""));
        assertEquals(2, ConstShared.INSTANCE.getSiteUrls().size());

        SharePreferenceTool.INSTANCE.save("dd", "oaid-1");
        // The oaid reply is the value stored under the "dd" preference.
        assertEquals("oaid-1", send("oaid", "", null));
        // An unknown action gets an empty string back.
        assertEquals("", send("noSuchAction", "", null));
    }

    @Test
    public void audioSetsThePlayerAndReportsItsProgress() throws Exception {
        assertEquals("ok", send("audio", "updateSpeed", new JSONObject().put("speed", 1.5)));
        assertEquals(1.5f, MPlayer.INSTANCE.getSpeed(), 0.001f);
        MPlayer.INSTANCE.setTotalDuration(5000);
        // The progress reply is a JSON object whose totalMs is the duration set just above.
        JSONObject progress = new JSONObject(send("audio", "getProgress", null));
        assertEquals(5000, progress.getLong("totalMs"));
        // The player's progress goes to Flutter.
        MPlayer.INSTANCE.reset();
        // Resetting the player pushes a getProgress message to Flutter.
        assertTrue(sent("audio", "getProgress"));
    }

    @Test
    public void userSignsInByQQAndIsSaved() throws Exception {
        // Only "qq" is listed as another way to sign in.
        assertEquals("[\"qq\"]", send("user", "checkOtherLogin", null));
        send("user", "loginByQQ", null);
        // The loginByQQ reply comes back before sign-in finishes, so the test polls until Room
        // holds the user row.
        waitFor(() -> dbQuiet(() -> App.db.user().getOne()) != null);
        assertTrue(User.INSTANCE.getShared().getId() > 0);
        // The cast unboxes the value read from Room, so both sides compare as numbers.
        assertEquals(User.INSTANCE.getShared().getId(), (int) db(() -> App.db.user().getOne().getId()));
    }

    @Test
    public void widgetSettingsAreSavedForTheNextWidget() throws Exception {
        assertEquals(WidgetConst.clsNames, send("widget", "clsNames", null));
        JSONObject config = new JSONObject().put("title", "t");
        send("widget", "install", new JSONObject().put("size", "4x2").put("configId", 7).put("config", config));
        WidgetInfoEntity[] row = {null};
        // The assignment inside the lambda keeps the row found, through the array, so it can be
        // checked once the poll ends.
        waitFor(() -> (row[0] = dbQuiet(() -> App.db.widgetInfo().getUnBind())) != null);
        assertEquals(7, row[0].getConfigId());
        assertEquals("4x2", row[0].getSize());
        // The install message is stored as an unbound widget row with its configId, size and
        // config.
        assertEquals("t", row[0].getConfig().optString("title"));
    }

    @Test
    public void deepLinksOpenFlutterPages() throws Exception {
        Intent byId = new Intent().putExtra("toId", "p1").putExtra("toType", 3);
        FlutterMainActivityHelper.checkUri(activity, byId);
        // The page is opened through delayed main-looper work, so the clock is moved 2 s forward
        // before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JSONObject page = sentData("openPage", "");
        // With toType 3, the openPage message names AuthorPage and passes toId as idStr.
        assertEquals("AuthorPage", page.getString("pageName"));
        assertEquals("p1", page.getJSONObject("data").getString("idStr"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gwd://open?to=mingjus&astr=" + Uri.encode("李白")));
        FlutterMainActivityHelper.checkUri(activity, link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        JSONObject home = sentData("switchHomePage", "");
        assertEquals("李白", home.getString("keyStr"));
        assertEquals(CategoryMain.mingju.getIntValue(), home.getInt("categoryMain"));
        assertEquals(CategorySub.author.getIntValue(), home.getInt("categorySub"));
    }

    @Test
    public void appAnswersAndUnzips() throws Exception {
        assertTrue(send("getFeedbackRemarks", "", null).contains("App版本"));
        // After setup() the activity is resumed, so the reply is "false".
        assertEquals("false", send("appIsBackground", "", null));
        File zip = new File(activity.getCacheDir(), "a.zip");
        // Builds a zip in the cache directory with one UTF-8 entry. The unzip action must answer
        // "ok" and produce the same bytes in "to".
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("x.txt"));
            out.write("诗".getBytes(StandardCharsets.UTF_8));
        }
        File to = new File(activity.getCacheDir(), "unzipped");
        assertEquals("ok", send("unzip", "", new JSONObject().put("from", zip.getPath()).put("to", to.getPath())));
        assertEquals("诗", new String(Files.readAllBytes(new File(to, "x.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFavouritesWidgetTakesALineFromFlutter() throws Exception {
        JSONArray favs = new JSONArray().put(new JSONObject().put("idStr", "f1").put("nameStr", "海内存知己")
                .put("author", "王勃").put("source", "送杜少府之任蜀州").put("guishu", 1));
        // Replaces the Dart-side handler, so the app's own requests to Flutter get answers. A
        // "fav" count gets "1", any other "fav" request gets the favourites list, and everything
        // else gets "".
        dart.setDartHandler("guwen.flutter", (message, reply) -> {
            try {
                JSONObject m = new JSONObject(StringCodec.INSTANCE.decodeMessage(message));
                String answer = !m.optString("primaryAction").equals("fav") ? ""
                        : m.optString("secondaryAction").equals("count") ? "1" : favs.toString();
                reply.reply(StringCodec.INSTANCE.encodeMessage(answer));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(1, (int) coroutine((scope, c) -> FavChannel.INSTANCE.getFavoriteCountSuspend(SourceType.mingju, "", c)));
        // The scope asks for the favourite category with sub 0. The widget line is built from the
        // one favourite: its title is nameStr and its subtitle is the author followed by the
        // source in 《》.
        String scope = new JSONArray().put(new JSONObject().put("nameStr", "收藏名句")
                .put("category", CategoryMain.favorite.getIntValue()).put("categorySub", 0)).toString();
        WidgetContentEntity line = coroutine((sc, c) -> WidgetRepository.INSTANCE.getCont("4x2", 9, scope, 1, c));
        assertEquals("海内存知己", line.getTitleStr());
        assertEquals("王勃 《送杜少府之任蜀州》", line.getSubStr());
    }

    /** Runs a suspend call on another thread while the main looper turns, and returns its result. */
    @SuppressWarnings("unchecked")
    private static <T> T coroutine(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> call) throws Exception {
        // runBlocking runs on a worker thread, which leaves the test thread free to turn the main
        // looper in waitFor while the suspend call completes.
        java.util.concurrent.Future<T> f = java.util.concurrent.Executors.newSingleThreadExecutor().submit(
                () -> (T) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, call));
        waitFor(f::isDone);
        // get() returns the call's result, or rethrows its failure wrapped in an
        // ExecutionException.
        return f.get();
    }

    @Test
    public void payDownloadAndSpeechAnswer() throws Exception {
        // The pay list reply is "alipay" and speech stop answers "ok".
        assertEquals("alipay", send("pay", "payExistsPayNameList", null));
        assertEquals("ok", send("speech", "stop", null));
        // A share without its data fails with a toast, which the Flutter side shows.
        assertEquals("", send("download", "launchShare", null));
        assertTrue(sent("toast", ""));
    }
}
