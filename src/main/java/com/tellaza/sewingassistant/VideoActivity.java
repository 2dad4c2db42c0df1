package com.tellaza.sewingassistant;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.tellaza.sewingassistant.helpers.GlobalMethods;
import com.tellaza.sewingassistant.model.SettingsManager;
import com.tellaza.sewingassistant.web.ApiMethods;

/**
 * Plays an HLS stream from URL_EXTRA and reports view and playback events, tagged with the ids
 * passed as extras.
 */
public class VideoActivity extends AppCompatActivity {

    public static String URL_EXTRA = "URL_EXTRA";
    public static String PRESENTABLE_ID_EXTRA = "PRESENTABLE_ID_EXTRA";
    public static String PRESENTABLE_MACHINE_ID_EXTRA = "PRESENTABLE_MACHINE_ID_EXTRA";
    public static String PRESENTABLE_CALLING_SCREEN_EXTRA = "PRESENTABLE_CALLING_SCREEN_EXTRA";
    public static String PRESENTABLE_FABRIC_EXTRA = "PRESENTABLE_FABRIC_EXTRA";
    public static String PRESENTABLE_PROJECT_ID_EXTRA = "PRESENTABLE_PROJECT_ID_EXTRA";

    private String link = "";
    private String presentableId = "";
    private String machineId = "";
    private String fabric = "";
    private String projectId = "";

    private String callingScreenName = "";
    private String nextScreenName = "";
    private long startTime;

    private SimpleExoPlayer player;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.playerView) SimpleExoPlayerView simpleExoPlayerView;

    private boolean isVideoStopEventFired = false;
    private boolean isVideoStartEventFired = false;

    private SettingsManager settingsManager;

    // Play & Pause button is needed
    private ImageButton playButton;
    private ImageButton pauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Let layout be set first
        setContentView(R.layout.activity_video);

        // Let ButterKnife bind the layout
        ButterKnife.bind(this);

        // Keep the screen on during playback
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Pick the url to play and the tracking extras
        link = getIntent().getStringExtra(URL_EXTRA);
        // Missing extras come back as null and replace these empty-string defaults.
        presentableId = getIntent().getStringExtra(PRESENTABLE_ID_EXTRA);
        fabric = getIntent().getStringExtra(PRESENTABLE_FABRIC_EXTRA);
        machineId = getIntent().getStringExtra(PRESENTABLE_MACHINE_ID_EXTRA);
        projectId = getIntent().getStringExtra(PRESENTABLE_PROJECT_ID_EXTRA);
        callingScreenName = getIntent().getStringExtra(PRESENTABLE_CALLING_SCREEN_EXTRA);

        // Access to settings manager
        settingsManager = new SettingsManager(this);

        // Setup Players
        setupPlayerControls();

        // Let the player setup
        initializePlayer();
    }

    /**
     * To get media source for given URL
     */
    public MediaSource getMediaSource(String link) {
        //setup m3u
        return getStreamingMediaSource(Uri.parse(link));
    }

    public MediaSource getStreamingMediaSource(Uri url) {
        String userAgent = "mediaPlayer";
        // The 1 is the minimum loadable retry count; the null handler and listener mean load
        // events aren't reported.
        return new HlsMediaSource(url, new DefaultDataSourceFactory(this, userAgent, null), 1, null, null);
    }

    /**
     *  To release the media player to make players life time minimum.
     */
    public void releasePlayer() {
        // Check player is not null
        if (player != null) {
            // Release player
            player.release();
            // Let memory throw this player!
            player = null;
        }
    }

    /**
     * Initialize the playerView
     */
    public void initializePlayer() {
        // Initialize Player
        setupPlayer();
        // Setup playerview
        setupPlayerView();
    }

    /**
     * Setup Video player with it's configurations
     */
    public void setupPlayer() {
        // Initialize a player
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        // Prepare the media source for the link
        player.prepare(getMediaSource(link));

        // This listener captures the activity; onDestroy releases the player, which drops it.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Hide progress bar. As past event.
                progressBar.setVisibility(View.INVISIBLE);
                // Check is loading happened to show progress bar
                if(isLoading) {
                    // Show progress bar
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // Hide progress bar. As past event.
                progressBar.setVisibility(View.INVISIBLE);

                if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // When video resumes again
                if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
                    pushVideoStartEvent();
                }

                // When video completes
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    pushVideoStopEvent();
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Show error to user.
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_play_video_alert), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPositionDiscontinuity() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });

        // Let player start
        player.setPlayWhenReady(true);
    }

    /**
     * Setup for PlayerView
     */
    public void setupPlayerView() {
        // Set player for playerView
        simpleExoPlayerView.setPlayer(player);
        // Keep the controller from hiding automatically
        simpleExoPlayerView.setControllerShowTimeoutMs(-1);
        // Hide controller
        simpleExoPlayerView.hideController();
    }

    private void setupPlayerControls() {
        setupPlayButton();
        setupPauseButton();
    }

    private void setupPlayButton() {
        // Get play button
        playButton = simpleExoPlayerView.findViewById(R.id.exo_play);
        // Add click listener
        playButton.setOnClickListener(playButtonClickListener);
    }

    private void setupPauseButton() {
        pauseButton = simpleExoPlayerView.findViewById(R.id.exo_pause);
        pauseButton.setOnClickListener(pauseButtonOnClickListener);
    }

    /**
     * These fields are initialized before onCreate runs, so they are already set when
     * setupPlayerControls attaches them.
     */
    View.OnClickListener pauseButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pause playback
            player.setPlayWhenReady(false);
            // Log event
            pushVideoStopEvent();
        }
    };

    View.OnClickListener playButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Let's play
            player.setPlayWhenReady(true);
            // Log event
            pushVideoStartEvent();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        nextScreenName = "";
        startTime = GlobalMethods.getCurrentTime();
        pushViewEnteredEvent();
        // player is created in onCreate, which always runs before onResume, so it isn't null here.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause video. Mandatory at pause event
        player.setPlayWhenReady(false);
        // Push video stopped event
        pushVideoStopEvent();

        pushViewExitEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen is gone: let the player go with it
        releasePlayer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The next screen name is set after super, but since finish only pauses the activity
        // later, onPause still sees callingScreenName.
        nextScreenName = callingScreenName;
    }

    private void pushVideoStartEvent() {
        // Check it is not already fired
        if(!isVideoStartEventFired) {
            // Log event
            ApiMethods.videoStarted(getApplicationContext(), presentableId, (int)player.getCurrentPosition() / 1000,
                    machineId, projectId, fabric, settingsManager.getSelectedRegion());

            // Let video start event to be fired
            isVideoStartEventFired = true;
            // Let video stop event be activated
            isVideoStopEventFired = false;
        }
    }

    private void pushVideoStopEvent() {
        // Check it is not already fired
        if (!isVideoStopEventFired) {
            // Log event
            ApiMethods.videoStopped(getApplicationContext(), link, (int) player.getDuration() / 1000,
                    (int)player.getCurrentPosition() / 1000, machineId, projectId, fabric,
                    settingsManager.getSelectedRegion());

            // Let video stop event fired
            isVideoStopEventFired = true;
            // Let video start event be activated
            isVideoStartEventFired = false;
        }
    }

    private void pushViewEnteredEvent() {
        ApiMethods.enteredView(this, getString(R.string.tracking_view_content_video), machineId, projectId, fabric, settingsManager.getSelectedRegion());
    }

    private void pushViewExitEvent() {
        // nextScreenName is empty unless Back was pressed, and onResume clears it again.
        ApiMethods.exitedView(this, nextScreenName, getString(R.string.tracking_view_content_video), GlobalMethods.getTimeDifferenceInSeconds(startTime), machineId, projectId, fabric, settingsManager.getSelectedRegion());
    }

}
