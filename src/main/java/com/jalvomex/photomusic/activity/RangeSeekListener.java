/*
 * Moves the preview player whenever either thumb of the range bar moves.
 */
package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

import com.jalvomex.photomusic.view.RangeSeekBar;

/**
 * Moves the preview to the range's new start.
 */
class RangeSeekListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
    private final SongActEdit edit;

    RangeSeekListener(SongActEdit outer, SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
        MediaPlayer player = SongActEdit.getPreviewPlayer(this.edit);
        // Before a preview player exists, moving the range does nothing.
        if (player != null) {
            // Only the lower value is used, so dragging the upper thumb also sends playback back
            // to the range's start.
            player.seekTo(SongActEdit.getRangeSeekBar(this.edit).getSelectedMinValue());
        }
    }
}
