package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer r2.5 (not served in that version): only what VideoActivity uses. A frame
 * that holds the controls declared inside it in the layout; it draws no video.
 */
public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, unlike ExoPlayer, which attaches the player to the view's surface and
     * controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }

    /** The controls stay shown: without a picture there is nothing to uncover. */
    public void hideController() {
    }
}
