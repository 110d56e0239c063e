package com.zenvovel.gwd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): opens MainActivity under Robolectric as a user would, prints the texts each screen
 * shows and saves a screenshot of it (target/screens/N.png). The steps after the start come in -Dsteps, separated
 * by ';': click=ID (a view id name), open=CLASS (an Activity), extra=KEY:VALUE (for the open that follows),
 * back, wait=MS. An Activity that a step starts is opened next, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone screen of the screenshots' size (1080 x 1920 px), so the screens lay out as they are drawn.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    private Activity top;
    /** The screens opened, the top one first; a screen that closes hands the top back to the one below. */
    private final java.util.ArrayDeque<Activity> screens = new java.util.ArrayDeque<>();
    private int shot;

    /** First of all, before the app is set up: the stub content server, which the app's base URL points at. */
    @BeforeClass
    public static void stubServer() {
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
        open(new Intent().setClassName("com.zenvovel.gwd", main.getName()));
        follow();
        show();
        Intent pending = new Intent();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains("=") ? step.substring(step.indexOf('=') + 1) : "";
            System.out.println("== " + step);
            if (step.startsWith("click=")) {
                View v = top.findViewById(top.getResources().getIdentifier(arg, "id", top.getPackageName()));
                if (v == null) throw new IllegalArgumentException("no view " + arg + " on " + top.getClass().getName());
                v.performClick();
            } else if (step.startsWith("extra=")) {
                pending.putExtra(arg.substring(0, arg.indexOf(':')), arg.substring(arg.indexOf(':') + 1));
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
                screens.pop();
                top = screens.peek();
                settle(300);
            } else {
                return;
            }
        }
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        top = controller.get();
        screens.push(top);
        settle(500);
    }

    /** Lets the main looper and the background work (HTTP to the stub server) run for a while. */
    private void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show() throws Exception {
        View root = top.getWindow().getDecorView();
        System.out.println("[" + top.getClass().getSimpleName() + "]");
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (shot++) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
