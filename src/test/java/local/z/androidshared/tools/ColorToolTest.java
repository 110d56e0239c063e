/*
 * Inits ColorTool with the default theme. Every constant of the three colour-name enums is looked
 * up with the current main and sub offsets, and the name is used as the failure message. Each test
 * runs the same check, once with default resources and once with the night qualifier.
 */
package local.z.androidshared.tools;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import com.zenvovel.gwd.ColorName;

import local.z.androidshared.ColorNameShared;
import local.z.androidshared.ColorShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every colour name the screens ask for has a theme colour, by day and by night. */
@RunWith(RobolectricTestRunner.class)
public class ColorToolTest {
    private void checkAll() {
        ColorTool.INSTANCE.init(ColorTool.THEME.DEFAULT.getIntVal());
        for (Enum<?>[] names : new Enum<?>[][]{ColorShared.Name.values(), ColorNameShared.values(), ColorName.values()}) {
            for (Enum<?> n : names) {
                // Skipped, since the check below rejects Color.TRANSPARENT.
                if (n.name().equals("transparent")) continue;
                int c = ColorTool.INSTANCE.getNowColor(n.name(), ColorTool.INSTANCE.getOffsetMain(), ColorTool.INSTANCE.getOffsetSub());
                assertNotEquals(n.name(), Color.TRANSPARENT, c);
                // -1 is also rejected. As an ARGB int it is 0xFFFFFFFF, opaque white, so a name
                // resolving to pure white would fail too.
                assertNotEquals(n.name(), -1, c);
            }
        }
    }

    @Test
    public void dayTheme() {
        checkAll();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "night")
    public void nightTheme() {
        checkAll();
    }
}
