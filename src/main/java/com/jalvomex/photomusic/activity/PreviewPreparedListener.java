package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

/**
 * Starts the preview of the range once its player is ready, unless it was paused meanwhile.
 */
class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
    private final SongActEdit edit;

    PreviewPreparedListener(SongActEdit outer, SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (this.edit.previewing) {
            player.start();
        }
    }
}
