package com.jalvomex.photomusic.activity;

/** Refreshes the cutter once a marker's touch has been handled, so it scrolls to that marker. */
public class MarkerScrollRunnable implements Runnable {
    private final SongActEdit edit;

    public MarkerScrollRunnable(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        edit.updateUi();
    }
}
