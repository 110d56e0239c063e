/*
 * Gathers several unrelated factory and helper roles behind one class, with the int type field
 * choosing behavior where a method depends on it (toString and a(Object)). Static helpers fetch a
 * bucket URL and report its latency, binary-search a newline-delimited byte table, keep a sorted
 * timeout queue served by a daemon watchdog thread, and locate native libraries inside the base
 * and split APKs. Instance methods create and start MediaCodec instances, map subtitle MIME types
 * to parsers and to an integer category, return no-op extractor outputs, query a content provider
 * for an identifier, and create view models through AppUtils. Apart from type, the only shared
 * state is the static queue on gc.e_2 that the two timeout helpers read and write.
 */
package app.codec;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Trace;
import android.view.Surface;

import app.common.AppUtils;
import h1.ParsableByteArray;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CodecFactory implements androidx.lifecycle.t0_2, b2.s_2, l5.a_2, r1.j_2, r6.a_2, w2.g_2, y2.k_2 {
    public static CodecFactory fallbackInstance;
    public static volatile CodecFactory instance;
    /**
     * Only toString (where 19 gives a fixed configuration string) and a(Object) (where 14 differs
     * from every other value) read this; all other methods ignore it.
     */
    public final int type;

    @Override
    public androidx.lifecycle.r0_2 e(sa.d_2 modelClass, z0.c_2 extras) {
        // Converts the model class handle to a Class via z8.a_2.i and goes through g, which
        // ignores extras and ends in a(Class), so every path builds the model the same way.
        return g(z8.a_2.i(modelClass), extras);
    }

    @Override
    public androidx.lifecycle.r0_2 g(Class modelClass, z0.c_2 extras) {
        return a(modelClass);
    }

    public CodecFactory(int type) {
        this.type = type;
    }

    @Override
    public long d(b2.r_2 input) {
        return -1L;
    }

    public static String fetchBucket(String baseUrl) throws IOException {
        // Appends four query parameters to the base URL: a fixed SDK version of 48, the device API
        // level, the formatted OS name and the flag from ReflectUtils.getMiFlag; any parameters
        // already on baseUrl are kept by buildUpon.
        String bucketUrl = Uri.parse(baseUrl)
                .buildUpon()
                .appendQueryParameter("sdkver", String.valueOf(48))
                .appendQueryParameter("osver", String.valueOf(Build.VERSION.SDK_INT))
                .appendQueryParameter("os", StringUtils.format(ReflectUtils.getOsName()))
                .appendQueryParameter("mi", String.valueOf(ReflectUtils.getMiFlag()))
                .toString();
        r9.a_2.m("fetch bucket from : " + bucketUrl);
        URL url = new URL(bucketUrl);
        // A URL without an explicit port (getPort returns -1) is reported as port 80, so the
        // host:port key passed to PushUtils always carries a number, e.g. "<host>:80".
        int port = url.getPort() == -1 ? 80 : url.getPort();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            String result = NetworkManager.fetch(ReflectUtils.context, url);
            // On success the elapsed time in milliseconds is passed with a null exception; on
            // IOException the time is -1 and the exception is passed, then rethrown so the caller
            // still sees the failure, while other exception types skip reporting entirely.
            PushUtils.recordFailure((int) (System.currentTimeMillis() - currentTimeMillis), null, url.getHost() + ":" + port);
            return result;
        } catch (IOException e) {
            PushUtils.recordFailure(-1, e, url.getHost() + ":" + port);
            throw e;
        }
    }

    // Binary search over newline-separated sorted entries, matching the labels joined by dots.
    public static final String findBytes(gc.j_2 bytes, gc.j_2[] labels, int labelIndex) {
        gc.j_2 ignoredLabel = dc.b_2.b;
        // low and high are offsets into the table; each pass narrows them to the part that can
        // still hold the key, and null is returned once they meet.
        int high = bytes.a();
        int low = 0;
        while (low < high) {
            int mid = (low + high) / 2;
            // Walks back from the midpoint to the newline (byte 10) before it, or to -1 at the
            // table's start, so start lands on the first byte of a whole line.
            while (mid > -1 && bytes.f(mid) != 10) {
                mid--;
            }
            int start = mid + 1;
            // length starts at 1, so each line is taken to hold at least one byte before its
            // newline, and the scan relies on the table ending with a newline.
            int length = 1;
            int end;
            while (true) {
                end = start + length;
                if (bytes.f(end) == 10) {
                    break;
                }
                length++;
            }
            int lineLength = end - start;
            // The key is the labels from labelIndex onward joined with '.' (byte 46), compared
            // byte by byte against the line with both sides read as unsigned values, so bytes
            // above 127 sort after ASCII.
            int currentLabel = labelIndex;
            boolean expectDot = false;
            int labelByteIndex = 0;
            int lineByteIndex = 0;
            int compare;
            while (true) {
                int labelByte;
                if (expectDot) {
                    labelByte = 46;
                    expectDot = false;
                } else {
                    byte value = labels[currentLabel].f(labelByteIndex);
                    byte[] ignoredBytes = rb.c_2.a;
                    labelByte = value & 0xff;
                }
                byte lineByte = bytes.f(start + lineByteIndex);
                byte[] ignoredBytes = rb.c_2.a;
                compare = labelByte - (lineByte & 0xff);
                if (compare != 0) {
                    break;
                }
                lineByteIndex++;
                labelByteIndex++;
                if (lineByteIndex == lineLength) {
                    break;
                }
                if (labels[currentLabel].a() != labelByteIndex) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                // Setting labelByteIndex to -1 together with expectDot makes the next pass compare
                // the dot without consuming a label byte; the increment after that comparison
                // brings the index back to 0 for the next label's first byte.
                labelByteIndex = -1;
                expectDot = true;
            }
            // A negative compare means the key sorts before this line, so the search keeps the
            // lower half through high = mid; a positive one skips past this line with low = end +
            // 1.
            if (compare >= 0) {
                if (compare > 0) {
                    low = end + 1;
                    continue;
                }
                // compare is zero here only when one side ran out, so the leftover byte counts
                // decide the order. Example: key "a.b" against line "a.b" leaves nothing on either
                // side and the line is returned; against line "a" the key still has a label left,
                // so the search moves right.
                int lineRemaining = lineLength - lineByteIndex;
                int labelRemaining = labels[currentLabel].a() - labelByteIndex;
                currentLabel++;
                int labelCount = labels.length;
                for (; currentLabel < labelCount; currentLabel++) {
                    labelRemaining += labels[currentLabel].a();
                }
                if (labelRemaining >= lineRemaining) {
                    if (labelRemaining <= lineRemaining) {
                        // Returns the whole matching line, decoded with the charset held in
                        // bb.a_2.a.
                        return bytes.j(start, lineLength + start).i(bb.a_2.a);
                    }
                    low = end + 1;
                    continue;
                }
            }
            // Also reached when the key has fewer bytes left than the line, so a key sorts before
            // longer lines that share its prefix.
            high = mid;
        }
        return null;
    }

    public boolean isSupported(CharSequence charSequence) {
        // Always false for any input.
        return false;
    }

    // Inserts the node into the timeout queue, which is kept sorted by remaining time.
    public static final void scheduleTimeout(gc.e_2 node, long timeoutNanos, boolean hasDeadline) {
        ReentrantLock lock = gc.e_2.h_3;
        // The head node and the daemon watchdog thread are created on the first call only, since l
        // stays set afterwards.
        if (gc.e_2.l == null) {
            gc.e_2.l = new gc.e_2();
            Thread thread = new gc.b_2("Okio Watchdog");
            thread.setDaemon(true);
            thread.start();
        }
        long nanoTime = System.nanoTime();
        // g becomes an absolute nanoTime deadline; with both a timeout and a deadline the sooner
        // wins, e.g. a 5 s timeout and a deadline 3 s away give now + 3 s, and with neither the
        // call throws AssertionError.
        if (timeoutNanos != 0 && hasDeadline) {
            node.g = Math.min(timeoutNanos, node.c() - nanoTime) + nanoTime;
        } else if (timeoutNanos != 0) {
            node.g = timeoutNanos + nanoTime;
        } else if (hasDeadline) {
            node.g = node.c();
        } else {
            throw new AssertionError();
        }
        // Nodes after the head stay in ascending remaining time, measured against a single
        // nanoTime so the order holds even if nanoTime values wrap; a node whose time equals an
        // existing one goes after it because the comparison is strict.
        long remainingNanos = node.g - nanoTime;
        gc.e_2 previous = gc.e_2.l;
        gc.e_2 next;
        while (true) {
            next = previous.f;
            if (next == null || remainingNanos < next.g - nanoTime) {
                break;
            }
            previous = next;
        }
        node.f = next;
        previous.f = node;
        // Only a new earliest node needs a signal, so the waiting watchdog wakes and recomputes
        // its wait; insertions further back leave the current wait valid.
        if (previous == gc.e_2.l) {
            gc.e_2.i.signal();
        }
    }

    public static gc.e_2 awaitTimeout() throws InterruptedException {
        // Returns null when the caller should call again, the head node when the queue stayed
        // empty through a full idle wait, and otherwise the expired node after removing it from
        // the queue.
        gc.e_2 head = gc.e_2.l;
        gc.e_2 node = head.f;
        if (node == null) {
            long nanoTime = System.nanoTime();
            gc.e_2.i.await(gc.e_2.j, TimeUnit.MILLISECONDS);
            gc.e_2 currentHead = gc.e_2.l;
            // The head is returned only if the queue is still empty and at least k nanoseconds
            // really passed, which separates an idle timeout from an early wakeup or a newly added
            // node.
            if (currentHead.f != null || System.nanoTime() - nanoTime < gc.e_2.k) {
                return null;
            }
            return gc.e_2.l;
        }
        long nanoTime = System.nanoTime();
        long waitNanos = node.g - nanoTime;
        // Waits only until the earliest deadline and then returns null, because scheduleTimeout
        // may have put an earlier node at the front in the meantime.
        if (waitNanos > 0) {
            gc.e_2.i.await(waitNanos, TimeUnit.NANOSECONDS);
            return null;
        }
        gc.e_2 currentHead = gc.e_2.l;
        // Unlinks the first node and clears its link so it can no longer be reached from the
        // queue, and sets its e field to 2 before returning it.
        currentHead.f = node.f;
        node.f = null;
        node.e = 2;
        return node;
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument does nothing, and only IOException is swallowed; runtime exceptions from
        // close still propagate.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    @Override
    public String a(Context context) {
        String id = null;
        // Returns null for a null context, a null cursor or an empty result; otherwise the named
        // column's value from the first row.
        if (context == null) {
            return null;
        }
        Uri uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    id = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
                }
            } finally {
                // Closing in finally means the cursor is released even if reading the column
                // throws.
                cursor.close();
            }
        }
        return id;
    }

    @Override
    public r1.k_2 b(mc.c_2 configuration) throws IOException {
        MediaCodec codec = null;
        try {
            codec = createMediaCodec(configuration);
            Trace.beginSection("configureCodec");
            // The flags argument is 8 only when no surface is given, the h flag on configuration.a
            // is set and the API level is at least 35; every other case passes 0.
            Surface surface = (Surface) configuration.d;
            codec.configure((MediaFormat) configuration.b, surface, (MediaCrypto) configuration.e, (surface != null || !((r1.n_2) configuration.a).h || Build.VERSION.SDK_INT < 35) ? 0 : 8);
            Trace.endSection();
            Trace.beginSection("startCodec");
            codec.start();
            Trace.endSection();
            return new p5.a_2(codec, (com.xiaomi.push.service.k0_2) configuration.f);
        } catch (IOException | RuntimeException e) {
            // A codec created before configure or start failed is released before rethrowing, so a
            // failed call does not keep it; on success the returned wrapper holds the codec.
            if (codec != null) {
                codec.release();
            }
            throw e;
        }
    }

    public static MediaCodec createMediaCodec(mc.c_2 configuration) throws IOException {
        // The codec is created by the exact name in configuration.a's a field, inside a trace
        // section named after it.
        String name = ((r1.n_2) configuration.a).a;
        Trace.beginSection("createCodec:" + name);
        MediaCodec createByCodecName = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return createByCodecName;
    }

    // Opens each APK (retrying up to five times) and looks for the library under each ABI folder.
    public static p5.a_2 findLibraryInApk(Context context, String[] abis, String libraryName, v9.q_2 logger) {
        // Source directories are tried in order, base APK first, and ABIs in the order given, so
        // the first listed ABI found in the earliest APK wins.
        String[] sourceDirs = getSourceDirs(context);
        for (String sourceDir : sourceDirs) {
            ZipFile zipFile = null;
            // Opening is retried up to five times; if every attempt throws, zipFile stays null and
            // that APK is skipped.
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    zipFile = new ZipFile(new File(sourceDir), 1);
                } catch (IOException e) {
                    continue;
                }
                break;
            }
            if (zipFile != null) {
                for (int round = 0; round < 5; round++) {
                    for (String abi : abis) {
                        char separatorChar = File.separatorChar;
                        String entryName = "lib" + separatorChar + abi + separatorChar + libraryName;
                        logger.A("Looking for %s in APK %s...", new Object[]{entryName, sourceDir});
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            // The open ZipFile is handed to the caller in result.a along with the
                            // entry, so the caller must close it; only APKs without a match are
                            // closed here.
                            p5.a_2 result = new p5.a_2();
                            result.a = zipFile;
                            result.b = entry;
                            return result;
                        }
                    }
                }
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        // null means no APK had the library under any of the given ABIs.
        return null;
    }

    public static String[] getLibraryAbis(Context context, String libraryName) {
        char separatorChar = File.separatorChar;
        // The pattern captures the single path segment between "lib" and the library name, e.g.
        // "lib/arm64-v8a/libfoo.so" yields "arm64-v8a" when the separator is '/' and libraryName
        // is "libfoo.so".
        Pattern pattern = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + libraryName);
        // A set, so an ABI present in several splits is listed once; the order of the returned
        // array is unspecified.
        HashSet<String> abis = new HashSet<>();
        for (String sourceDir : getSourceDirs(context)) {
            ZipFile zipFile;
            try {
                // An APK that fails to open is skipped rather than aborting the scan.
                zipFile = new ZipFile(new File(sourceDir), 1);
            } catch (IOException e) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            try {
                zipFile.close();
            } catch (IOException e) {
            }
        }
        return abis.toArray(new String[abis.size()]);
    }

    public static String[] getSourceDirs(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        // The base sourceDir always comes first, followed by the splits in the order
        // ApplicationInfo lists them; with no splits the array has one element.
        if (splitSourceDirs != null && splitSourceDirs.length != 0) {
            String[] sourceDirs = new String[splitSourceDirs.length + 1];
            sourceDirs[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, sourceDirs, 1, splitSourceDirs.length);
            return sourceDirs;
        }
        return new String[]{applicationInfo.sourceDir};
    }

    @Override
    public b2.j0_2 q(int id, int trackType) {
        // Each call returns a new b2.p_2, whatever the id and trackType.
        return new b2.p_2();
    }

    @Override
    public b2.d0_2 h() {
        return new b2.v_2(-9223372036854775807L);
    }

    @Override
    public void m(b2.d0_2 seekMap) {
    }

    @Override
    public void i(long position) {
    }

    @Override
    public void k() {
    }

    @Override
    public y2.m_2 c(e1.q_2 format) {
        // Picks a parser by MIME type; a null or unlisted type falls through to
        // IllegalArgumentException, and f reports exactly these nine types as supported.
        String mimeType = format.n;
        List initializationData = format.q;
        if (mimeType != null) {
            switch (mimeType) {
                case "text/vtt":
                    return new v9.d0_2(2);
                case "text/x-ssa":
                    return new c3.a_2(initializationData);
                case "application/x-subrip":
                    return new d3.a_2();
                case "application/x-quicktime-tx3g":
                    return new f3.a_2(initializationData);
                case "application/x-mp4-vtt":
                    return new g8.a_2(5);
                case "application/ttml+xml":
                    return new e3.e_2();
                case "application/vobsub":
                    IdxSubtitleParser parser = new IdxSubtitleParser();
                    // The vobsub parser's palette and size come from the IDX text in the first
                    // initialization data entry, so this case needs at least one entry.
                    parser.dataBuffer = new ParsableByteArray();
                    parser.scratchBuffer = new ParsableByteArray();
                    g3.a_2 cueBuilder = new g3.a_2();
                    parser.cueBuilder = cueBuilder;
                    String idx = new String((byte[]) initializationData.get(0), StandardCharsets.UTF_8);
                    String ignored = h1.f0_2.a;
                    // The text is trimmed and split on LF or CRLF; only lines starting with
                    // "palette: " or "size: " are used, and the rest are ignored.
                    for (String line : idx.trim().split("\\r?\\n", -1)) {
                        if (line.startsWith("palette: ")) {
                            String[] values = line.substring(9).split(",", -1);
                            cueBuilder.d = new int[values.length];
                            for (int i = 0; i < values.length; i++) {
                                // Each palette entry is parsed as hex; an unparsable entry becomes
                                // 0 instead of failing the whole palette, and the array holds one
                                // value per comma-separated entry.
                                int color = 0;
                                try {
                                    color = Integer.parseInt(values[i].trim(), 16);
                                } catch (RuntimeException e) {
                                }
                                cueBuilder.d[i] = color;
                            }
                        } else if (line.startsWith("size: ")) {
                            // "size: 720x480" sets e to 720, f to 480 and b to true; a non-numeric
                            // part is logged and leaves b unchanged, and a value without exactly
                            // one 'x' is skipped silently.
                            String[] size = line.substring(6).trim().split("x", -1);
                            if (size.length == 2) {
                                try {
                                    cueBuilder.e = Integer.parseInt(size[0]);
                                    cueBuilder.f = Integer.parseInt(size[1]);
                                    cueBuilder.b = true;
                                } catch (RuntimeException e) {
                                    h1.b_2.o("VobsubParser", "Parsing IDX failed", e);
                                }
                            }
                        }
                    }
                    return parser;
                case "application/dvbsubs":
                    return new a3.i(initializationData);
                case "application/pgs":
                    return new v9.q_2(1);
            }
        }
        throw new IllegalArgumentException(v0.a_2.h("Unsupported MIME type: ", mimeType));
    }

    @Override
    public boolean f(e1.q_2 format) {
        String mimeType = format.n;
        // Must list the same MIME types as c and r, or a format reported as supported here would
        // throw there.
        return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt")
                || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip")
                || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs")
                || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs")
                || Objects.equals(mimeType, "application/ttml+xml");
    }

    @Override
    public int r(e1.q_2 format) {
        String mimeType = format.n;
        if (mimeType != null) {
            switch (mimeType) {
                case "text/vtt":
                    return 1;
                case "text/x-ssa":
                    return 1;
                case "application/x-subrip":
                    return 1;
                case "application/x-quicktime-tx3g":
                    return 2;
                case "application/x-mp4-vtt":
                    return 2;
                case "application/ttml+xml":
                    return 1;
                case "application/vobsub":
                    return 2;
                case "application/dvbsubs":
                case "application/pgs":
                    return 2;
            }
        }
        throw new IllegalArgumentException(v0.a_2.h("Unsupported MIME type: ", mimeType));
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 19:
                // Type 19 gives a fixed string with all four push options false; any other type
                // falls back to Object.toString.
                return new StringBuffer("PushConfiguration{Region:").append("China").append(",mOpenHmsPush:").append(false).append(",mOpenFCMPush:").append(false).append(",mOpenCOSPush:").append(false).append(",mOpenFTOSPush:").append(false).append("}").toString();
            default:
                return super.toString();
        }
    }

    public CodecFactory(int type, Object obj) {
        // obj is ignored; only type is stored.
        this.type = type;
    }

    @Override
    public Boolean a(Object obj) {
        switch (this.type) {
            case 14:
                // Type 14 accepts a String or null; every other type accepts a WifiInfo or null,
                // and anything else gives false.
                return Boolean.valueOf(obj instanceof String ? true : obj == null);
            default:
                boolean isWifiInfo = obj instanceof WifiInfo;
                return Boolean.valueOf(!isWifiInfo ? obj == null : true);
        }
    }

    @Override
    public androidx.lifecycle.r0_2 a(Class modelClass) {
        return AppUtils.createInstance(modelClass);
    }
}
