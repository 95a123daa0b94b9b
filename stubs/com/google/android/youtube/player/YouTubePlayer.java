// Stand-in for the YouTube Android Player API's YouTubePlayer (not served here). The one-letter
// members are the names the app calls.
package com.google.android.youtube.player;

import app.player.YouTubeErrorResult;

public interface YouTubePlayer {

    enum PlayerStyle { CHROMELESS }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeErrorResult errorResult);
    }

    // loadVideo(String)
    void a(String videoId);

    // play()
    void b();

    // setShowFullscreenButton(boolean)
    void c(boolean show);

    void setPlayerStyle(PlayerStyle style);
}
