/*
 * Stateless static helpers that build strings and pass them to several loggers, map small int
 * codes to state names, apply a final state to a view and its container, sum sizes and close
 * resources. Most string helpers either start a new StringBuilder from their arguments or append
 * to a caller's builder and return all of its content, so text already in that builder is part of
 * the result. applyVisibility is the one method that changes UI state.
 */
package app.helpers;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.l1_2;
import androidx.fragment.app.n0_2;

import com.google.protobuf.u_2;
import com.huawei.hms.support.log.HMSLog;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.open.utils.n_2;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import state.StateMapper;

import sa.h;

import debug.DebugLog;

import text.TextAppender;

public abstract class LogMessageUtils 
{
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

      public static void logIndexedDebug(int index, String prefix, String tag) {
          DebugLog.print(tag, new StringBuilder(prefix).append(index).toString());
      }

    /**
     * Mutates the caller's builder; a null message appends the text "null".
     */
    public static void appendErrorAndLog(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }

    public static void logInfoIndexed(int index, String prefix, String tag) {
        HMSLog.i(tag, new StringBuilder(prefix).append(index).toString());
    }

        /**
         * Maps 1 to NONE, 2 to ADDING and 3 to REMOVING; any other code returns the text "null",
         * not a null reference.
         */
        public static String operationName(int type) {
            if (type != 1) {
                return type != 2 ? type != 3 ? "null" : "REMOVING" : "ADDING";
            }
            return "NONE";
        }

    /**
     * Both ints are boxed to Integer; if key1 equals key2, the second put replaces the first.
     */
    public static void putTwoEntries(int value, HashMap map, String key1, int second, String key2) {
        map.put(key1, value);
        map.put(key2, second);
    }

        /**
         * Maps 1 to REMOVED, 2 to VISIBLE, 3 to GONE and 4 to INVISIBLE; other codes return the
         * text "null".
         */
        public static String visibilityName(int state) {
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        return state != 4 ? "null" : "INVISIBLE";
                    } else {
                        return "GONE";
                    }
                } else {
                    return "VISIBLE";
                }
            } else {
                return "REMOVED";
            }
        }

        /**
         * startTime must come from System.currentTimeMillis; started at 1000 and now 1250, this
         * appends 250 and then the suffix.
         */
        public static void logElapsed(long startTime, StringBuilder sb, String suffix, String tag) {
            sb.append(System.currentTimeMillis() - startTime);
            sb.append(suffix);
            com.huawei.secure.android.common.ssl.util.e_2.a(tag, sb.toString());
        }

    /**
     * Converts finalState with StateMapper.toIndex, then 0 detaches the view, 1 attaches and shows
     * it, 2 and 3 hide it as GONE or INVISIBLE, and any other index leaves it alone. Verbose
     * FragmentManager logs are written only when l1_2.J(2) is true.
     */
    public static final void applyVisibility(int finalState, View view, ViewGroup viewGroup) {
        ViewGroup parent;
        h.e(view, "view");
        h.e(viewGroup, "container");
        int stateIndex = StateMapper.toIndex(finalState);
        if (stateIndex != 0) {
            if (stateIndex == 1) {
                if (l1_2.J(2)) {
                    android.util.Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                ViewParent currentParent = view.getParent();
                ViewGroup parentGroup = currentParent instanceof ViewGroup ? (ViewGroup) currentParent : null;
                // Adding only when there is no ViewGroup parent keeps addView from throwing
                // IllegalStateException for a child that already has a parent; a view under some
                // other parent stays there.
                if (parentGroup == null) {
                    if (l1_2.J(2)) {
                        android.util.Log.v("FragmentManager", "SpecialEffectsController: Adding view " + view + " to Container " + viewGroup);
                    }
                    viewGroup.addView(view);
                }
                // 0 is View.VISIBLE; 8 below is GONE and 4 is INVISIBLE.
                view.setVisibility(0);
            } else if (stateIndex == 2) {
                if (l1_2.J(2)) {
                    android.util.Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(8);
            } else if (stateIndex == 3) {
                if (l1_2.J(2)) {
                    android.util.Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                }
                view.setVisibility(4);
            }
        } else {
            // Removal uses the view's actual parent, not viewGroup, so a view in another container
            // is still detached.
            ViewParent currentParent = view.getParent();
            if (currentParent instanceof ViewGroup) {
                parent = (ViewGroup) currentParent;
            } else {
                parent = null;
            }
            if (parent != null) {
                if (l1_2.J(2)) {
                    android.util.Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parent);
                }
                parent.removeView(view);
            }
        }
    }

    public static int sumWithEncodedSize(int value, int add1, int add2) {
        return u_2.D(value) + add1 + add2;
    }

    /**
     * A null argument matches no instanceof test and ends in IllegalArgumentException, which is
     * why ResourceTracker.closeSilently filters null first; exceptions from close() propagate.
     */
    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean isTerminated = executorService.isTerminated();
            if (isTerminated) {
                return;
            }
            executorService.shutdown();
            int interrupted = 0;
            while (!isTerminated) {
                try {
                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException unused) {
                    if (interrupted == 0) {
                        executorService.shutdownNow();
                        interrupted = 1;
                    }
                }
            }
            if (interrupted != 0) {
                Thread.currentThread().interrupt();
                return;
            }
            return;
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
            return;
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
            return;
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
            return;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static int sumWithEncodedSizes(int identifier, int size, int first, int second) {
        return u_2.F(identifier) + size + first + second;
    }

    public static void logHmsError(Exception exc, StringBuilder sb, String tag) {
        sb.append(exc.getMessage());
        HMSLog.e(tag, sb.toString());
    }

    /**
     * Adds the hash to result and then multiplies, with int overflow wrapping; "a" (hash 97),
     * result 1 and multiplier 31 give 98 * 31 = 3038.
     */
    public static int hashMix(int result, int multiplier, String str) {
        return (str.hashCode() + result) * multiplier;
    }

    /**
     * Drops start characters from the front and suffixLen from the end, so "abcdef" with start 1
     * and suffixLen 2 gives "bcd"; if start exceeds length minus suffixLen, substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String substringTrimmed(int suffixLen, int start, String str) {
        return str.substring(start, str.length() - suffixLen);
    }

    /**
     * The encoded text goes into sb, and then all of sb's content, including anything it already
     * held, is appended to stringBuffer.
     */
    public static void appendBase64(String str, int flags, StringBuilder sb, StringBuffer stringBuffer) {
        sb.append(Base64.encodeToString(n_2.j(str), flags));
        stringBuffer.append(sb.toString());
    }

    public static void logConcat(String a, String b, String tag) {
        DebugLog.print(tag, new StringBuilder(a).append(b).toString());
    }

    public static String concatInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatWithObject(String prefix, n0_2 value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * Appends the throwable's toString, which is its class name and message, with no stack trace.
     */
    public static void logThrowable(String prefix, String tag, Throwable t) {
        android.util.Log.e(tag, new StringBuilder(prefix).append(t).toString());
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Mutates the caller's builder and returns its full content, not just the part appended here.
     */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendUrl(StringBuilder sb, String url) {
        sb.append(UMLogUtils.makeUrl(url));
        return sb.toString();
    }

    public static String appendLongAndString(StringBuilder sb, String suffix, long value) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static void appendAll(TextAppender appender, String t1, String t2, String t3, String t4) {
        appender.append(t1);
        appender.append(t2);
        appender.append(t3);
        appender.append(t4);
    }

    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static StringBuilder buildWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Starts from an empty builder, unlike newBuilderTriple and newBuilderQuintuple; all three
     * return the builder so callers can keep appending.
     */
    public static StringBuilder newBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder newBuilderQuintuple(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Returns a mutable HashMap, so callers may add more keys.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }
}
