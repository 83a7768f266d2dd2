/*
 * Builds the ExoPlayer renderer pair for one URI that is read through an extractor. A URI data
 * source reports to a bandwidth meter and feeds a single ExtractorSampleSource. A video renderer
 * and an audio MediaCodec renderer both read that one source. The two renderers and the meter are
 * then handed back to the player through onRenders, all in one synchronous call.
 */
package com.dalmerel.genie.mymedia.Exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * A {@link CustomPlayer.RendererBuilder} for streams that can be read using an extractor.
 */
public class ExtractorRendererBuilder
        implements CustomPlayer.RendererBuilder {
    
    /**
     * The sample source may buffer up to 254 segments of 64 KiB. That is 254 * 65,536 = 16,646,144
     * bytes (about 15.9 MiB), the size passed to it below.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 254;
    
    private final Context context;
    private final String userAgent;
    private final Uri uri;
    
    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }
    
    @Override
    public void buildRenderers(CustomPlayer player) {
        // The allocator hands out segments of the same 64 KiB size used to work out the buffer
        // limit.
        DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        
        // Build the video and audio renderers.
        Handler mainHandler = player.getMainHandler();
        // A null listener means the meter reports to no one here; the player still gets the meter
        // through onRenders.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);
        DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        // The player is given as the listener for source events on the main handler; 0 is the
        // event source id.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, mainHandler, player, 0);
        
        // Both renderers read the same sample source. 5000 is the allowed joining time in
        // milliseconds, and 50 is the dropped-frame count that triggers a report to the player.
        TrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, mainHandler,
                player, 50);
        // No DRM session manager is given; the true flag lets clear samples play without keys.
        // Output goes to the music audio stream.
        TrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT, null, true, mainHandler,
                player, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
        
        // Video sits at index 0 and audio at index 1 of the array handed to the player.
        player.onRenders(new TrackRenderer[] { videoRenderer, audioRenderer }, bandwidthMeter);
    }
    
    /**
     * buildRenderers finishes before it returns, so nothing is left running to cancel.
     */
    @Override
    public void cancel() {
        // nothing
    }
}
