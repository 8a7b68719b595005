package com.jalvomex.photomusic.activity;

import android.view.View;

/** While playing, goes back to where this playback began. */
public class PrevClickListener implements View.OnClickListener {
    private final SongActEdit edit;

    public PrevClickListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if (edit.playing) {
            edit.mediaPlayer.seekTo(edit.playStartPos - edit.playSeekBase);
        }
    }
}
