/*
 * Exposes virtual accessibility nodes by delegating to a CompatHolder host. Node creation and
 * focus lookup ask the host for a Codec and unwrap its nodeInfo, while performAction passes the
 * view id, action and arguments straight to host.onCommand. Text search always returns null, and
 * extra-data requests only dereference the host.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

import app.codec.CompatHolder;

public final class VirtualNodeProvider extends AccessibilityNodeProvider {
    public final CompatHolder host;

    public VirtualNodeProvider(CompatHolder host) {
        this.host = host;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int id) {
        // A null Codec means the host has no node for this id, and null is passed back to the
        // framework.
        Codec decoder = host.constructNodeSoftwareView(id);
        if (decoder == null) {
            return null;
        }
        return decoder.nodeInfo;
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        host.getClass();
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        host.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        Codec encoder = host.constructNodeSoftwareFocus(focus);
        if (encoder == null) {
            return null;
        }
        return encoder.nodeInfo;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The host's boolean reports whether the action was handled.
        return host.onCommand(virtualViewId, action, arguments);
    }
}
