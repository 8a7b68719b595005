package com.jalvomex.photomusic.activity;

import android.view.View;

/** The play button: plays from the start marker, or pauses while playing. */
public class PlayClickListener implements View.OnClickListener {
    private final SongActEdit edit;

    public PlayClickListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        edit.startPlayback(edit.startPos);
    }
}
