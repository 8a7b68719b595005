package com.jalvomex.photomusic.activity;

/** Shows the start marker again once it is back in view. */
public class StartMarkerShowRunnable implements Runnable {
    private final SongActEdit edit;

    public StartMarkerShowRunnable(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        SongActEdit.markStartMarkerVisible(edit);
        edit.startMarker.setAlpha(255);
    }
}
