/*
 * One class implements a dozen single-method callback interfaces, and each instance holds an
 * integer kind and an untyped payload that are fixed at construction. Each interface method casts
 * the payload to the type it needs and acts on its argument. Methods that serve several roles
 * switch on kind to pick a branch, and the default branch covers every remaining kind. An instance
 * is therefore only usable through the methods that match the kind it was built with, because any
 * other method casts the payload to the wrong type and throws ClassCastException.
 */
package app.dispatch2;

import android.app.PendingIntent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;
import android.view.View;

import app.codec.ErrorInfoArray;
import app.codec.MapBuilder;
import app.concurrent.ListenableFuture;
import app.concurrent.VoidResult;

import collect.SeekResult;
import collect.SeekResultConstants;
import collect.SeekResultsBuilder;

import com.xiaomi.push.service.k0_2;

import cues.CueGroup;

import engine.MediaMetadataHolder;
import engine.Player;
import engine.ReplyCallback;

import extractor.ErrorInfo;
import extractor.Job;
import extractor.PostMainTask;
import extractor.TimeBase;

import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.util.ViewUtils;

import java.util.Objects;

import matching.Entry;
import matching.Matcher;
import matching.QueuedPacket;

import network.NetworkInfo;

import playback.AudioAttributesInfo;
import playback.ContentInfoImpl;
import playback.Listener;
import playback.PendingList;
import playback.RatingValue;
import playback.SharedInfo;
import playback.TrackDescriptor;
import playback.TrackSelectionParameters;

import reply.Handle;
import reply.ReplyHandler;
import reply.ReplyLogger;

import selection.SelectionListener;
import selection.TrackSelectionItem;
import selection.TrackSelector;

import session.CallbackOptions;
import session.CommandResultMessage;
import session.Comparisons;
import session.ConnectionCallback;
import session.ConnectionInfo;
import session.ErrorMapper;
import session.Forwarder;
import session.NetworkState;
import session.NotificationMessage;
import session.PlayerHolder;
import session.PlayerResult;
import session.Request;
import session.SessionCallbacks;
import session.SessionEntry;
import session.SessionHandler;
import session.SessionImpl;
import session.SessionInterface;
import session.SessionUtils;

import stats.Accumulator;
import stats.Host;

import util.Acceptor;
import util.Assertions;
import util.DebugLog;
import util.Factory;
import util.ParsableByteArray;
import util.Util;

public final class EventDispatcher implements ViewUtils.ViewVisitor, Job, NetworkInfo, KeyEventChannel.EventResponseHandler, ConnectionCallback, Acceptor, NetworkState, Forwarder, Factory, Matcher, ReplyHandler, SelectionListener {

    /**
     * The caller picks the kind, and it must match the payload's type for whichever interface
     * method will later be called.
     */
    public EventDispatcher(int kind, Object v) {
        this.kind = kind;
        payload = v;
    }

    public EventDispatcher(Host config, Object obj, long v) {
        // No case in invoke handles kind 23, so it falls to the default Accumulator branch.
        kind = 23;
        payload = obj;
    }

    public EventDispatcher(Host config, ReplyCallback callback) {
        // Kind 22 selects the branch of invoke that adds the callback's skipped and dropped counts
        // to an Accumulator.
        kind = 22;
        payload = callback;
    }

    public EventDispatcher(int v, PendingIntent pendingIntent) {
        // Kind 7 selects the branch of onConnectionResult that updates the session activity
        // intent.
        kind = 7;
        payload = pendingIntent;
    }


    @Override
    public void accept(Object context) {
        // Kind 10 applies shared info, and every other kind treats the payload as a Surface, which
        // may be null.
        switch (kind) {
            case 10: {
                SharedInfo sharedInfo = (SharedInfo) payload;
                PlayerHolder playerHolder = (PlayerHolder) context;
                // The thread is checked before any call on the player.
                playerHolder.verifyApplicationThread();
                Player player = (Player) playerHolder.player;
                player.applySharedInfo(sharedInfo);
                return;
            }
            default: {
                Surface surface = (Surface) payload;
                PlayerHolder playerHolder = (PlayerHolder) context;
                playerHolder.verifyApplicationThread();
                Player player = (Player) playerHolder.player;
                // Old surface callbacks are removed before the new output is set.
                player.removeSurfaceCallbacks();
                player.setVideoOutput(surface);
                // A null surface reports a size of 0 by 0, while a non-null surface reports -1 for
                // both dimensions rather than a measured size.
                int v = surface == null ? 0 : -1;
                player.notifySurfaceSizeChanged(v, v);
                return;
            }
        }
    }

    /**
     * Selects the branch in the multi-role methods; the dedicated constructors fix it to 7, 22 or
     * 23.
     */
    public final int kind;


    /**
     * Its real type depends on kind, and each method casts it without checking.
     */
    public final Object payload;


    @Override
    public boolean run(View view) {
        // Here the payload is a Class array, and the visitor's answer is whatever the ViewUtils
        // check returns for this view.
        Class[] classes = (Class[]) this.payload;
        return ViewUtils.b(classes, view);
    }

    @Override
    public Handle create(ReplyLogger logger) {
        // Ignores the logger and returns the stored handle, so every call yields the same
        // instance.
        return (Handle) payload;
    }

    @Override
    public void invoke(Object v) {
        // Kinds 15 to 19 each pass the payload to one Listener callback, kind 22 updates an
        // Accumulator, and any other kind only casts the argument.
        switch (kind) {
            case 15: {
                AudioAttributesInfo audioAttributesInfo = (AudioAttributesInfo) payload;
                ((Listener) v).onAudioAttributesChanged(audioAttributesInfo);
                return;
            }
            case 16: {
                TrackSelectionParameters parameters = (TrackSelectionParameters) payload;
                ((Listener) v).onTrackSelectionParametersChanged(parameters);
                return;
            }
            case 17: {
                CueGroup cueGroup = (CueGroup) payload;
                ((Listener) v).onCues(cueGroup);
                return;
            }
            case 18: {
                MediaMetadataHolder mediaMetadataHolder = (MediaMetadataHolder) payload;
                ((Listener) v).onMediaMetadataChanged(mediaMetadataHolder.owner.mediaMetadata);
                return;
            }
            case 19: {
                PendingList pendingList = (PendingList) payload;
                ((Listener) v).onMetadata(pendingList);
                return;
            }
            case 22: {
                ReplyCallback replyCallback = (ReplyCallback) payload;
                Accumulator accumulator = (Accumulator) v;
                // Counts accumulate: totals of 3 and 1, plus a callback with 2 skipped and 0
                // dropped, give 5 and 1.
                accumulator.totalSkipped += replyCallback.skippedCount;
                accumulator.totalDropped += replyCallback.droppedCount;
                return;
            }
            default: {
                Accumulator accumulator = (Accumulator) v;
                return;
            }
        }
    }

    @Override
    public void forward(PlayerHolder holder, Request request) {
        // Ignores the request and hands the holder straight to the wrapped Acceptor, for example
        // one of kind 10 that applies shared info.
        Acceptor acceptor = (Acceptor) payload;
        acceptor.accept(holder);
    }

    @Override
    public SeekResultConstants buildTracks(int i, ContentInfoImpl contentInfo, int[] iArr) {
        TrackSelector trackSelector = (TrackSelector) payload;
        SeekResultsBuilder trackSelections = SeekResult.builder();
        // Builds one item per track, pairing index k with iArr[k], so iArr needs at least
        // contentInfo.length entries; a length of 3 gives items for k = 0, 1 and 2.
        for (int k = 0; k < contentInfo.length; k++) {
            trackSelections.add(new TrackSelectionItem(i, contentInfo, k, trackSelector, iArr[k]));
        }
        return trackSelections.build();
    }

    @Override
    public int matches(Object obj) {
        TrackDescriptor trackDescriptor = (TrackDescriptor) payload;
        Entry entry = (Entry) obj;
        String str = entry.mimeType;
        // Returns 1 only when the entry's MIME type equals the track's sample type or its
        // alternative and both support checks pass, otherwise 0. The && short-circuits, so the
        // support checks run only after a MIME match, and entry.mimeType must be non-null.
        return (str.equals(trackDescriptor.sampleMimeType) || str.equals(QueuedPacket.getAlternativeMimeType(trackDescriptor))) && entry.isFormatSupported(trackDescriptor, false) && entry.isSeamlessAdaptationSupported(trackDescriptor) ? 1 : 0;
    }

    @Override
    public void onConnectionResult(ErrorMapper mapper) {
        // Kind 6 updates the notification, kind 7 the session activity and kind 8 the session
        // extras, while any other kind treats the payload as the initial ConnectionInfo.
        switch (this.kind) {
            case 6:
                NotificationMessage info = (NotificationMessage) payload;
                // The message is applied only when connected with no pending requests, so a
                // message that arrives while requests are outstanding is dropped.
                if (mapper.isConnected() && mapper.pendingRequests.isEmpty()) {
                    NotificationMessage current = mapper.state.message;
                    // Only a newer message for the same item is kept: one stamped 200 replaces one
                    // stamped 100 but not one stamped 300.
                    if (current.timestamp < info.timestamp && Comparisons.isSameItem(info, current)) {
                        mapper.state = mapper.state.withMessage(info);
                    }
                }
                break;
            case 7: {
                PendingIntent commandResultMessage = (PendingIntent) payload;
                // Skips when the intent equals the stored one, and Objects.equals also treats two
                // nulls as equal.
                if (mapper.isConnected() && !Objects.equals(mapper.sessionActivity, commandResultMessage)) {
                    mapper.sessionActivity = commandResultMessage;
                    SessionHandler handler = mapper.getSessionHandler();
                    // Must run on the application handler's looper, and checkState throws
                    // otherwise.
                    Assertions.checkState(Looper.myLooper() == handler.applicationHandler.getLooper());
                    Objects.requireNonNull(handler.callbacks);
                }
                return;
            }
            case 8:
                Bundle bundle = (Bundle) payload;
                if (mapper.isConnected()) {
                    SeekResultConstants previousButtons = mapper.commandButtons;
                    SeekResultConstants previousResolved = mapper.resolvedCommandButtons;
                    mapper.sessionExtras = bundle;
                    // The buttons are rebuilt from the new extras, while the layout, preferences
                    // and commands keep their current values.
                    mapper.commandButtons = ErrorMapper.buildCommandButtons(mapper.buttonLayout, mapper.buttonPreferences, mapper.sessionCommands, mapper.playerCommands, bundle);
                    mapper.resolvedCommandButtons = ErrorMapper.resolveCommandButtons(mapper.commandButtons, mapper.buttonPreferences, mapper.sessionExtras, mapper.sessionCommands, mapper.playerCommands);
                    boolean equals = mapper.commandButtons.equals(previousButtons);
                    mapper.resolvedCommandButtons.equals(previousResolved);
                    SessionHandler handler = mapper.getSessionHandler();
                    Assertions.checkState(Looper.myLooper() == handler.applicationHandler.getLooper());
                    SessionCallbacks callbacks = handler.callbacks;
                    Objects.requireNonNull(callbacks);
                    // Callbacks hear about a change only when the built button list differs from
                    // the previous one.
                    if (!equals) {
                        callbacks.onCommandButtonsChanged();
                    }
                }
                return;
            default:
                ConnectionInfo connectionInfo = (ConnectionInfo) payload;
                CommandResultMessage sessionToken = mapper.token;
                // A second connection result is refused and the handler released, so the fields
                // below are assigned only once.
                if (mapper.sessionBinder != null) {
                    DebugLog.warn("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
                    mapper.getSessionHandler().release();
                    return;
                }
                SessionInterface sessionBinder = connectionInfo.sessionBinder;
                SeekResult commandButtons = connectionInfo.commandButtons;
                Bundle extras = connectionInfo.sessionExtras;
                mapper.sessionBinder = sessionBinder;
                mapper.sessionActivity = connectionInfo.sessionActivity;
                mapper.sessionCommands = connectionInfo.sessionCommands;
                mapper.sessionPlayerCommands = connectionInfo.sessionPlayerCommands;
                mapper.controllerPlayerCommands = connectionInfo.controllerPlayerCommands;
                // Player commands are derived from both the session's and the controller's sets.
                mapper.playerCommands = ErrorMapper.intersectCommands(mapper.sessionPlayerCommands, mapper.controllerPlayerCommands);
                mapper.buttonPreferences = connectionInfo.buttonPreferences;
                mapper.buttonLayout = connectionInfo.buttonLayout;
                // Must come after the commands, preferences and layout are assigned, because both
                // builds read those fields.
                mapper.commandButtons = ErrorMapper.buildCommandButtons(mapper.buttonLayout, mapper.buttonPreferences, mapper.sessionCommands, mapper.playerCommands, extras);
                mapper.resolvedCommandButtons = ErrorMapper.resolveCommandButtons(mapper.commandButtons, mapper.buttonPreferences, extras, mapper.sessionCommands, mapper.playerCommands);
                MapBuilder buttonsByAction = new MapBuilder(4, 15);
                for (int i = 0; i < commandButtons.size(); i++) {
                    SessionEntry entry = (SessionEntry) commandButtons.get(i);
                    PlayerResult playerResult = entry.command;
                    // Entries without a command, or whose command code is nonzero, are skipped;
                    // the rest are keyed by custom action.
                    if (playerResult != null && playerResult.commandCode == 0) {
                        buttonsByAction.put(playerResult.customAction, entry);
                    }
                }
                buttonsByAction.build();
                mapper.state = connectionInfo.state;
                Object obj = connectionInfo.platformToken;
                // Falls back to the original token's platform token when the connection info has
                // none, and a MediaController is created only if either one is present.
                if (obj == null) {
                    obj = sessionToken.impl.getPlatformToken();
                }
                if (obj != null) {
                    mapper.platformController = new MediaController(mapper.context, (MediaSession.Token) obj);
                }
                try {
                    SessionInterface binder = connectionInfo.sessionBinder;
                    // linkToDeath can throw RemoteException; in that case the handler is released
                    // and notifyConnected is never reached.
                    binder.asBinder().linkToDeath(mapper.deathRecipient, 0);
                    // The connected token combines the uid and package name from the original
                    // token with the versions, binder and extras from the connection info.
                    mapper.connectedToken = new CommandResultMessage(sessionToken.impl.getUid(), connectionInfo.libraryVersion, connectionInfo.interfaceVersion, sessionToken.impl.getPackageName(), binder, connectionInfo.tokenExtras, (MediaSession.Token) obj);
                    mapper.sessionExtras = extras;
                    mapper.getSessionHandler().notifyConnected();
                } catch (RemoteException unused) {
                    mapper.getSessionHandler().release();
                }
        }
    }

    /**
     * Passes the handled flag straight to the wrapped keyboard callback.
     */
    @Override
    public void onFrameworkResponse(boolean z) {
        ((KeyboardManager.Responder.OnKeyEventHandledCallback) payload).onKeyEventHandled(z);
    }

    @Override
    public void writeRange(long j, ParsableByteArray out) {
        // Kind 3 takes the ErrorInfo array from an ErrorInfoArray's outputs and calls consume,
        // while other kinds take it from the payload's d field and call consumeCcData.
        switch (this.kind) {
            case 3:
                PostMainTask.consume(j, out, (ErrorInfo[]) ((ErrorInfoArray) payload).outputs);
                return;
            default:
                PostMainTask.consumeCcData(j, out, (ErrorInfo[]) ((k0_2) payload).d);
        }
    }

    @Override
    public long toFrameIndex(long timeUs) {
        TimeBase dvbSubtitleInfo = (TimeBase) payload;
        // Converts microseconds to a sample index clamped to [0, totalSamples - 1]. For example,
        // 1,500,000 µs at 48000 Hz gives 72000, which clamps to 49999 when there are 50000
        // samples. Multiplying before dividing keeps precision, but the product exceeds the long
        // range for very large timeUs.
        return Util.constrainValue((timeUs * dvbSubtitleInfo.sampleRate) / 1000000, 0L, dvbSubtitleInfo.totalSamples - 1);
    }

    @Override
    public Object dispatchSetRating(SessionImpl sessionImpl, Request request, int i) {
        // Kind 12 forwards the request to the player and sends a result at once, while any other
        // kind treats the payload as a rating and delegates to the session callback.
        switch (this.kind) {
            case 12:
                Forwarder chainForwarder = (Forwarder) payload;
                VoidResult commandResult = VoidResult.instance;
                // After release nothing is forwarded or sent, yet VoidResult.instance is still
                // returned.
                if (!sessionImpl.isReleased()) {
                    chainForwarder.forward(sessionImpl.playerWrapper, request);
                    SessionUtils.sendResult(sessionImpl, request, i, new CallbackOptions(0));
                }
                return VoidResult.instance;
            default:
                RatingValue commandButton = (RatingValue) payload;
                ListenableFuture callbackInternalFuture = sessionImpl.callback.onSetRating(sessionImpl.session, sessionImpl.resolveControllerInfo(request), commandButton);
                // A null future from onSetRating fails here with this message instead of later.
                Assertions.checkNotNull(callbackInternalFuture, "Callback.onSetRating must return non-null future");
                return callbackInternalFuture;
        }
    }
}
