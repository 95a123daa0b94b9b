// Stand-in for the YouTube Android Player API's YouTubePlayerView (not served here). A plain View
// whose player records what it is given and plays nothing. initialize() reports success, or a
// failure when the developer key is empty.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    /** The player handed to the listener; tests read what it was given. */
    public static class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void play() {
            playing = videoId != null;
        }

        // No controls are drawn, so the style and the fullscreen button change nothing.
        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }
    }

    private Player player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.trim().isEmpty()) {
                listener.onInitializationFailure(this, new YouTubeInitializationResult("INVALID_DEVELOPER_KEY", false));
            } else {
                player = new Player();
                listener.onInitializationSuccess(this, player, false);
            }
        });
    }

    /** The player of the last successful initialize, or null. */
    public Player getPlayer() {
        return player;
    }
}
