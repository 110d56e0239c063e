/*
 * Static helpers for several unrelated jobs: probing whether app tracing is on, sizing scroll bars
 * for a list layout, tinting and configuring text-field icons, rasterizing shapes, reading a
 * metadata table from a memory-mapped font, keeping a persistent counter, and building and parsing
 * JSON for an app-update request. Most methods stand alone. The tracing pair shares cached
 * reflection state through the static fields. The update helpers go together: buildUpdateParams
 * produces the request body, and parseAppInfo reads the reply, calling isVersionInRange for its
 * version-range check.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.xiaomi.push.service.k0_2;

import settings.SettingsStore;

import apps.AppUtils;

import assets.AssetUtils;
import update.AppUpdateInfo;
import update.DiffApkInfo;

import device.MagicVersionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import common.JsonUtils;
import common.LanguageUtils;

import recycler.RecyclerLayoutHelper;
import recycler.LayoutState;
import recycler.OrientationHelper;

import logging.AppLog;

import region.CountryUtils;

import tracing.TraceSupport;

import font.FontMetadata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MiscUtils {
    /**
     * Cache for the reflective tracing probe: the tag value and the Method are looked up once, on
     * the first pre-29 call to isTraceEnabled, and reused afterwards; getTagMethod and
     * setTagMethod are not touched by this class.
     */
    public static long   traceTagApp      = 0;
    public static Method isTagEnabledMethod = null;
    public static Method getTagMethod       = null;
    public static Method setTagMethod       = null;
 
    public static boolean isTraceEnabled() {
        int sdk = Build.VERSION.SDK_INT;
 
        // From API 29 tracing is queried directly, so the reflection path below runs only on older
        // releases.
        if (sdk >= 29) {
            return TraceSupport.isEnabled();   
        }
 
        try {
            // The cached Method doubles as the "already initialized" flag; traceTagApp is read in
            // the same block, so both are set together.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                Class<?>[] params = new Class[] { Long.TYPE };
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", params);
            }
            Object res = isTagEnabledMethod.invoke(null, traceTagApp);
            return (Boolean) res;
        } catch (Exception ex) {
            // A reflection failure means tracing is reported as off, unless logReflectionError
            // rethrows.
            logReflectionError("isTagEnabled", ex);
            return false;
        }
    }
 
    public static void logReflectionError(String methodName, Exception ex) {
        // An exception thrown inside the invoked method is not swallowed: its cause is rethrown
        // as-is when unchecked, or wrapped in RuntimeException otherwise; only lookup or access
        // failures are logged.
        if (ex instanceof java.lang.reflect.InvocationTargetException) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } else {
            Log.v("Trace", "Unable to call " + methodName + " via reflection", ex);
        }
    }

    /**
     * Throws IllegalArgumentException with str as its message when the condition z is false.
     */
    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Returns the scroll bar thumb size. Without smooth scrolling (z false) it counts the items
     * between the two edge children, inclusive: positions 10 and 14 give 5. With smooth scrolling
     * it is the pixel span from the first child's decorated start to the second child's decorated
     * end, capped at the total space.
     */
    public static int computeScrollExtent(LayoutState layoutState, OrientationHelper orientationHelper, View view, View view2, RecyclerLayoutHelper layoutManager, boolean z) {
        // An empty layout, an empty adapter or a missing edge child yields 0, which the other two
        // scroll helpers also return in the same cases.
        if (layoutManager.getChildCount() == 0 || layoutState.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return Math.abs(RecyclerLayoutHelper.getPosition(view) - RecyclerLayoutHelper.getPosition(view2)) + 1;
        }
        return Math.min(orientationHelper.getTotalSpace(), orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view));
    }

    public static int computeScrollOffset(
            LayoutState layoutState,
            OrientationHelper orientationHelper,
            View childClosestToStart,
            View childClosestToEnd,
            RecyclerLayoutHelper lm,
            boolean smoothScrollbarEnabled,
            boolean reverseLayout) {

        if (lm.getChildCount() == 0
                || layoutState.getItemCount() == 0
                || childClosestToStart == null
                || childClosestToEnd == null) {
            return 0;
        }

        final int minPosition     = Math.min(RecyclerLayoutHelper.getPosition(childClosestToStart), RecyclerLayoutHelper.getPosition(childClosestToEnd));
        final int maxPosition     = Math.max(RecyclerLayoutHelper.getPosition(childClosestToStart), RecyclerLayoutHelper.getPosition(childClosestToEnd));
        // Counts items scrolled past the start; with reverse layout it counts from the end
        // instead, e.g. 100 items and maxPosition 14 give 100 - 14 - 1 = 85.
        final int itemsBefore     = reverseLayout ? Math.max(0, layoutState.getItemCount() - maxPosition - 1) : Math.max(0, minPosition);

        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }

        // Smooth mode turns item counts into pixels by assuming every item has the average size of
        // those laid out.
        final int laidOutArea     = Math.abs(orientationHelper.getDecoratedEnd(childClosestToEnd) - orientationHelper.getDecoratedStart(childClosestToStart));
        final int itemRange       = Math.abs(RecyclerLayoutHelper.getPosition(childClosestToStart) - RecyclerLayoutHelper.getPosition(childClosestToEnd)) + 1;
        final float avgSizePerRow = (float) laidOutArea / itemRange;

        // Example: children at positions 10 and 14 spanning 500 px give 100 px per item;
        // itemsBefore 10 gives 1000, and if the first child starts 30 px above the padded start,
        // the result is 1000 + 30 = 1030.
        return Math.round(itemsBefore * avgSizePerRow + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(childClosestToStart)));
    }

    /**
     * Returns the full scroll range. Without smooth scrolling it is simply the item count.
     * Otherwise it extrapolates the laid-out pixels per item to all items: 500 px over 5 items
     * with 100 items total gives 100 * 100 = 10000.
     */
    public static int computeScrollRange(LayoutState layoutState, OrientationHelper orientationHelper, View view, View view2, RecyclerLayoutHelper layoutManager, boolean z) {
        if (layoutManager.getChildCount() == 0 || layoutState.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!z) {
            return layoutState.getItemCount();
        }
        return (int) ((orientationHelper.getDecoratedEnd(view2) - orientationHelper.getDecoratedStart(view)) / ((float) (Math.abs(RecyclerLayoutHelper.getPosition(view) - RecyclerLayoutHelper.getPosition(view2)) + 1)) * layoutState.getItemCount());
    }

    /**
     * Resolves a stateful tint list against the combined state of the layout and the button, then
     * applies that one colour as a fixed tint; a null or non-stateful list, or a button without a
     * drawable, leaves the icon unchanged.
     */
    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            // The layout's states come first and the button's are appended, so one lookup sees
            // both (for example the layout's error or focus state together with the button's
            // checked state).
            int[] drawableState = textInputLayout.getDrawableState();
            int[] drawableState2 = checkableImageButton.getDrawableState();
            int length = drawableState.length;
            int[] iArr = new int[drawableState2.length + length];
            System.arraycopy(drawableState, 0, iArr, 0, length);
            System.arraycopy(drawableState2, 0, iArr, length, drawableState2.length);
            int colorForState = colorStateList.getColorForState(iArr, colorStateList.getDefaultColor());
            // mutate gives the drawable its own state, so the tint does not spread to other
            // drawables sharing the same resource.
            Drawable mutate = drawable.mutate();
            mutate.setTintList(ColorStateList.valueOf(colorForState));
            checkableImageButton.setImageDrawable(mutate);
        }
    }

    /**
     * Like applyIconTint, but a non-stateful list, including null, is set directly as the tint
     * list, and an optional blend mode is applied too.
     */
    public static void setIconTint(TextInputLayout textInputLayout, CheckableImageButton checkableImageButton, ColorStateList colorStateList, PorterDuff.Mode mode) {
        Drawable drawable = checkableImageButton.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            if (colorStateList != null && colorStateList.isStateful()) {
                int[] drawableState = textInputLayout.getDrawableState();
                int[] drawableState2 = checkableImageButton.getDrawableState();
                int length = drawableState.length;
                int[] iArr = new int[drawableState2.length + length];
                System.arraycopy(drawableState, 0, iArr, 0, length);
                System.arraycopy(drawableState2, 0, iArr, length, drawableState2.length);
                drawable.setTintList(ColorStateList.valueOf(colorStateList.getColorForState(iArr, colorStateList.getDefaultColor())));
            } else {
                drawable.setTintList(colorStateList);
            }
            if (mode != null) {
                drawable.setTintMode(mode);
            }
        }
        // mutate may return a new instance, so the button is updated only when the drawable object
        // actually changed.
        if (checkableImageButton.getDrawable() != drawable) {
            checkableImageButton.setImageDrawable(drawable);
        }
    }

    /**
     * A click listener makes the icon clickable and pressable, a long-click listener makes it
     * long-clickable, and either makes it focusable; with neither, it is hidden from accessibility
     * services (1 is important-for-accessibility yes, 2 is no).
     */
    public static void setupIconAccessibility(CheckableImageButton checkableImageButton, View.OnLongClickListener onLongClickListener) {
        boolean hasOnClickListeners = checkableImageButton.hasOnClickListeners();
        boolean z = onLongClickListener != null;
        boolean z2 = hasOnClickListeners || z;
        checkableImageButton.setFocusable(z2);
        checkableImageButton.setClickable(hasOnClickListeners);
        checkableImageButton.setPressable(hasOnClickListeners);
        checkableImageButton.setLongClickable(z);
        checkableImageButton.setImportantForAccessibility(z2 ? 1 : 2);
    }

    /**
     * Maps an integer code to a scale type: 0 FIT_XY, 1 FIT_START, 2 FIT_CENTER, 3 FIT_END, 5
     * CENTER_CROP, 6 CENTER_INSIDE; any other value, 4 or negative ones included, gives CENTER.
     */
    public static ImageView.ScaleType toScaleType(int i10) {
        if (i10 == 0) {
            return ImageView.ScaleType.FIT_XY;
        }
        if (i10 == 1) {
            return ImageView.ScaleType.FIT_START;
        }
        if (i10 == 2) {
            return ImageView.ScaleType.FIT_CENTER;
        }
        if (i10 == 3) {
            return ImageView.ScaleType.FIT_END;
        }
        if (i10 != 5) return i10 != 6 ? ImageView.ScaleType.CENTER
                : ImageView.ScaleType.CENTER_INSIDE;
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Draws the shape into a new ARGB_8888 bitmap of the given width and height. The shape's
     * bounds are stretched to the bitmap for drawing and then restored, so the caller's layout of
     * the drawable is unchanged. Zero or negative sizes make createBitmap throw.
     */
    public static Bitmap toBitmap(ShapeDrawable shapeDrawable, int i10, int i11) {
        Rect bounds = shapeDrawable.getBounds();
        int i12 = bounds.left;
        int i13 = bounds.top;
        int i14 = bounds.right;
        int i15 = bounds.bottom;
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(i10, i11, Bitmap.Config.ARGB_8888);
        shapeDrawable.setBounds(0, 0, i10, i11);
        shapeDrawable.draw(new Canvas(bitmapCreateBitmap));
        shapeDrawable.setBounds(i12, i13, i14, i15);
        return bitmapCreateBitmap;
    }

    /**
     * Reads a font's table directory from a memory-mapped file, finds the table whose tag matches
     * the first constant, searches that table's data maps for either of two tags, and returns a
     * FontMetadata pointing into the data. Any failed step throws IOException.
     */
    public static FontMetadata readMetadata(MappedByteBuffer mappedByteBuffer) throws IOException {
        long j10;
        // A duplicate has its own position and byte order, so the caller's buffer is left as it
        // was.
        ByteBuffer byteBufferDuplicate = mappedByteBuffer.duplicate();
        byteBufferDuplicate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBufferDuplicate).position(byteBufferDuplicate.position() + 4);
        int i10 = byteBufferDuplicate.getShort() & 65535;
        if (i10 > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) byteBufferDuplicate).position(byteBufferDuplicate.position() + 6);
        int i12 = 0;
        // Each directory record is 16 bytes: tag, a skipped 4 bytes, the offset (read unsigned via
        // the 32-bit mask), and a skipped length. j10 ends as the matching table's offset, or -1
        // when no tag matches.
        while (true) {
            if (i12 >= i10) {
                j10 = -1;
                break;
            }
            int i13 = byteBufferDuplicate.getInt();
            ((Buffer) byteBufferDuplicate).position(byteBufferDuplicate.position() + 4);
            j10 = byteBufferDuplicate.getInt() & 4294967295L;
            ((Buffer) byteBufferDuplicate).position(byteBufferDuplicate.position() + 4);
            // table tag "meta"
            if (1835365473 == i13) {
                break;
            }
            i12++;
        }
        // The two position steps reduce to jumping to absolute offset j10, then skip 12 header
        // bytes before the unsigned count of data maps.
        if (j10 != -1) {
            ((Buffer) byteBufferDuplicate).position((int) (j10 - ((long) byteBufferDuplicate.position())) + byteBufferDuplicate.position());
            ((Buffer) byteBufferDuplicate).position(byteBufferDuplicate.position() + 12);
            long j12 = byteBufferDuplicate.getInt() & 4294967295L;
            int i14 = 0;
            // Each data map record is tag, offset and a skipped length; offsets are relative to
            // the table start, hence j11 + j10.
            while (i14 < j12) {
                int i15 = byteBufferDuplicate.getInt();
                long j11 = byteBufferDuplicate.getInt() & 4294967295L;
                byteBufferDuplicate.getInt();
                // data map tag "Emji" or "emji"
                if (1164798569 == i15 || 1701669481 == i15) {
                    ((Buffer) byteBufferDuplicate).position((int) (j11 + j10));
                    FontMetadata fontMetadata = new FontMetadata();
                    fontMetadata.buffer = byteBufferDuplicate;
                    // From here the data is read little-endian: the int at the current position is
                    // an offset to a table, and the table's stored int, subtracted from its own
                    // position, gives the start of a vtable whose first 16-bit value is its size.
                    byteBufferDuplicate.order(ByteOrder.LITTLE_ENDIAN);
                    int i16 = byteBufferDuplicate.getInt(byteBufferDuplicate.position());
                    int i17 = byteBufferDuplicate.position() + i16;
                    fontMetadata.position = i17;
                    int i18 = i17 - byteBufferDuplicate.getInt(i17);
                    fontMetadata.vtableStart = i18;
                    fontMetadata.vtableSize = ((ByteBuffer) fontMetadata.buffer).getShort(i18);
                    return fontMetadata;
                }
                i14++;
            }
        }
        // Reached when the table is missing or none of its data maps carries either tag.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Persists a per-key counter as a decimal string and returns the new value; synchronized on
     * the class so that two calls cannot read the same old value. A missing, empty or unparsable
     * value counts as 0, so the first call returns 1; a stored "41" becomes "42". A failed write
     * is ignored and the incremented value is still returned.
     */
    public static synchronized long incrementCounter(Context ctx, String pkg) {
        long cur = 0;
        String raw = null;
        try {
            raw = SettingsStore.getValue(ctx, pkg, null, null);
            if (!TextUtils.isEmpty(raw)) {
                cur = Long.parseLong(raw);
            }
        } catch (Throwable t) {
        }

        long next = cur + 1;
        try {
            SettingsStore.putValue(ctx, pkg, Long.toString(next), null);
        } catch (Throwable t2) {
        }
        return next;
    }

    /**
     * Returns true when targetVersionInfos is absent, unreadable or empty, or when any entry has
     * non-negative start and end with start <= currentVersion <= end. Entries that fail to parse
     * or lack a bound are skipped, so an array holding only such entries yields false.
     */
    public static boolean isVersionInRange(JSONObject json, long currentVersion) {
        JSONArray arr = null;
        try {
            if (json.has("targetVersionInfos")) {
                arr = json.getJSONArray("targetVersionInfos");
            }
        } catch (Throwable t) {
            AppLog.warn("JsonKit", "get json array error" + t);
        }
        if (arr == null || arr.length() == 0) {
            // No ranges => allow update
            return true;
        }

        for (int i = 0; i < arr.length(); i++) {
            JSONObject info = null;
            try {
                info = arr.getJSONObject(i);
            } catch (Throwable t2) {
                AppLog.warn("AppMarketDetailRequest", "checkIsInRange, parse Info error " + t2);
            }
            if (info == null) {
                continue;
            }
            long start = JsonUtils.optLong(info, "start", -1L);
            long end = JsonUtils.optLong(info, "end", -1L);
            if (start < 0 || end < 0) {
                continue;
            }
            if (currentVersion >= start && currentVersion <= end) {
                return true;
            }
        }
        return false;
    }

    public static String truncateString(String input) {
        // Inputs longer than 127 characters are cut to their first 127; shorter ones are returned
        // unchanged.
        int max = 127;
        return input.length() <= max ? input : input.substring(0, max);
    }

    /**
     * Decodes image bytes read by path into a drawable. Any failure, including a read or decode
     * error, returns null. The stream is always closed in finally.
     */
    public static BitmapDrawable loadBitmapDrawable(Context ctx, String zipPath) {
        ByteArrayInputStream in = null;
        try {
            in = new ByteArrayInputStream(AssetUtils.readBytes(zipPath));

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The source is treated as 480 dpi and scaled to the device density, so on a 240 dpi
            // screen it decodes at half size.
            opt.inDensity = 480;
            opt.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
            Bitmap bmp = BitmapFactory.decodeStream(in, null, opt);
            BitmapDrawable dr = new BitmapDrawable(ctx.getResources(), bmp);
            return dr;
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }
    /**
     * Parses an update-query reply into a new result object, copying errorCode and errorMessage
     * and adding at most one AppUpdateInfo built from "data". Parse errors are logged and the
     * partly filled result is still returned, never null.
     */
    public static k0_2 parseAppInfo(Context ctx, String jsonStr) {
        k0_2 result = new k0_2(2, false);
        try {
            JSONObject root = new JSONObject(jsonStr);
            result.c = JsonUtils.optString(root, "errorCode");
            result.d = JsonUtils.optString(root, "errorMessage");
            ArrayList infos = new ArrayList();
            result.b = infos;

            JSONObject data = JsonUtils.optJSONObject(root, "data");
            if (data == null) {
                AppLog.warn("AppMarketDetailRequest", "data is null");
                return result;
            }
            AppUpdateInfo info = new AppUpdateInfo();
            infos.add(info);
            info.appName = JsonUtils.optString(data, "appName");
            info.packageName = JsonUtils.optString(data, "packageName");
            info.versionName = JsonUtils.optString(data, "verName");
            info.iconUrl = JsonUtils.optString(data, "iconUrl");
            info.updateDescription = JsonUtils.optString(data, "verUptDes");
            info.fileSize = JsonUtils.optLong(data, "fileSize", 0L);
            info.pkgChannel = JsonUtils.optString(data, "pkgChannel");
            info.subChannel = JsonUtils.optString(data, "subChannel");
            info.installed = false;
            info.enabled = true;

            JSONObject diff = JsonUtils.optJSONObject(data, "diffApk");
            if (diff != null) {
                DiffApkInfo diffInfo = new DiffApkInfo();
                info.diffApk = diffInfo;
                // updateType is 1 only when a diffApk object is present; otherwise it keeps its
                // default.
                info.updateType = 1;
                diffInfo.fileSize = JsonUtils.optLong(diff, "fileSize", 0L);
            }

            String forceStr = JsonUtils.optString(data, "forced");
            AppLog.info("AppMarketDetailRequest", "forcedStr=" + forceStr);
            // The "forced" flag matches "Y" case-insensitively. When packageStrategy has
            // forceUpdate, its value overrides this: 0 means forced and any other value means not
            // forced, and if reading it fails the default of 1 leaves the update not forced.
            boolean bForce = "Y".equalsIgnoreCase(forceStr);
            JSONObject ps = JsonUtils.optJSONObject(data, "packageStrategy");
            boolean allowUpdate = true;
            long curVer = 0;
            if (ps != null) {
                if (ps.has("forceUpdate")) {
                    int forceFlag = 1;
                    try {
                        if (ps.has("forceUpdate")) {
                            forceFlag = ps.getInt("forceUpdate");
                        }
                    } catch (Throwable t) {
                        AppLog.warn("JsonKit", "get json int error" + t);
                    }
                    AppLog.info("AppMarketDetailRequest", "force flag=" + forceFlag);
                    bForce = forceFlag == 0;
                }
                // The running app's own version code, parsed to a long (0 if unavailable), is
                // checked against the strategy's version ranges.
                PackageInfo pi = AppUtils.getPackageInfoOrNull(ctx, ctx.getPackageName());
                String curVerStr = AppUtils.getVersionCodeString(pi);
                curVer = AppUtils.parseLongOrZero(curVerStr);
                allowUpdate = isVersionInRange(ps, curVer);
            } else {
                AppLog.info("AppMarketDetailRequest", "package strategy is null");
            }
            info.forced = bForce ? "Y" : "N";
            // When the current version is outside every range, versionCode stays unset while the
            // other fields are kept.
            if (allowUpdate) {
                info.versionCode = JsonUtils.optString(data, "verCode");
            } else {
                AppLog.info("AppMarketDetailRequest", "current version not in range, " + curVer);
            }
        } catch (Throwable t) {
            AppLog.error("AppMarketDetailRequest", "parse App Info error " + t);
        }
        return result;
    }

    /**
     * Builds the update-query request body: the target package, its installed version code and
     * hash, and a terminalInfo object describing the device, the system and the store client. On
     * any exception it logs and returns whatever was put so far; terminalInfo is added last, so it
     * is left out entirely if an earlier step threw.
     */
    public static String buildUpdateParams(Context ctx, String pkg) {
        JSONObject body = new JSONObject();
        try {
            PackageInfo localPi = AppUtils.getPackageInfoOrNull(ctx, pkg);
            // A package that is not installed gives version 0 here, through the null PackageInfo.
            long oldVer = AppUtils.parseLongOrZero(AppUtils.getVersionCodeString(localPi));

            body.put("packageName", pkg);
            body.put("oldVercode", oldVer);
            body.put("oldIdentifier", AppUtils.getInstalledAppSha256(ctx, pkg));

            JSONObject term = new JSONObject();
            long marketVerCode = AppUtils.parseLongOrZero(
                    AppUtils.getVersionCodeString(
                            AppUtils.getPackageInfoOrNull(ctx, "com.hihonor.appmarket")));
            term.put("apkVer", marketVerCode);

            PackageInfo marketPi = AppUtils.getPackageInfoOrNull(ctx, "com.hihonor.appmarket");
            term.put("apkVerName", marketPi != null ? marketPi.versionName : "");

            term.put("country", CountryUtils.getCountryCode(ctx));
            term.put("htype", android.os.Build.MODEL);
            term.put("language", LanguageUtils.getLanguage());
            term.put("languageTag", Locale.getDefault().toLanguageTag());
            term.put("magicVersion", MagicVersionUtils.getMagicVersion());

            // System properties are read once and cached in static fields of SettingsStore, so
            // later calls reuse them; a null value is read again next time.
            String displayId = SettingsStore.buildDisplayId;
            if (displayId == null) {
                displayId = SettingsStore.getSystemProperty("ro.build.display.id");
                SettingsStore.buildDisplayId = displayId;
            }
            term.put("magicSysVersion", displayId);
            term.put("osVer", android.os.Build.VERSION.RELEASE);
            term.put("pName", "com.hihonor.appmarket");

            term.put("thirdApkVer", oldVer);

            PackageInfo thirdPi = AppUtils.getPackageInfoOrNull(ctx, pkg);
            term.put("thirdApkVerName", thirdPi != null ? thirdPi.versionName : "");
            term.put("thirdPkgName", pkg);
            term.put("timestamp", System.currentTimeMillis());

            String userType = SettingsStore.logUserType;
            if (userType == null) {
                userType = SettingsStore.getSystemProperty("ro.logsystem.usertype");
                SettingsStore.logUserType = userType;
            }
            term.put("userType", userType);

            // telecomOper
            String cached = SettingsStore.vendor;
            String tele = null;
            // The vendor cache is treated as empty when it is "" as well as null. Otherwise the
            // first vendor property is tried, then the second one, and the result is cached even
            // when it is empty.
            if (!TextUtils.isEmpty(cached)) {
                tele = cached;
            } else {
                tele = SettingsStore.getSystemProperty("msc.sys.vendor");
                if (TextUtils.isEmpty(tele)) {
                    tele = SettingsStore.getSystemProperty("ro.hw.vendor");
                }
                SettingsStore.vendor = tele;
            }
            term.put("telecomOper", tele);

            term.put("deliveryCountry", SettingsStore.getDeliveryCountry());
            term.put("androidApiVersion", android.os.Build.VERSION.SDK_INT);

            term.put("requestSource", 9);

            body.put("terminalInfo", term);
        } catch (Throwable t) {
            AppLog.warn("AppMarketDetailRequest", "create params error");
        }
        return body.toString();
    }
    /**
     * Returns the union of the "services" arrays in two JSON strings as a new JSON string.
     * Identical inputs are returned as-is without parsing. An empty input contributes nothing. A
     * non-empty input without a "services" array makes getJSONArray throw JSONException.
     */
    public static String mergeServices(String oldOpt, String newOpt) throws JSONException {
        if (oldOpt.equals(newOpt)) {
            return newOpt;
        }
        // The HashSet drops duplicate names, and the output order follows the set's iteration, not
        // the input order.
        HashSet<String> set = new HashSet();

        if (!android.text.TextUtils.isEmpty(oldOpt)) {
            JSONObject oldJson = new JSONObject(oldOpt);
            JSONArray oldArr = oldJson.getJSONArray("services");
            for (int i = 0; i < oldArr.length(); i++) {
                set.add(oldArr.getString(i));
            }
        }

        if (!android.text.TextUtils.isEmpty(newOpt)) {
            JSONObject newJson = new JSONObject(newOpt);
            JSONArray newArr = newJson.getJSONArray("services");
            for (int i = 0; i < newArr.length(); i++) {
                set.add(newArr.getString(i));
            }
        }

        // When neither input has any service, an empty string is returned rather than an object
        // with an empty array.
        if (set.isEmpty()) {
            return "";
        }

        JSONObject outJson = new JSONObject();
        JSONArray outArr = new JSONArray();
        for (String s : set) {
            outArr.put(s);
        }
        outJson.put("services", outArr);
        return outJson.toString();
    }

}
