/*
 * Wraps one untyped target object and serves many unrelated interface methods over it, each method
 * casting target to the type it needs: a PayTask, a MediaCodec, a ContentInfo.Builder, a WebView
 * provider factory boundary, a database open helper, a RecyclerView, a preferences wrapper, a
 * separator string, or a list of entries. The constructor used fixes target, so a method that
 * casts it to a different type fails with ClassCastException. Most of the code keeps the list from
 * the type-16 constructor sorted by each entry's b field: g inserts, d, l and h query by time, and
 * n drops finished entries. Throughout, -9223372036854775807L marks an unset end (d field) or
 * unset result.
 */
package app.codec;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class CompatHolder implements e7.b_2, l.w2_2, h4.p_2, q6.f_2, gb.d_2, l0.c_2, r1.l_2, v1.a_2, w3.b_2 {

    /**
     * getInstance creates this lazily with double-checked locking, and volatile lets other threads
     * see the finished object before they skip the lock; its target stays null.
     */
    public static volatile CompatHolder instance;
    public Object target;

    public CompatHolder(Object target) {
        this.target = target;
    }

    public static CompatHolder getInstance() {
        if (instance == null) {
            synchronized (CompatHolder.class) {
                if (instance == null) {
                    instance = new CompatHolder();
                }
            }
        }
        return instance;
    }

    @Override
    public void a() {
        ((PayTask) this.target).dismissLoading();
    }

    @Override
    public void b(Bundle bundle) {
        ((MediaCodec) this.target).setParameters(bundle);
    }

    @Override
    public l0.f_2 build() {
        return new l0.f_2(new ContentInfoImpl(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * Queues size bytes from offset 0 of input buffer i.
     */
    @Override
    public void c(int i, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.target).queueInputBuffer(i, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void clear() {
        ((ArrayList)this.target).clear();
    }

    /**
     * Returns the next time after timeUs at which the active entry changes, or Long.MIN_VALUE if
     * none follows. Example with {b=0,d=5} and {b=10, d unset}: timeUs 3 gives 5, timeUs 7 gives
     * 10 since 5 has passed, and timeUs 12 gives Long.MIN_VALUE because the last entry never ends.
     */
    @Override
    public long d(long timeUs) {
        long j;
        ArrayList seekPoints = (ArrayList) this.target;
        if (seekPoints.isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (timeUs < ((y2.a_2) seekPoints.get(0)).b) {
            return ((y2.a_2) seekPoints.get(0)).b;
        }
        int i = 1;
        while (true) {
            if (i >= seekPoints.size()) {
                long j2 = ((y2.a_2) y7.q_2.k(seekPoints)).d;
                // Past the last start, only that entry's own end can still change anything.
                return j2 == -9223372036854775807L || timeUs >= j2 ? Long.MIN_VALUE : j2;
            }
            long j3 = ((y2.a_2) seekPoints.get(i)).b;
            if (timeUs < j3) {
                j = ((y2.a_2) seekPoints.get(i - 1)).d;
                // An end counts only when set, strictly after timeUs and before the next start;
                // otherwise the next start is the change point.
                if (j != -9223372036854775807L && j > timeUs && j < j3) {
                    break;
                }
                j = j3;
                break;
            }
            i++;
        }
        return j;
    }

    @Override
    public void flush() {
    }

    /**
     * Inserts seekPoint in b order, after entries with equal b, and returns whether it is the
     * entry in effect at actualSeekTimeUs. Example: entries at b=0 and b=10, inserting b=5 with no
     * end and actual time 12: the entry at 10 has begun by 12 and overrides, so it lands at index
     * 1 and returns false.
     */
    @Override
    public boolean g(y2.a_2 seekPoint, long actualSeekTimeUs) {
        ArrayList seekPoints = (ArrayList) this.target;
        long j = seekPoint.b;
        h1.f_2.b(j != -9223372036854775807L);
        // True when the new entry starts by actualSeekTimeUs and has no end or ends after it; the
        // nested ternary is 0 exactly when d equals the unset value.
        boolean z = j <= actualSeekTimeUs && ((seekPoint.d > -9223372036854775807L ? 1 : (seekPoint.d == -9223372036854775807L ? 0 : -1)) == 0 || actualSeekTimeUs < seekPoint.d);
        for (int i = seekPoints.size() - 1; i >= 0; i--) {
            if (j >= ((y2.a_2) seekPoints.get(i)).b) {
                seekPoints.add(i + 1, seekPoint);
                return z;
            }
            // A later-starting entry already begun by actualSeekTimeUs takes over from the new
            // one.
            if (((y2.a_2) seekPoints.get(i)).b <= actualSeekTimeUs) {
                z = false;
            }
        }
        seekPoints.add(0, seekPoint);
        return z;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
    }

    /**
     * Returns the a field of the last entry starting at or before timeUs, or y7.z0_2.e when none
     * has started or that entry's end is at or before timeUs.
     */
    @Override
    public y7.h0_2 h(long timeUs) {
        int seekIndex = findSeekIndex(timeUs);
        if (seekIndex == 0) {
            y7.f0_2 listState = y7.h0_2.b;
            return y7.z0_2.e;
        }

        ArrayList seekPoints = (ArrayList) this.target;
        int preSeekIndex = seekIndex - 1;
        y2.a_2 preSeekPoint = (y2.a_2) seekPoints.get(preSeekIndex);
        long endTimeUs = preSeekPoint.d;
        if (endTimeUs != -9223372036854775807L && timeUs >= endTimeUs) {
            y7.f0_2 listState = y7.h0_2.b;
            return y7.z0_2.e;
        }
        return preSeekPoint.a;
    }

    /**
     * A helper without a database name accepts only ":memory:"; a named helper accepts fileName
     * when it equals that name or both match after bb.h.Z. Mismatches throw
     * IllegalArgumentException before openHelper.G() is called.
     */
    @Override
    public w3.a_2 i(String fileName) {
        sa.h.e(fileName, "fileName");
        x3.b_2 openHelper = (x3.b_2) this.target;
        String openHelperDatabaseName = openHelper.getDatabaseName();
        if (openHelperDatabaseName == null) {
            if (!fileName.equals(":memory:")) {
                throw new IllegalArgumentException(("This driver is configured to open an in-memory database but a file-based named '" + fileName + "' was requested.").toString());
            }
        } else if (!openHelperDatabaseName.equals(fileName) && !bb.h.Z(openHelperDatabaseName).equals(bb.h.Z(fileName))) {
            throw new IllegalArgumentException(("This driver is configured to open a database named '" + openHelper.getDatabaseName() + "' but '" + fileName + "' was requested.").toString());
        }
        return new z3.a_2(openHelper.G());
    }

    @Override
    public String[] j() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    public boolean onCommand(int command, int sequence, Bundle sessionData) {
        return false;
    }

    /**
     * A missing child at the index is skipped, but removeViewAt still runs for that index.
     */
    public void removeChildAt(int toolbarLocation) {
        ViewGroup toolbarLayout = (RecyclerView) this.target;
        View toolbarThumb = toolbarLayout.getChildAt(toolbarLocation);
        if (toolbarThumb != null) {
            RecyclerView.I(toolbarThumb);
            toolbarThumb.clearAnimation();
        }
        toolbarLayout.removeViewAt(toolbarLocation);
    }

    @Override
    public void k() {
    }

    public m0.e_2 createDecoder(int height) {
        return null;
    }

    public m0.e_2 createEncoder(int height) {
        return null;
    }

    @Override
    public Object f(Object trackName, ja.c_2 continuation) {
        ((k0.a_2) this.target).accept(trackName);
        return da.k_2.a;
    }

    // Index of the first entry starting after the given time, or the list size if none does.
    public int findSeekIndex(long timeUs) {
        ArrayList seekPoints = (ArrayList) this.target;
        for (int i = 0; i < seekPoints.size(); i++) {
            if (timeUs < ((y2.a_2) seekPoints.get(i)).b) {
                return i;
            }
        }
        return seekPoints.size();
    }

    /**
     * Returns the latest time at or before timeUs where the active entry changed: an exact start,
     * the covering entry's start, or the previous entry's end once passed. Example with {b=0,d=5}
     * and {b=10}: timeUs 3 gives 0, 7 gives 5, 10 gives 10.
     */
    @Override
    public long l(long timeUs) {
        ArrayList seekPoints = (ArrayList) this.target;
        if (seekPoints.isEmpty() || timeUs < ((y2.a_2) seekPoints.get(0)).b) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < seekPoints.size(); i++) {
            long j = ((y2.a_2) seekPoints.get(i)).b;
            if (timeUs == j) {
                return j;
            }
            if (timeUs < j) {
                y2.a_2 previousSeekPoint = (y2.a_2) seekPoints.get(i - 1);
                long j2 = previousSeekPoint.d;
                return (j2 == -9223372036854775807L || j2 > timeUs) ? previousSeekPoint.b : j2;
            }
        }
        y2.a_2 lastSeekPoint = (y2.a_2) y7.q_2.k(seekPoints);
        long j3 = lastSeekPoint.d;
        return (j3 == -9223372036854775807L || timeUs < j3) ? lastSeekPoint.b : j3;
    }

    @Override
    public void setExtras(Bundle bundle) {
        d0.g_2.u((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void e(Uri uri) {
        d0.g_2.t((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void setFlags(int i) {
        d0.g_2.s((ContentInfo.Builder) this.target, i);
    }

    @Override
    public boolean m() {
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    /**
     * Removes every entry before the last one started by timeUs, and that one too when its end
     * lies before timeUs. Example: entries at 0, 10 and 20 with unset ends and timeUs 12 remove
     * only the entry at 0.
     */
    @Override
    public void n(long timeUs) {
        ArrayList seekPoints = (ArrayList) this.target;
        int seekIndex = findSeekIndex(timeUs);
        if (seekIndex != 0) {
            long endTimeUs = ((y2.a_2) seekPoints.get(seekIndex - 1)).d;
            seekPoints.subList(0, (endTimeUs == -9223372036854775807L || endTimeUs >= timeUs) ? seekIndex - 1 : seekIndex).clear();
        }
    }

    @Override
    public void a(int i, l1.b_2 cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) this.target).queueSecureInputBuffer(i, 0, cryptoInfo.i, presentationTimeUs, flags);
    }

    /**
     * Reads from the SharedPreferences held in field b of the wrapper built by the Context
     * constructor; defValue returns when none is attached or the key is absent.
     */
    public String getPref(String key, String defValue) {
        SharedPreferences preferences = (SharedPreferences) ((com.google.android.material.datepicker.j_2) this.target).b;
        if (preferences == null) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    /**
     * Builds a copy of the counter array with each index found in tableIds incremented and
     * publishes it with g, retrying after concurrent changes. Indexes past the array end are
     * ignored; an empty set does nothing. Example: {3,0,7} with tableIds {0,2} becomes {4,0,8}.
     */
    public void updateTableVersions(Set tableIds) {
        e9.a_2 countryDetector = hb.b_2.b;
        sa.h.e(tableIds, "tableIds");
        if (!tableIds.isEmpty()) {
            gb.m_2 targetObservable = (gb.m_2) this.target;
            Object sampleCount;
            int[] sampleTrackClockUs2;
            // Retry until the new versions are swapped in atomically.
            do {
                targetObservable.getClass();
                sampleCount = gb.m_2.e.get(targetObservable);
                // The hb.b_2.b marker reads as null here and is put back below, so g compares
                // against the exact object read.
                if (sampleCount == countryDetector) {
                    sampleCount = null;
                }
                int[] sampleTrackClockUs = (int[]) sampleCount;
                int length = sampleTrackClockUs.length;
                sampleTrackClockUs2 = new int[length];
                for (int i = 0; i < length; i++) {
                    sampleTrackClockUs2[i] = tableIds.contains(Integer.valueOf(i)) ? sampleTrackClockUs[i] + 1 : sampleTrackClockUs[i];
                }
                if (sampleCount == null) {
                    sampleCount = countryDetector;
                }
            } while (!targetObservable.g(sampleCount, sampleTrackClockUs2));
        }
    }

    /**
     * apply makes the value visible to later reads at once and writes to disk in the background;
     * nothing happens without attached preferences.
     */
    public void putPref(String key, String value) {
        SharedPreferences preferences = (SharedPreferences) ((com.google.android.material.datepicker.j_2) this.target).b;
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Separates elements with the target string, so target must come from the String constructor.
     * An empty iterator appends nothing; a null element throws NullPointerException after earlier
     * ones are written.
     */
    public void appendJoined(StringBuilder stringBuilder, Iterator parts) {
        try {
            if (parts.hasNext()) {
                Object next = parts.next();
                Objects.requireNonNull(next);
                ((Appendable) stringBuilder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (parts.hasNext()) {
                    ((Appendable) stringBuilder).append((CharSequence) ((String) target));
                    Object next2 = parts.next();
                    Objects.requireNonNull(next2);
                    ((Appendable) stringBuilder).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder does not throw IOException, but the Appendable signature requires the
            // catch.
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the preferences file named from SPName and the package name in device-protected
     * storage, moving it there once, then clears it whenever the app's versionCode differs from
     * the stored "version".
     */
    public CompatHolder(Context context, String SPName) {
        target = null;
        String packageName = context.getPackageName();
        bc.g_2.e(3, "c", "get pkgname from context is{%s}", packageName);
        String packageSpName = i1.a_2.e(SPName, packageName);
        com.google.android.material.datepicker.j_2 prefs = new com.google.android.material.datepicker.j_2(13);
        Context context2 = context.createDeviceProtectedStorageContext();
        SharedPreferences MSP = context2.getSharedPreferences("grs_move2DE_records", 0);
        // The per-file flag in grs_move2DE_records stops the move from running again once it has
        // succeeded.
        if (!MSP.getBoolean(packageSpName, false)) {
            if (context2.moveSharedPreferencesFrom(context, packageSpName)) {
                SharedPreferences.Editor editor = MSP.edit();
                editor.putBoolean(packageSpName, true);
                editor.apply();
            } else {
                // On a failed move the ordinary storage is used, and the move is retried on the
                // next construction.
                context2 = context;
            }
        }
        SharedPreferences SP = context2.getSharedPreferences(packageSpName, 0);
        prefs.b = SP;
        // getPref and putPref below read target, so it must be set first.
        target = prefs;
        bc.g_2.d(4, "c", "ContextHolder.getAppContext() from GRS is:null");

        String version;
        try {
            version = Long.toString((long) context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            bc.g_2.d(5, "c", "get app version failed and catch NameNotFoundException");
            // If package info can't be read, the version check is skipped and stored values stay.
            return;
        }

        String oldVersion = getPref("version", "");
        // The first time, the stored version is empty, so the file is cleared once and the current
        // version recorded.
        if (!version.equals(oldVersion)) {
            bc.g_2.e(4, "c", "app version changed! old version{%s} and new version{%s}", oldVersion, version);
            if (SP != null) {
                SP.edit().clear().apply();
            }
            putPref("version", version);
        }
    }

    /**
     * Holds the separator that appendJoined writes between elements; a null value throws at once.
     */
    public CompatHolder(String SPName) {
        Objects.requireNonNull(SPName);
        target = SPName;
    }

    public CompatHolder(x3.b_2 openHelper) {
        sa.h.e(openHelper, "openHelper");
        target = openHelper;
    }

    // Type 16 holds a list; any other type wraps this object in a node provider.
    public CompatHolder(int type, boolean marker) {
        switch (type) {
            case 16:
                target = new ArrayList<>();
                return;
            default:
                target = new m0.f_2(this);
                return;
        }
    }

    public CompatHolder(ClipData clipData, int source) {
        target = d0.g_2.j(clipData, source);
    }

    public CompatHolder() {
    }
}
