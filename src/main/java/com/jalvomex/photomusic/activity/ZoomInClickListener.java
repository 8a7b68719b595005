/*
 * Handles the zoom-in button. When the waveform has a deeper zoom level, it zooms one step and
 * copies the waveform's rescaled selection, length and scroll offset back into SongActEdit, then
 * refreshes the zoom buttons and the UI.
 */
package com.jalvomex.photomusic.activity;

import android.view.View;

/** Zooms the waveform in and takes over its rescaled markers and scroll. */
public class ZoomInClickListener implements View.OnClickListener {
    private final SongActEdit edit;

    public ZoomInClickListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View v) {
        if (edit.waveformView.canZoomIn()) {
            zoom(edit, 1);
        }
    }

    /**
     * ZoomOutClickListener shares this with step -1. The view must zoom first, because only that
     * call rescales the start, end, offset and maxPos values copied here.
     */
    static void zoom(SongActEdit edit, int step) {
        edit.waveformView.zoom(step);
        edit.startPos = edit.waveformView.start;
        edit.endPos = edit.waveformView.end;
        edit.maxPosition = edit.waveformView.maxPos();
        edit.scrollOffset = edit.scrollTarget = edit.waveformView.offset;
        SongActEdit.updateZoomButtons(edit);
        edit.updateUi();
    }
}
