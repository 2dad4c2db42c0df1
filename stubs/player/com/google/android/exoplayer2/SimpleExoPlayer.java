package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;

/**
 * Stand-in for ExoPlayer r2.5 (not served in that version): only what VideoActivity uses. A player
 * is a renderer and is not rebuilt here: it loads and decodes nothing. prepare() goes to buffering
 * and then to ready, telling the listeners through the main looper as the real player does;
 * setPlayWhenReady tells them at once; while it plays, the position follows the clock.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /** How long the stand-in stays in STATE_BUFFERING after prepare. */
    public static final long BUFFERING_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Player.EventListener> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSinceMs = -1;

    /**
     * The source is ignored here and never read, so no error is ever reported, and unlike
     * ExoPlayer, ready always comes BUFFERING_MS after buffering.
     */
    public void prepare(MediaSource mediaSource) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                changeState(STATE_BUFFERING, true);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(STATE_READY, false);
            }
        }, BUFFERING_MS);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        update(playbackState, playWhenReady);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public long getCurrentPosition() {
        return playingSinceMs < 0 ? positionMs : positionMs + SystemClock.elapsedRealtime() - playingSinceMs;
    }

    /** The length is unknown (the real player's C.TIME_UNSET): the stand-in reads no media. */
    public long getDuration() {
        return Long.MIN_VALUE + 1;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        update(STATE_IDLE, false);
        listeners.clear();
    }

    private void changeState(int state, boolean isLoading) {
        update(state, playWhenReady);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onLoadingChanged(isLoading);
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void update(int state, boolean playWhenReady) {
        positionMs = getCurrentPosition();
        this.playbackState = state;
        this.playWhenReady = playWhenReady;
        playingSinceMs = state == STATE_READY && playWhenReady ? SystemClock.elapsedRealtime() : -1;
    }
}
