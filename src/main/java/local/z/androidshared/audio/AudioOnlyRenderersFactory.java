/*
 * Renderers factory for an audio-only player. It keeps everything the default factory builds
 * except video renderers, so a player created with it can decode audio but has nothing to render a
 * video track with.
 */
package local.z.androidshared.audio;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class AudioOnlyRenderersFactory
        extends DefaultRenderersFactory
{
    public AudioOnlyRenderersFactory(Context context)
    {
        super(context);
    }

    // audio only: no video renderers are added
    @Override
    public void buildVideoRenderers(Context context, int extensionRendererMode,
                                    MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback,
                                    Handler eventHandler, VideoRendererEventListener eventListener,
                                    long allowedVideoJoiningTimeMs, ArrayList<Renderer> out)
    {
    }
}
