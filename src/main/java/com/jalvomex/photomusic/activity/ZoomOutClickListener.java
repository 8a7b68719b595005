package com.jalvomex.photomusic.activity;

import android.view.View;

/** Zooms the waveform out and takes over its rescaled markers and scroll. */
public class ZoomOutClickListener implements View.OnClickListener {
    private final SongActEdit edit;

    public ZoomOutClickListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if (edit.waveformView.canZoomOut()) {
            ZoomInClickListener.zoom(edit, -1);
        }
    }
}
