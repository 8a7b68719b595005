package com.jalvomex.photomusic.activity;

/**
 * Starts the preview of a newly selected song once its player is ready.
 */
class StartPreviewPreparedListener extends PreviewPreparedListener {

    StartPreviewPreparedListener(SongActEdit outer, SongActEdit edit) {
        super(outer, edit);
    }
}
