/*
 * Checks the range preview's position about once a second.
 */
package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

import photovideomaker.music.photo.videos.videoeditor.R;

/**
 * Checks the preview every second and pauses it at the range's end.
 */
class PlaybackTimerRunnable implements Runnable {
    private final SongActEdit edit;

    PlaybackTimerRunnable(SongActEdit outer, SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        MediaPlayer player = SongActEdit.getPreviewPlayer(this.edit);
        // When the preview is no longer running or there is no player, nothing is reposted, so the
        // check chain ends.
        if (!this.edit.previewing || player == null) {
            return;
        }
        // Compares the player's position against the range's upper value, in the same units that
        // RangeSeekListener passes to seekTo.
        if (player.getCurrentPosition() >= this.edit.rangeSeekBar.getSelectedMaxValue()) {
            player.pause();
            this.edit.previewing = false;
            this.edit.playIcon.setImageResource(R.drawable.ic_media_play_dark);
        } else {
            // The check is reposted only while still before the end.
            this.edit.handler.postDelayed(this, 1000);
        }
    }
}
