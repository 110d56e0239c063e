/*
 * Wraps platform accessibility actions in comparable objects that carry an action id, an optional
 * argument class and an optional handler. The static initializer builds one instance per known
 * action id. Ids up to 2097152 are bit-flag values, each wrapped in a newly built platform action.
 * Newer actions reuse the platform's predefined AccessibilityAction when the running SDK level has
 * it, and otherwise build one from the matching android.R.id value. Equality and hashing depend
 * only on the wrapped platform action, and toString names the action through Codec.actionToString,
 * falling back to the platform label.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import compat.ScrollInDirectionHelper;

public final class AccessibilityActionCompat {

    /**
     * Shared instances for the actions callers refer to by name, each assigned exactly once in the
     * static initializer.
     */
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_COLLAPSE;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;

    /**
     * Class describing the argument the action expects, such as SelectionArgs for 131072, or null
     * when it takes none.
     */
    public final Class argument_class;
    /**
     * Id given at construction; toString maps it to a name through Codec.actionToString.
     */
    public final int code;
    /**
     * Optional handler; every instance built in this class passes null here.
     */
    public final ArgumentHandler handler;
    /**
     * Held as Object, but every instance built in this class stores a platform
     * AccessibilityNodeInfo.AccessibilityAction here; getId2 and toString cast it.
     */
    public final Object action;

    static {
        // Ids in this run are single-bit values that double each step, matching the platform's
        // legacy action constants: 16 is click, and 4096 and 8192 are scroll forward and backward.
        new AccessibilityActionCompat(1, null);
        new AccessibilityActionCompat(2, null);
        new AccessibilityActionCompat(4, null);
        new AccessibilityActionCompat(8, null);

        ACTION_CLICK = new AccessibilityActionCompat(16, null);

        new AccessibilityActionCompat(32, null);
        new AccessibilityActionCompat(64, null);
        new AccessibilityActionCompat(128, null);
        // Actions that take arguments record the args class and leave the label null.
        new AccessibilityActionCompat(GranularityArgs.class, 256);
        new AccessibilityActionCompat(GranularityArgs.class, 512);
        new AccessibilityActionCompat(HtmlArgs.class, 1024);
        new AccessibilityActionCompat(HtmlArgs.class, 2048);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, null);
        new AccessibilityActionCompat(16384, null);
        new AccessibilityActionCompat(32768, null);
        new AccessibilityActionCompat(65536, null);
        new AccessibilityActionCompat(SelectionArgs.class, 131072);

        ACTION_EXPAND = new AccessibilityActionCompat(262144, null);
        ACTION_COLLAPSE = new AccessibilityActionCompat(524288, null);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576, null);

        new AccessibilityActionCompat(SetTextArgs.class, 2097152);

        // Read once, so every version check below compares against the same SDK level.
        int sdk_int = Build.VERSION.SDK_INT;
        // From here on the ids are android.R.id resource ids, and a non-null platform action is
        // stored as is, so its id and label come from the framework.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArgs.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);

        AccessibilityNodeInfo.AccessibilityAction accessibilityAction;

        // Below SDK 29 the page actions are not available as constants, so null makes the
        // constructor build a new AccessibilityAction from the resource id. For example, on SDK 28
        // PAGE_UP becomes new AccessibilityAction(android.R.id.accessibilityActionPageUp, null).
        if (sdk_int >= 29) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionPageUp, null, null, null);

        if (sdk_int >= 29) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionPageDown, null, null, null);

        if (sdk_int >= 29) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionPageLeft, null, null, null);

        if (sdk_int >= 29) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionPageRight, null, null, null);

        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, ProgressArgs.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArgs.class);

        // The same null fallback applies to the remaining gated actions: tooltips need 28,
        // press-and-hold and IME enter need 30, the drag actions need 32, text suggestions need
        // 33, and scroll-in-direction needs 34.
        if (sdk_int >= 28) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionShowTooltip, null, null, null);

        if (sdk_int >= 28) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionHideTooltip, null, null, null);

        if (sdk_int >= 30) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionPressAndHold, null, null, null);

        if (sdk_int >= 30) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionImeEnter, null, null, null);

        if (sdk_int >= 32) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionDragStart, null, null, null);

        if (sdk_int >= 32) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionDragDrop, null, null, null);

        if (sdk_int >= 32) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionDragCancel, null, null, null);

        if (sdk_int >= 33) {
            accessibilityAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);

        if (sdk_int >= 34) {
            accessibilityAction = ScrollInDirectionHelper.getAction();
        } else {
            accessibilityAction = null;
        }
        new AccessibilityActionCompat(accessibilityAction, android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Builds an action with no argument class; the label becomes the description of the newly
     * created platform action.
     */
    public AccessibilityActionCompat(int actionId, String label) {
        this(null, actionId, label, null, null);
    }

    /**
     * Reads the id from the wrapped platform action rather than from code; the two match whenever
     * the constructor built that action itself.
     */
    public final int getId2() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.action).getId();
    }

    /**
     * Two wrappers are equal when their platform actions are equal; code, handler and
     * argument_class are not compared, and two null actions count as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        AccessibilityActionCompat action = (AccessibilityActionCompat) obj;
        Object obj_action = action.action;
        Object action_obj = this.action;
        if (action_obj == null) {
            if (obj_action != null) {
                return false;
            }
            return true;
        }
        if (!action_obj.equals(obj_action)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same field that equals compares, so equal wrappers hash alike; a null action
     * hashes to 0.
     */
    @Override
    public final int hashCode() {
        Object obj = this.action;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    /**
     * Prefixes the name from Codec.actionToString. When that name is "ACTION_UNKNOWN" and the
     * platform action has a label, the label is used instead; for example, an unknown id labeled
     * "Archive" prints "AccessibilityActionCompat: Archive".
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        String code = Codec.actionToString(this.code);
        if (code.equals("ACTION_UNKNOWN")) {
            Object obj = this.action;
            if (((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel() != null) {
                code = ((AccessibilityNodeInfo.AccessibilityAction) obj).getLabel().toString();
            }
        }
        sb.append(code);
        return sb.toString();
    }

    /**
     * Builds an action that takes arguments of argsClass, with no label and no handler; the class
     * comes first and the id second.
     */
    public AccessibilityActionCompat(Class argsClass, int actionId) {
        this(null, actionId, null, null, argsClass);
    }

    /**
     * When platformAction is null, a new AccessibilityAction is built from id and description;
     * otherwise platformAction is stored unchanged and description is ignored.
     */
    public AccessibilityActionCompat(Object platformAction, int id, CharSequence description, ArgumentHandler handler,
                                     Class argumentClass) {
        this.code = id;
        this.handler = handler;
        if (platformAction == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(id, description);
        } else {
            this.action = platformAction;
        }
        this.argument_class = argumentClass;
    }
}
