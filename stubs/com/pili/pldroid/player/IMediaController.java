/*
 * Stand-in for PLDroid player's IMediaController (com.pili.pldroid.player), which cannot be had
 * here: the controller that a PLDroid video view drives, with the members the app's code uses.
 */
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    /** the player that the controller reads and seeks (times in milliseconds) */
    interface MediaPlayerControl {
        boolean isPlaying();

        long getCurrentPosition();

        long getDuration();

        void seekTo(long position);
    }
}
