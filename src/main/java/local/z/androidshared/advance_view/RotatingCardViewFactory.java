/*
 * Builds Flutter platform views from creation arguments decoded with the standard message codec,
 * choosing between the rotating icon and a placeholder.
 */
package local.z.androidshared.advance_view;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import local.z.androidshared.enums.AdvanceViewNames;

import sa.h;

public final class RotatingCardViewFactory
        extends PlatformViewFactory
{
    public RotatingCardViewFactory()
    {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args)
    {
        Map map = args instanceof Map ? (Map)args : null;
        String assetName = null;
        if (map != null) {
            Object asset = map.get("asset");
            assetName = asset instanceof String ? (String)asset : null;
        }

        // Falls back to UndefinedView unless args is a Map holding a non-empty String under
        // "asset" and a "viewName" that h.a accepts against the player icon view name. For
        // example, an empty asset always yields the placeholder.
        if (map == null || assetName == null || assetName.length() == 0 || !h.a(map.get("viewName"), AdvanceViewNames.INSTANCE.getPlayerGCIconView())) {
            return new UndefinedView(context, viewId);
        } else  {
            return new RotatingCardView(context, viewId, assetName);
        }
    }
}
