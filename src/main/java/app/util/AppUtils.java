/*
 * Static helpers for HTTP setup, gzip, package lookups, theme resources and Room transactions,
 * plus two abstract state setters for subclasses. openHttpsConnection sets up an HTTPS connection
 * with a custom TLS socket factory, 10-second timeouts and a User-Agent built from package and
 * device data. getHttpClient lazily builds one shared client with the same timeouts, and
 * buildFormDataPart builds one multipart part. The only state the helpers share is the volatile
 * httpClient. Several helpers catch errors and return null or zero instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.room.RoomDatabase;

import app.log.AppLogger;

import app.coroutines.CoroutineContext;
import app.coroutines.CoroutineDefaults;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import app.logging.AppLog;

import app.http.HttpClientBuilder;
import app.http.HttpClient;
import app.http.FormDataPart;
import app.http.Headers;
import app.http.MediaType;
import app.http.MediaTypes;
import app.http.RequestBody;

import app.functions.Continuation;

import app.httputil.Timeouts;


import app.strings.StateMapper;

import app.intrinsics.Intrinsics;

import app.transaction.TransactionBlock;

import app.tls.TlsSocketFactories;

import app.codec.StyledAttributes;

import app.util2.ResourceUtils;

import text.split.StringUtils2;

import app.hash.FileHashes;

import app.escape.Escaper;

import app.helpers.Helpers;

public abstract class AppUtils
{
    /**
     * volatile so that the unlocked read in getHttpClient sees a fully built client.
     */
    public static volatile HttpClient httpClient;
    
    /**
     * Any failure, null or "12a" for example, returns 0, so a result of 0 can't be told apart from
     * the input "0".
     */
    public static long parseLongOrZero(final String s) {
        try {
            return Long.parseLong(s);
        }
        catch (Throwable t) {
            AppLog.warn("AppUtils", "parseLong error " + s);
            return 0L;
        }
    }
    
    /**
     * Any Throwable, an unknown package included, yields null.
     */
    public static PackageInfo getPackageInfoOrNull(final Context context, final String s) {
        try {
            return context.getPackageManager().getPackageInfo(s, 0);
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Null info gives null. Below API 28 the int versionCode is used, and from 28
     * getLongVersionCode.
     */
    public static String getVersionCodeString(final PackageInfo packageInfo) {
        String s = null;
        String s2;
        if (packageInfo == null) {
            s2 = s;
        }
        else if (Build.VERSION.SDK_INT < 28) {
            s2 = String.valueOf(packageInfo.versionCode);
        }
        else {
            s2 = String.valueOf(packageInfo.getLongVersionCode());
        }
        return s2;
    }
    
    /**
     * Returns null for an empty URL or a connection that is not HTTPS. IOException from building
     * or opening the URL reaches the caller.
     */
    public static HttpsURLConnection openHttpsConnection(final String s, final Context context, final String anObject) throws IOException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        final URLConnection openConnection = new URL(s).openConnection();
        if (openConnection instanceof HttpsURLConnection) {
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection)openConnection;
            try {
                httpsURLConnection.setSSLSocketFactory(TlsSocketFactories.getSocketFactory(context));
            }
            catch (IllegalArgumentException ex) {
                AppLogger.log(5, "URLConnectionHelper", "init https ssl socket failed.");
            }
            // Both values are in milliseconds, 10 seconds each.
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            String format;
            if (context == null) {
                // Without a context the User-Agent is only the fixed token.
                format = String.format(Locale.ROOT, "%s", "NetworkKit-grs/5.0.2.304");
            }
            else {
                String name = context.getPackageName();
                final PackageManager packageManager = context.getPackageManager();
                String versionName;
                try {
                    versionName = packageManager.getPackageInfo(context.getPackageName(), 16384).versionName;
                }
                catch (PackageManager.NameNotFoundException ex2) {
                    AppLogger.logException(ex2, "AgentUtil", "");
                    // A missing package leaves the version name empty instead of stopping the
                    // request setup.
                    versionName = "";
                }
                final String release = Build.VERSION.RELEASE;
                final String model = Build.MODEL;
                final Object[] array = new Object[4];
                array[0] = name;
                array[1] = versionName;
                array[2] = release;
                array[3] = model;
                // The package name, version name, OS release and device model fill the four %s
                // slots in that order.
                format = String.format(Locale.ROOT, "%s/%s (Linux; Android %s; %s) NetworkKit-grs/5.0.2.304", array);
                // The service name (anObject, or no_service_name when empty) is appended after a
                // space.
                if (!TextUtils.isEmpty(anObject)) {
                    name = anObject;
                }
                else {
                    name = "no_service_name";
                }
                final StringBuilder sb = new StringBuilder();
                sb.append(format);
                sb.append(" ");
                sb.append(name);
                format = sb.toString();
            }
            AppLogger.log(3, "URLConnectionHelper", "request to grs server with a User-Agent header is:".concat(format));
            httpsURLConnection.setRequestProperty("User-Agent", format);
            return httpsURLConnection;
        }
        AppLogger.log(5, "URLConnectionHelper", "urlConnection is not an instance of HttpsURLConnection");
        return null;
    }
    
    public static HttpClient getHttpClient() {
        // Double-checked locking: the fast path skips the lock, and the check is repeated inside
        // it so that concurrent first callers build only one client.
        if (AppUtils.httpClient != null) {
            return AppUtils.httpClient;
        }
        synchronized (AppUtils.class) {
            init: {
                if (AppUtils.httpClient != null) {
                    break init;
                }
                final HttpClientBuilder httpClientBuilder = new HttpClientBuilder();
                final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
                Intrinsics.checkNotNullParameter(milliseconds, "unit");
                // Connect and read timeouts are both derived from 10000 ms.
                httpClientBuilder.connectTimeout = Timeouts.toMillis(10000L);
                Intrinsics.checkNotNullParameter(milliseconds, "unit");
                httpClientBuilder.readTimeout = Timeouts.toMillis(10000L);
                AppUtils.httpClient = new HttpClient(httpClientBuilder);
            }
            return AppUtils.httpClient;
        }
    }
    
    /**
     * Copies through a 4096-byte buffer. Close errors are swallowed in finally, while write errors
     * reach the caller.
     */
    public static byte[] gzipCompress(final byte[] array) throws IOException {
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(array);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            final byte[] b = new byte[4096];
            while (true) {
                final int read = byteArrayInputStream.read(b);
                if (read == -1) {
                    break;
                }
                gzipOutputStream.write(b, 0, read);
            }
            gzipOutputStream.flush();
            // finish writes the gzip trailer. Without it the bytes taken from the output stream
            // would be incomplete.
            gzipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        }
        finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                }
                catch (Exception ex) {}
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (Exception ex2) {}
            }
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                }
                catch (Exception ex3) {}
            }
        }
    }
    
    /**
     * Input that is not gzip, including an empty array, makes the GZIPInputStream constructor
     * throw an IOException to the caller.
     */
    public static byte[] gzipDecompress(final byte[] array) throws IOException {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(array);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            final byte[] b = new byte[4096];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                // Reads until -1, so output of any length is collected.
                final int read = gzipInputStream.read(b, 0, 4096);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(b, 0, read);
            }
            byteArrayOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        }
        finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (Exception ex) {}
            }
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                }
                catch (Exception ex2) {}
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                }
                catch (Exception ex3) {}
            }
        }
    }
    
    /**
     * Returns null for an empty package name, an unknown package, a source path that can't be
     * resolved, or any error. Otherwise it returns FileHashes.sha256 of the package's source file
     * path.
     */
    public static String getInstalledAppSha256(final Context context, final String s) {
        final boolean empty = TextUtils.isEmpty(s);
        try {
            if (!empty) {
                String sourceDir;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        sourceDir = context.getPackageManager().getApplicationInfo(s, 0).sourceDir;
                    }
                    catch (Throwable ex) {
                        AppLog.error("AppUtils", "getInstalledAppSourceFilepath error " + ex);
                        sourceDir = null;
                    }
                }
                else {
                    sourceDir = null;
                }
                if (!TextUtils.isEmpty(sourceDir)) {
                    return FileHashes.sha256(sourceDir);
                }
                AppLog.info("AppUtils", "getInstalledAppSourceFileSha256: path is null");
            }
            return null;
        }
        catch (Throwable ex) {
            AppLog.error("AppUtils", "getInstalledAppSourceFileSha256 error " + ex);
            return null;
        }
    }
    
    public static FormDataPart buildFormDataPart(final String key, final String filename, final RequestBody body) {
        // The header value is "form-data; name=" followed by the escaped key, then "; filename="
        // and the escaped filename when one is given.
        final StringBuilder sb = StateMapper.newBuilder("form-data; name=");
        final MediaType companion = MediaTypes.companion;
        Escaper.appendEscaped(sb, key);
        if (filename != null) {
            sb.append("; filename=");
            Escaper.appendEscaped(sb, filename);
        }
        final String string = sb.toString();
        final ArrayList<String> list = new ArrayList<String>(20);
        Intrinsics.checkNotNullParameter(string, "value");
        Helpers.checkName("Content-Disposition");
        list.add("Content-Disposition");
        // The value is trimmed before it is stored next to its header name.
        list.add(StringUtils2.trim(string).toString());
        final Headers headers = new Headers(list.toArray(new String[0]));
        if (headers.get("Content-Type") != null) {
            throw new IllegalArgumentException("Unexpected header: Content-Type");
        }
        if (headers.get("Content-Length") != null) {
            throw new IllegalArgumentException("Unexpected header: Content-Length");
        }
        return new FormDataPart(headers, body);
    }
    
    /**
     * Prefers the ColorStateList loaded from the attribute's resource id through ContextCompat. It
     * falls back to the TypedArray's own value when there is no id or nothing loads.
     */
    public static ColorStateList resolveColorStateList(final Context context, final TypedArray typedArray, final int n) {
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(n);
    }
    
    /**
     * Same lookup order as resolveColorStateList, but the fallback goes through the
     * StyledAttributes wrapper.
     */
    public static ColorStateList resolveColorStateListCompat(final Context context, final StyledAttributes styledAttributes, final int n) {
        final TypedArray typedArray = (TypedArray)styledAttributes.typedArray;
        if (typedArray.hasValue(n)) {
            final int n2 = typedArray.getResourceId(n, 0);
            if (n2 != 0) {
                final ColorStateList colorStateList = ContextCompat.getColorStateList(context, n2);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return styledAttributes.getColorStateList(n);
    }
    
    /**
     * Same lookup order, for drawables: the resource id first, then the TypedArray's own drawable.
     */
    public static Drawable resolveDrawable(final Context context, final TypedArray typedArray, final int n) {
        if (typedArray.hasValue(n)) {
            final int resourceId = typedArray.getResourceId(n, 0);
            if (resourceId != 0) {
                final Drawable drawable = ResourceUtils.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(n);
    }
    
    public static boolean isLargeFontScale(final Context context) {
        // Example: 1.3 counts as large and 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
    
    public abstract void setEnabledState(final boolean p0);
    
    public abstract void setVisibleState(final boolean p0);
    
    /**
     * Must not run on the main thread or inside a suspending transaction. It uses the database's
     * transaction context when there is one, otherwise CoroutineDefaults.context, and blocks the
     * caller until the TransactionBlock completes.
     */
    public static final Object executeInTransaction(final RoomDatabase database, final boolean b, final boolean b2, final Continuation continuation) {
        Intrinsics.checkNotNullParameter(database, "db");
        database.assertNotMainThread();
        database.assertNotSuspendingTransaction();
        final CoroutineContext context = (CoroutineContext)database.getSuspendingTransactionContext().get();
        CoroutineContext context2;
        if (context == null) {
            context2 = CoroutineDefaults.context;
        }
        else {
            context2 = context;
        }
        return Helpers.runBlocking(new TransactionBlock(context2, database, b2, b, continuation, null));
    }
    
    public static final boolean hasRequestBody(final String s) {
        Intrinsics.checkNotNullParameter(s, "method");
        // The comparison is case-sensitive, so "get" counts as having a body and returns true.
        return !s.equals("GET") && !s.equals("HEAD");
    }
    
    public static int getResourceIdFromAttr(final int n, final Context context) {
        // Resolves attribute n against the Animation_Activity style.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[] { n });
        // Returns -1 when the attribute resolves to no resource. The value is read before recycle,
        // because a recycled TypedArray must not be used.
        final int resourceId = obtainStyledAttributes.getResourceId(0, -1);
        obtainStyledAttributes.recycle();
        return resourceId;
    }
}
