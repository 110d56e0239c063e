/*
 * Before each test, sets the white theme and puts three colour names into ColorTool's shared
 * dictionary. The tests then check that a ColorLinearLayout's rounded background and a
 * ScalableTextView's colours resolve through those names, and that its size follows FontTool's
 * global text scale. The scale is reset to 1 after each test so later tests are not affected.
 */
package local.z.androidshared.unit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import org.robolectric.RuntimeEnvironment;

import local.z.androidshared.tools.ColorTool;
import local.z.androidshared.tools.FontTool;
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout;
import local.z.androidshared.unit.ui_elements.ScalableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Colour and scalable views take their colours from theme names through ColorTool. */
@RunWith(RobolectricTestRunner.class)
public class ColorViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void theme() {
        ColorTool.INSTANCE.setNowTheme(ColorTool.THEME.WHITE.getIntVal());
        // The dictionary outlives a single test; put overwrites each key, so every test starts
        // from the same three values.
        ColorTool.INSTANCE.getDict().put("ban", 0xff112233);
        ColorTool.INSTANCE.getDict().put("black", 0xff333333);
        ColorTool.INSTANCE.getDict().put("link", 0xff0066cc);
    }

    @After
    public void reset() {
        FontTool.setTxtScale(1f);
    }

    @Test
    public void colourViewBackgroundComesFromThemeName() {
        ColorLinearLayout layout = new ColorLinearLayout(ctx);
        layout.setBg("ban", 6, 1f);
        GradientDrawable bg = (GradientDrawable) layout.getBackground();
        assertEquals(0xff112233, bg.getColor().getDefaultColor());
        assertEquals(6f, bg.getCornerRadius(), 0f);
    }

    @Test
    public void scalableTextViewAppliesColourNamesAndScaledSize() {
        FontTool.setTxtScale(1.5f);
        ScalableTextView label = new ScalableTextView(ctx);
        label.setTargetSize(20f);
        // A target of 20 at scale 1.5 gives 30.
        assertEquals(30f, label.getTextSize(), 0.01f);

        label.setTextColorName("black", "link");
        assertEquals(0xff333333, label.getCurrentTextColor());
        // The second name given above is the colour used while the view is selected.
        label.setSelected(true);
        assertEquals(0xff0066cc, label.getCurrentTextColor());
    }
}
