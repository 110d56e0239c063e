package com.zenvovel.gwd;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.media3.session.MediaSessionService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.StringCodec;

import local.z.androidshared.audio.PlaybackService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): opens MainActivity under Robolectric as a user would, prints the texts each screen
 * shows and saves a screenshot of it (target/screens/N.png). The steps after the start come in -Dsteps, separated
 * by ';': click=ID (a view id name), tap=TEXT (a view's text), type=ID:TEXT, ime=ID (the field's keyboard action),
 * scroll=ID (a list to its end), swipe=ID (a pager to its next page), open=CLASS (an Activity),
 * extra=KEY:VALUE or KEY:int:N (for the open that follows), back, wait=MS (of the app's clock), widget=CLASS (a
 * home-screen widget, as the launcher places it), notification=TITLE (a button of the latest
 * notification), dart=JSON (a message from the Dart side to the Flutter host).
 * An Activity that a step starts is opened next, as Android would; the one below is paused, and resumed when the
 * top one closes. Each screen's texts come with those of an open dialog and of the latest toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone screen of the screenshots' size (1080 x 1920 px), so the screens lay out as they are drawn.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    private Activity top;
    /** The screens opened, the top one first; a screen that closes hands the top back to the one below. */
    private final java.util.ArrayDeque<ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<>();
    private int shot;
    /** The player's media session service, which the app binds and its notification's buttons start. */
    private ServiceController<PlaybackService> player;
    /** The home-screen widget shown in place of the top screen (0: none), of the widgets placed. */
    private int widget, widgets;
    /** How many of the messages the app sent to Flutter were printed. */
    private int sentShown;

    /** First of all, before the app is set up: the stub content server, which the app's base URL points at. */
    @BeforeClass
    public static void stubServer() {
        // One seed for the server's picks, so that the same steps meet the same game keys and quiz questions.
        System.setProperty("stub.seed", "1");
        StubHost.start();
    }

    @Test
    public void start() throws Exception {
        Class<?> main;
        try {
            main = Class.forName("com.zenvovel.gwd.MainActivity");
        } catch (ClassNotFoundException e) {
            System.out.println("MainActivity is not in the build yet: nothing to start.");
            return;
        }
        // Android's part for the player's media session service, which Robolectric doesn't run by itself: it runs,
        // and the player's bind reaches it.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, PlaybackService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, PlaybackService.class),
                (player = Robolectric.buildService(PlaybackService.class).create()).get().onBind(bind));
        open(new Intent().setClassName("com.zenvovel.gwd", main.getName()));
        follow();
        show();
        Intent pending = new Intent();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains("=") ? step.substring(step.indexOf('=') + 1) : "";
            System.out.println("== " + step);
            String key = arg.split(":", 2)[0], value = arg.substring(Math.min(arg.length(), key.length() + 1));
            if (step.startsWith("click=")) {
                byId(arg).performClick();
            } else if (step.startsWith("tap=")) {
                View v = find(u -> u instanceof TextView && ((TextView) u).getText().toString().equals(arg));
                if (v == null) throw new IllegalArgumentException("no text " + arg + " on " + top.getClass().getName());
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
            } else if (step.startsWith("type=")) {
                TextView field = (TextView) byId(key);
                field.requestFocus();
                field.setText(value);
            } else if (step.startsWith("ime=")) {
                TextView field = (TextView) byId(arg);
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
            } else if (step.startsWith("scroll=")) {
                RecyclerView list = (RecyclerView) byId(arg);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            } else if (step.startsWith("swipe=")) {
                ViewPager pager = (ViewPager) byId(arg);
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else if (step.startsWith("extra=")) {
                if (value.startsWith("int:")) pending.putExtra(key, Integer.parseInt(value.substring(4)));
                else pending.putExtra(key, value);
            } else if (step.startsWith("widget=")) {
                // The launcher's part: a widget id bound to the provider, and the update broadcast for it.
                // It goes to that provider alone, as Android sends it (Robolectric's sendBroadcast would hand it to
                // every receiver of the action).
                ComponentName provider = new ComponentName(top, arg);
                widget = ++widgets;
                shadowOf(AppWidgetManager.getInstance(top)).bindAppWidgetId(widget, provider);
                ((BroadcastReceiver) Class.forName(arg).getDeclaredConstructor().newInstance()).onReceive(top.getApplicationContext(),
                        new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
            } else if (step.startsWith("notification=")) {
                // A button of the latest notification (the player's, e.g. Prev or Next): the system starts the
                // player's service with its intent.
                NotificationManager manager = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
                java.util.List<Notification> shown = shadowOf(manager).getAllNotifications();
                for (Notification.Action action : shown.get(shown.size() - 1).actions) {
                    if (action.title.toString().equals(arg)) player.withIntent(shadowOf(action.actionIntent).getSavedIntent()).startCommand(0, 0);
                }
            } else if (step.startsWith("dart=")) {
                DartExecutor dart = ((FlutterActivity) top).getFlutterEngine().getDartExecutor();
                dart.sendFromDart("guwen.flutter", StringCodec.INSTANCE.encodeMessage(arg),
                        r -> System.out.println("answer: " + StringCodec.INSTANCE.decodeMessage(r)));
            } else if (step.startsWith("open=")) {
                top.startActivity(pending.setClassName(top, arg));
                pending = new Intent();
            } else if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.startsWith("wait=")) {
                settle(Long.parseLong(arg));
            }
            settle(300);
            follow();
            show();
        }
    }

    /** Opens what the top screen started (as Android would), and goes back to the screen below when one closes. */
    private void follow() throws Exception {
        while (true) {
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (top.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                top = screens.peek().resume().get();
                settle(300);
            } else {
                return;
            }
        }
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!screens.isEmpty()) screens.peek().pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        top = controller.get();
        screens.push(controller);
        widget = 0;
        settle(500);
    }

    /** Lets ms of the app's clock pass on the main looper, while the background work (HTTP to the stub server) runs. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What is shown: the top screen (or the widget placed last), laid out on the phone's screen. */
    private View root() {
        View root = widget != 0 ? shadowOf(AppWidgetManager.getInstance(top)).getViewFor(widget) : top.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The first shown view that the test takes, in the open dialog, else on the screen. */
    private View find(Predicate<View> test) {
        View found = dialog() != null ? find(dialog().getWindow().getDecorView(), test) : null;
        return found != null ? found : find(root(), test);
    }

    private static View find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return null;
        if (test.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    private View byId(String name) {
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        View v = find(u -> u.getId() == id);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on " + top.getClass().getName());
        return v;
    }

    private void show() throws Exception {
        View root = root();
        System.out.println("[" + (widget != 0 ? "widget " + widget : top.getClass().getSimpleName()) + "]");
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(texts);
        if (dialog() != null) {
            StringBuilder dialog = new StringBuilder("dialog: ");
            collect(dialog().getWindow().getDecorView(), dialog);
            System.out.println(dialog);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        if (top instanceof FlutterActivity) {
            DartExecutor dart = ((FlutterActivity) top).getFlutterEngine().getDartExecutor();
            for (; sentShown < dart.sent.size(); sentShown++) {
                System.out.println("to flutter: " + StringCodec.INSTANCE.decodeMessage(dart.sent.get(sentShown).getValue()));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (shot++) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** The texts shown on the phone's screen, in the order of the views. */
    private static void collect(View root, StringBuilder texts) {
        find(root, v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(((TextView) v).getText()).append(" | ");
            return false;
        });
    }
}
