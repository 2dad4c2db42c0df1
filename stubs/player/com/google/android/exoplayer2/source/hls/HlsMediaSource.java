package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer r2.5 (not served in that version): only what VideoActivity uses. It keeps the stream's address and loads nothing. */
public class HlsMediaSource implements MediaSource {

    public final Uri uri;

    /**
     * Only the uri is kept; the other arguments are ignored.
     */
    public HlsMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, int minLoadableRetryCount, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
