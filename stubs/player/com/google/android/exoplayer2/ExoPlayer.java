package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer r2.5 (not served in that version): only what VideoActivity uses. */
public interface ExoPlayer extends Player {
}
