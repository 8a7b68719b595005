package com.jalvomex.photomusic.activity;

/** Shows the end marker again once it is back in view. */
public class EndMarkerShowRunnable implements Runnable {
    private final SongActEdit edit;

    public EndMarkerShowRunnable(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        SongActEdit.markEndMarkerVisible(edit);
        edit.endMarker.setAlpha(255);
    }
}
