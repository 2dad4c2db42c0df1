package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer r2.5 (not served in that version): only what VideoActivity uses. It opens no connection. */
public class DefaultDataSourceFactory {

    /**
     * Every argument is ignored here.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, Object listener) {
    }
}
