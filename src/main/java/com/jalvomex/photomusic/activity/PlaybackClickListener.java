/*
 * Acts only while the cutter is playing, moving the start marker to where playback currently is
 * and redrawing.
 */
package com.jalvomex.photomusic.activity;

import android.view.View;

/** While playing, puts the start marker where playback is. */
public class PlaybackClickListener implements View.OnClickListener {
    private final SongActEdit edit;

    public PlaybackClickListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if (edit.playing) {
            // Player positions count from playSeekBase, so adding it back gives the time in the
            // track, which is then converted to waveform pixels.
            edit.startPos = edit.waveformView.millisecsToPixels(edit.mediaPlayer.getCurrentPosition() + edit.playSeekBase);
            edit.updateUi();
        }
    }
}
