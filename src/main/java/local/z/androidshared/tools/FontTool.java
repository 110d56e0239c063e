/*
 * Supplies Typefaces loaded from font files in ConstShared's font directory or from app assets,
 * and resolves a font ident to a file path or a system name. Both lookups scan ConstShared's font
 * list for an entry whose file ident equals the given one. getFontIdent reads the stored ident
 * from preferences, and a static text scale is kept for all callers.
 */
package local.z.androidshared.tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

import local.z.androidshared.ConstShared;

public final class FontTool {

    public static final FontTool INSTANCE = new FontTool();
    /**
     * Process-wide text scale with a default of 1, read and written through the static accessors
     * below.
     */
    public static float txtScale = 1f;

    private FontTool() {}

    public static Typeface getHeitiJ_SX() {
        // Each call loads the file from the font directory again; no Typeface is cached between
        // calls.
        Typeface typeface = Typeface.createFromFile(ConstShared.INSTANCE.getDIR_FONT() + "heitijt.ttf");
        Intrinsics.checkNotNullExpressionValue(typeface, "createFromFile(...)");
        return typeface;
    }

    public static Typeface getYuekaiJ_SX() {
        Typeface typeface = Typeface.createFromFile(ConstShared.INSTANCE.getDIR_FONT() + "yuekaijt.ttf");
        Intrinsics.checkNotNullExpressionValue(typeface, "createFromFile(...)");
        return typeface;
    }

    public static Typeface getSSJT() {
        Typeface typeface = Typeface.createFromFile(ConstShared.INSTANCE.getDIR_FONT() + "ssjt.ttf");
        Intrinsics.checkNotNullExpressionValue(typeface, "createFromFile(...)");
        return typeface;
    }

    public static Typeface getYYYS() {
        Typeface typeface = Typeface.createFromFile(ConstShared.INSTANCE.getDIR_FONT() + "yyys.ttf");
        Intrinsics.checkNotNullExpressionValue(typeface, "createFromFile(...)");
        return typeface;
    }

    public static Typeface getDefault() {
        return defaultTypeface();
    }

    public static Typeface defaultTypeface() {
        Typeface typeface = Typeface.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(typeface, "DEFAULT");
        return typeface;
    }

    public static Typeface getDefaultJ_SX(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Loaded from the app's assets instead of the font directory, which is why a Context is
        // needed.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "flutter_assets/assets/fonts/dream8.ttf");
        Intrinsics.checkNotNullExpressionValue(typeface, "createFromAsset(...)");
        return typeface;
    }

    public static Typeface getDiansongJ_SX(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "flutter_assets/assets/fonts/jhls.ttf");
        Intrinsics.checkNotNullExpressionValue(typeface, "createFromAsset(...)");
        return typeface;
    }

    /**
     * An unknown ident falls back to the first configured font, and an empty font list throws
     * NoSuchElementException; a matched font whose ident is "default" maps to "", any other to
     * font directory + ident + ".ttf", e.g. "abc" gives the directory followed by "abc.ttf".
     */
    public static String getFontPath(final String ident) {
        Intrinsics.checkNotNullParameter(ident, "ident");
        ConstShared.FontEntity fontEntity = null;
        ConstShared.FontEntity[] allFonts = ConstShared.INSTANCE.getFonts();
        for (ConstShared.FontEntity font : allFonts) {
            if (Intrinsics.areEqual(font.getFileIdentStr(), ident)) {
                fontEntity = font;
                break;
            }
        }
        if (fontEntity == null) {
            ConstShared.FontEntity[] fonts = ConstShared.INSTANCE.getFonts();
            if (fonts.length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            fontEntity = fonts[0];
        }
        if (Intrinsics.areEqual(fontEntity.getFileIdentStr(), "default")) {
            return "";
        }
        return ConstShared.INSTANCE.getDIR_FONT() + fontEntity.getFileIdentStr() + ".ttf";
    }

    public static String getFontIdent() {
        final SharePreferenceTool prefs = SharePreferenceTool.INSTANCE;
        // Reads the ident stored under "font_ident", using ConstShared's default font name when
        // none is saved.
        return prefs.getString("font_ident", ConstShared.INSTANCE.getDefaultFontName());
    }

    public static String getSystemName(final String ident) {
        Intrinsics.checkNotNullParameter(ident, "ident");
        ConstShared.FontEntity fontEntity = null;
        for (ConstShared.FontEntity font : ConstShared.INSTANCE.getFonts()) {
            if (Intrinsics.areEqual(font.getFileIdentStr(), ident)) {
                fontEntity = font;
                break;
            }
        }
        // Unlike getFontPath there is no fallback to the first font: an unknown ident or a null
        // system name both give "default".
        final String systemName = (fontEntity != null) ? fontEntity.getSystemName() : null;
        return (systemName == null) ? "default" : systemName;
    }

    public static float getTxtScale() {
        return txtScale;
    }

    public static void setTxtScale(final float txtScale) {
        FontTool.txtScale = txtScale;
    }
}
