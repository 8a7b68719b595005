package com.jalvomex.photomusic.activity;

/** Every 100 ms shows the markers' times in starttext/endtext when they moved (not while typed in). */
public class UpdateRunnable implements Runnable {
    private final SongActEdit edit;

    public UpdateRunnable(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void run() {
        if (edit.startPos != edit.lastStart && !edit.startText.hasFocus()) {
            edit.startText.setText(SongActEdit.formatTimeFor(edit, edit.startPos));
            edit.lastStart = edit.startPos;
        }
        if (edit.endPos != edit.lastEnd && !edit.endText.hasFocus()) {
            edit.endText.setText(SongActEdit.formatTimeFor(edit, edit.endPos));
            edit.lastEnd = edit.endPos;
        }
        edit.handler.postDelayed(this, 100);
    }
}
