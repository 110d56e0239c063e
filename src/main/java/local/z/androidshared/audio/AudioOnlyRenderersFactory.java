package local.z.androidshared.audio;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import m1.d1_2;
import m1.m_2;

import r1.r_2;

import z1.a0_2;

/**
 * Use for playback with sound only. Every renderer kind except video is left to the base class.
 */
public final class AudioOnlyRenderersFactory
        extends m_2
{
    public AudioOnlyRenderersFactory(Context context)
    {
        super(context);
    }

    // audio only: no video renderers are added
    @Override
    public void buildVideoRenderers(Context context, int extensionRendererMode,
                                    r_2 mediaCodecSelector, boolean enableDecoderFallback,
                                    Handler eventHandler, a0_2 eventListener,
                                    long allowedVideoJoiningTimeMs, ArrayList<d1_2> out)
    {
    }
}
