package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer r2.5 (not served in that version): only what VideoActivity uses. */
public class TrackSelectionArray {
}
