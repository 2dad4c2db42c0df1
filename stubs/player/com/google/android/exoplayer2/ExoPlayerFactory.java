package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Stand-in for ExoPlayer r2.5 (not served in that version): only what VideoActivity uses. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {}

    /**
     * Both arguments are ignored here, unlike ExoPlayer, which builds the player's renderers from
     * them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
