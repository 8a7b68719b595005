package com.jalvomex.photomusic.activity;

import android.view.View;

/** While playing, seeks 5 s back (not before the played part's start); else brings the start marker into view. */
public class RewClickListener implements View.OnClickListener {
    private final SongActEdit edit;

    public RewClickListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if (edit.playing) {
            // Player positions count from playSeekBase.
            edit.mediaPlayer.seekTo(Math.max(edit.mediaPlayer.getCurrentPosition() - 5000, edit.playStartPos - edit.playSeekBase));
        } else {
            edit.startMarker.requestFocus();
            edit.onMarkerTouchEnd(edit.startMarker);
        }
    }
}
