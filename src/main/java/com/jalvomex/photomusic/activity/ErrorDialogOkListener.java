package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

/** OK on the cutter's error alert closes the screen. */
public class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    private final SongActEdit edit;

    public ErrorDialogOkListener(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        edit.finish();
    }
}
