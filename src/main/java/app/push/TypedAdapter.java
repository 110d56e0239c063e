/*
 * Holds an integer type and an untyped value, and serves as the callback for many unrelated
 * interfaces: most methods cast value to the one object they need, such as a byte parser, an
 * action bar presenter, a route manager, a layout helper, a push service or a map. The int
 * constructor picks the starting value from the type, and createPacket wraps a freshly built byte
 * array in an instance of type 19. putLong, putString and putTimingData fill the LinkedHashMap
 * that toString renders as JSON when type is 1. Each method must be called on an instance whose
 * value has the class that method casts to, or a ClassCastException is thrown.
 */
package app.push;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import anet.channel.util.StringUtils;

import app.concurrent.ResultCallback;

import com.xiaomi.push.service.XMPushService;

import app.actionbar.ActionBarPresenter;

import app.media.Assertions;
import app.media.DebugLog;
import app.media.OutputCallback;
import app.media.ParsableByteArray;
import app.media.WebvttUtil;

import app.webvtt.Cue_Builder;
import app.webvtt.WebvttParser;

import app.cue.Cue;
import app.cue.StyledCue;

import app.signal.InvalidSignalException;
import app.signal.SignalEntry;
import app.signal.SignalWrapper;
import app.signal.Strings;

import app.task.PostMainTask;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.menu.MenuItemHolder;
import app.menu.QueuedPacket;
import app.menu.RouteEntry;
import app.menu.RouteManager;
import app.menu.ViewPosition;

import app.menuview.ActionMenuCallback;
import app.menuview.MenuStateListener;

import app.result.TaskResult;

import app.layout.ItemSource;
import app.layout.RecyclerLayoutHelper;
import app.layout.RecyclerLayoutParams;

import org.json.JSONException;
import org.json.JSONObject;

import app.handler.HandlerCallback;

import app.codec.PushPingListener;
import app.codec.TelephonyConstants;
import app.codec.ReplyCallback;
import app.codec.PacketSink;
import app.codec.PendingList;
import app.codec.PushPacket;
import app.codec.PingTask;

import app.subtitle.SubtitleParser;
import app.subtitle.SubtitleOutputBuffer;
import app.subtitle.TimeSpan;

import app.runnable.DelayedAction;

import app.random.RandomSource;

import app.session.SessionKey;

import app.log.AppLogger;

import app.html.HtmlBridge;
import app.html.HtmlJobData;
import app.html.HtmlRenderer;

import app.timing.TimingData;

public final class TypedAdapter implements QueuedPacket, SubtitleParser, MenuStateListener, ActionMenuCallback, ResultCallback, ItemSource, PushPingListener, PacketSink
{
    public static TypedAdapter instance;
    /**
     * Picks the toString output and, in the int constructor, the object value starts as.
     */
    public final int type;
    /**
     * Not final because collectValidEntries replaces it after construction.
     */
    public Object value;
    
    public TypedAdapter(final int type, final Object value) {
        this.type = type;
        this.value = value;
    }
    
    // Concatenates the header fields, key material and random bytes into one array.
    public static TypedAdapter createPacket(final String s, final long n, final SessionKey key, final short n2, final PostMainTask postMainTask) throws UnsupportedEncodingException {
        final SecureRandom random = RandomSource.random;
        final byte[] version = { 1 };
        // Only the low byte of each char is kept, and s needs at least two characters or charAt
        // throws StringIndexOutOfBoundsException.
        final byte[] code = { (byte)(s.charAt(0) & 0xFF), (byte)(s.charAt(1) & 0xFF) };
        // Little-endian, lowest byte first: n = 0x0102 gives 02 01 00 00 00 00 00 00.
        final byte[] longBytes = { (byte)n, (byte)(n >> 8), (byte)(n >> 16), (byte)(n >> 24), (byte)(n >> 32), (byte)(n >> 40), (byte)(n >> 48), (byte)(n >> 56) };
        final byte[] nonce = new byte[2];
        RandomSource.get().nextBytes(nonce);
        // Runs before keyId, keyVersion and keySecret are read, because those fields are copied
        // right after it.
        key.prepare();
        final byte[] keyId = { key.keyId };
        final byte[] keyVersion = { key.keyVersion };
        // The packet gets its own copy, so later writes to the key's array leave the packet
        // unchanged.
        final byte[] keySecret = key.keySecret.clone();
        // Also little-endian: n2 = 0x0304 gives 04 03.
        final byte[] shortBytes = { (byte)n2, (byte)(n2 >> 8) };
        final byte[] padding = new byte[2];
        RandomSource.get().nextBytes(padding);
        final byte[] empty = new byte[0];
        final byte[] zero = { 0 };
        final byte[] emptyCopy = empty.clone();
        final byte[] tail = new byte[4];
        RandomSource.get().nextBytes(tail);
        // This order fixes the layout: 1 + 2 + 8 + 2 + 1 + 1 bytes, then the secret, then 2 + 2 +
        // 1 + 0 + 4, so the total length is 24 plus the secret length.
        final byte[][] parts = { version, code, longBytes, nonce, keyId, keyVersion, keySecret, shortBytes, padding, zero, emptyCopy, tail };
        int total = 0;
        int i = 0;
        // The bound 12 must match the length of parts, here and in the copy loop below.
        while (i < 12) {
            total += parts[i].length;
            ++i;
        }
        byte[] result = null;
        int offset = 0;
        for (int j = 0; j < 12; ++j) {
            final byte[] part = parts[j];
            if (result == null) {
                // The first part seeds an array sized for the whole packet, and the zero padding
                // from copyOf is overwritten by the arraycopy calls that follow.
                result = Arrays.copyOf(part, total);
                offset = part.length;
            }
            else {
                System.arraycopy(part, 0, result, offset, part.length);
                offset += part.length;
            }
        }
        return new TypedAdapter(19, result);
    }
    
    @Override
    public int getChildOffsetTop(final View view) {
        // Example: top 100, decoration inset 4 and top margin 8 give 88, the outer top edge of the
        // child.
        final ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams)view.getLayoutParams();
        return view.getTop() - ((RecyclerLayoutParams)view.getLayoutParams()).insets.top - layoutParams.topMargin;
    }
    
    @Override
    public void applyMenuState(final MenuItemHolder menuItemHolder, final boolean b) {
        ((ActionBarPresenter)this.value).closeMenu(menuItemHolder);
    }
    
    @Override
    public void parseWebvttSample(final byte[] array, final int n, int i, final SubtitleOutputBuffer subtitleOutputBuffer, final OutputCallback outputCallback) {
        final ParsableByteArray parsableByteArray = (ParsableByteArray)this.value;
        // The limit is set to i + n, so reading stops at the end of this sample and not at the end
        // of the array.
        parsableByteArray.reset(i + n, array);
        parsableByteArray.setPosition(n);
        final ArrayList<Cue> list = new ArrayList<Cue>();
        while (parsableByteArray.bytesLeft() > 0) {
            // A box header takes 8 bytes, its size and its type.
            Assertions.check("Incomplete Mp4Webvtt Top Level box header found.", parsableByteArray.bytesLeft() >= 8);
            int size = parsableByteArray.readInt();
            if (parsableByteArray.readInt() != 1987343459) {
                // size counts its own 8-byte header, so size - 8 is the payload to skip.
                i = size - 8;
                parsableByteArray.skipBytes(i);
            }
            else {
                i = size - 8;
                StyledCue styledCue = null;
                CharSequence charSequence = null;
                // i is the number of payload bytes of this cue box not yet read, and child boxes
                // are read until it reaches 0.
                while (i > 0) {
                    Assertions.check("Incomplete vtt cue box header found.", i >= 8);
                    final int boxSize = parsableByteArray.readInt();
                    final int boxType = parsableByteArray.readInt();
                    final int remaining = i - 8;
                    i = boxSize - 8;
                    final byte[] data = parsableByteArray.data;
                    final int position = parsableByteArray.position;
                    final String charsetName = WebvttUtil.CHARSET_NAME;
                    final String s = new String(data, position, i, StandardCharsets.UTF_8);
                    parsableByteArray.skipBytes(i);
                    // Example: a cue payload of 40 and a child of size 20 give remaining 32 and a
                    // child payload of 12, so 20 bytes are left for the next child.
                    i = remaining - i;
                    // One child type is passed to parseSettings and becomes the styled cue, and
                    // the other is trimmed and passed to parseText.
                    if (boxType == 1937011815) {
                        final Cue_Builder cue_Builder = new Cue_Builder();
                        WebvttParser.parseSettings(s, cue_Builder);
                        styledCue = cue_Builder.build();
                    }
                    else if (boxType == 1885436268) {
                        charSequence = WebvttParser.parseText(null, s.trim(), Collections.emptyList());
                    }
                }
                Object text;
                // A cue box without a text child still yields a cue, with empty text.
                if (charSequence == null) {
                    text = "";
                }
                else {
                    text = charSequence;
                }
                Cue cue;
                if (styledCue != null) {
                    styledCue.text = (CharSequence)text;
                    styledCue.image = null;
                    cue = styledCue.build();
                }
                else {
                    // Without settings, a default builder supplies the cue.
                    final Pattern pattern = WebvttParser.PATTERN;
                    final Cue_Builder cue_Builder2 = new Cue_Builder();
                    cue_Builder2.text = (CharSequence)text;
                    cue = cue_Builder2.build().build();
                }
                list.add(cue);
            }
        }
        // Start and end get the same constant. The callback is called even when no cue box was
        // found, with an empty list.
        outputCallback.accept(new TimeSpan(-9223372036854775807L, -9223372036854775807L, list));
    }
    
    @Override
    public int getItemCount() {
        return ((RecyclerLayoutHelper)this.value).getItemCount();
    }
    
    @Override
    public void scheduleNext(final MenuItemHolder menuItemHolder, final ViewPosition viewPosition) {
        final RouteManager routeManager = (RouteManager)this.value;
        routeManager.handler.removeCallbacksAndMessages(null);
        final ArrayList routes = routeManager.routes;
        final int size = routes.size();
        int n = 0;
        int n2 = 0;
        while (true) {
            n = n2;
            if (n2 >= size) {
                // Not found yields -1, and then nothing is posted.
                n = -1;
                break;
            }
            if (menuItemHolder == ((RouteEntry)routes.get(n2)).menu) {
                break;
            }
            ++n2;
        }
        if (n != -1) {
            final int n3 = n + 1;
            RouteEntry obj;
            if (n3 < routes.size()) {
                obj = (RouteEntry)routes.get(n3);
            }
            else {
                obj = null;
            }
            routeManager.handler.postAtTime(new DelayedAction(this, obj, viewPosition, menuItemHolder, 1), menuItemHolder, SystemClock.uptimeMillis() + 200L);
        }
    }
    
    @Override
    public boolean openMenu(final MenuItemHolder menuItemHolder) {
        final Window.Callback callback = ((ActionBarPresenter)this.value).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menuItemHolder);
        }
        return true;
    }
    
    @Override
    public void cancelPending(final MenuItemHolder menuItemHolder, final MenuItem menuItem) {
        ((RouteManager)this.value).handler.removeCallbacksAndMessages(menuItemHolder);
    }
    
    @Override
    public int getRemainingCount() {
        final RecyclerLayoutHelper recyclerLayoutHelper = (RecyclerLayoutHelper)this.value;
        // Example: totalCount 10 and 3 used give 7.
        return recyclerLayoutHelper.totalCount - recyclerLayoutHelper.getUsedCount();
    }
    
    @Override
    public void onCommandError(final Throwable t) {
        // Here value must be the command name as a String.
        DebugLog.error("MediaNtfMng", "custom command " + (String)this.value + " produced an error: " + t.getMessage(), t);
    }
    
    @Override
    public View getViewAt(final int n) {
        return ((RecyclerLayoutHelper)this.value).getChildAt(n);
    }
    
    /**
     * Stored as a decimal string, so 42 is rendered in the JSON as "42", not as the number 42.
     */
    public void putLong(final String s, final long n) {
        final StringBuilder sb = new StringBuilder();
        sb.append(n);
        ((LinkedHashMap)this.value).put(s, sb.toString());
    }
    
    @Override
    public void handlePing(final PushPacket pushPacket) {
        final XMPushService xmPushService = (XMPushService)this.value;
        if (pushPacket != null && pushPacket.message.code == 0 && "PING".equals(pushPacket.message.command)) {
            if (!PendingList.canSend(xmPushService)) {
                return;
            }
            ReplyCallback.getInstance(xmPushService).schedule(new PingTask(xmPushService, System.currentTimeMillis(), TelephonyConstants.isActive(xmPushService), 2), 0);
        }
        else {
            if (!PendingList.canSend(xmPushService)) {
                return;
            }
            ReplyCallback.getInstance(xmPushService).schedule(new PingTask(xmPushService, System.currentTimeMillis(), TelephonyConstants.isActive(xmPushService), 0), 0);
        }
    }
    
    @Override
    public int getChildOffsetBottom(final View view) {
        final ViewGroup.MarginLayoutParams layoutParams = (RecyclerLayoutParams)view.getLayoutParams();
        // Example: bottom 200, decoration inset 4 and bottom margin 8 give 212.
        return view.getBottom() + ((RecyclerLayoutParams)view.getLayoutParams()).insets.bottom + layoutParams.bottomMargin;
    }
    
    @Override
    public void onSuccess(final Object o) {
        final TaskResult taskResult = (TaskResult)o;
    }
    
    public void putString(final String s, final String s2) {
        // A null value is only logged, so the key is left out of the JSON instead of being stored
        // as null.
        if (s2 == null) {
            AppLogger.log(2, "HianalyticsBaseData", Strings.concat("key = ", s, " : value = ", s2));
            return;
        }
        ((LinkedHashMap)this.value).put(s, s2);
    }
    
    public void reportHtmlError(final String s) {
        // Sends a map holding the error text and the current job to the bridge under the method
        // name "onHtmlError".
        final HtmlJobData data = ((HtmlRenderer)this.value).data;
        final HtmlBridge bridge = data.bridge;
        final HashMap hashMap = new HashMap();
        hashMap.put("error", s);
        hashMap.put("job", data.job);
        bridge.invoker.invokeMethod("onHtmlError", hashMap);
    }
    
    public void putTimingData(final String s, final TimingData timingData) {
        // Blank keys are dropped. The stored value is a string such as {"oneWayTime" : 12,
        // "totalSize" : 300}, so toString puts it in the JSON as a string, not as a nested object.
        if (!StringUtils.isBlank(s)) {
            ((Map)this.value).put(s, new StringBuilder(48).append("{\"oneWayTime\" : ").append(timingData.oneWayTime).append(", \"totalSize\" : ").append(timingData.totalSize).append("}").toString());
        }
    }
    
    public void collectValidEntries(final ArrayList<SignalEntry> list) {
        // Each entry of kind 1 replaces value with a new wrapper, or with null if the constructor
        // throws InvalidSignalException. value therefore ends up holding the result for the last
        // kind-1 entry, and stays unchanged if there is none.
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).kind == 1) {
                final SignalEntry signalEntry = list.get(i);
                SignalWrapper value = null;
                try {
                    // The constructor can throw this without declaring it.
                    if (false) {
                        throw (InvalidSignalException)null;
                    }
                    value = new SignalWrapper(signalEntry);
                }
                catch (InvalidSignalException ex) {}
                this.value = value;
            }
        }
    }
    
    @Override
    public String toString() {
        // Only type 1 renders the map as JSON, and every other type falls back to Object.toString.
        switch (type) {
            default: {
                return super.toString();
            }
            case 1: {
                final JSONObject jsonObject = new JSONObject();
                final LinkedHashMap linkedHashMap = (LinkedHashMap)this.value;
                try {
                    for (final Map.Entry obj : (Set<Map.Entry>)linkedHashMap.entrySet()) {
                        jsonObject.put((String)obj.getKey(), obj.getValue());
                    }
                }
                catch (JSONException ex) {
                    // The entries put before the exception are still in the returned JSON.
                    AppLogger.logException(ex, "HianalyticsBaseData", "catch JSONException");
                }
                return jsonObject.toString();
            }
        }
    }

    /**
     * Leaves value null, and b is not used.
     */
    public TypedAdapter(final int type, final boolean b) {
        this.type = type;
    }
    
    /**
     * Type 17 gets a plain Object and a main-looper Handler with this instance as its callback.
     * Type 18 gets an empty LinkedHashSet. Every other type gets a ParsableByteArray, the value
     * parseWebvttSample expects.
     */
    public TypedAdapter(int n) {
        super();
        this.type = n;
        if (n != 17) {
            if (n != 18) {
                this.value = new ParsableByteArray();
                return;
            }
            this.value = new LinkedHashSet();
        }
        else {
            this.value = new Object();
            new Handler(Looper.getMainLooper(), new HandlerCallback(this));
        }
    }
}
