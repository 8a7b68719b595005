/*
 * Listens for the end of playback on the cutter's player.
 */
package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

/** The cutter's player reached its end: playback pauses. */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final SongActEdit edit;

    public PlaybackCompletionListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Goes through pausePlayback, so the cutter's own pause handling runs, not just a stop of
        // the player.
        edit.pausePlayback();
    }
}
