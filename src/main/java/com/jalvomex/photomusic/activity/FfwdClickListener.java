package com.jalvomex.photomusic.activity;

import android.view.View;

/** While playing, seeks 5 s on (not past the played part's end); else brings the end marker into view. */
public class FfwdClickListener implements View.OnClickListener {
    private final SongActEdit edit;

    public FfwdClickListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if (edit.playing) {
            // Player positions count from playSeekBase.
            edit.mediaPlayer.seekTo(Math.min(edit.mediaPlayer.getCurrentPosition() + 5000, edit.playEndPos - edit.playSeekBase));
        } else {
            edit.endMarker.requestFocus();
            edit.onMarkerTouchEnd(edit.endMarker);
        }
    }
}
