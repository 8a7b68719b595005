/*
 * Watches the start and end time fields. Whichever field has focus decides which marker the typed
 * seconds move, and the cutter then redraws.
 */
package com.jalvomex.photomusic.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Seconds typed into starttext or endtext move that marker. */
public class TimeTextWatcher implements TextWatcher {
    private final SongActEdit edit;

    public TimeTextWatcher(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Input that does not parse, such as an empty field or a lone ".", throws
        // NumberFormatException. That is swallowed, and the marker stays where it was.
        try {
            // Text set while a field lacks focus moves no marker.
            if (edit.startText.hasFocus()) {
                // Typed seconds are converted to waveform pixels, the unit that startPos and
                // endPos hold.
                edit.startPos = edit.waveformView.secondsToPixels(Double.parseDouble(s.toString()));
                edit.updateUi();
            }
            if (edit.endText.hasFocus()) {
                edit.endPos = edit.waveformView.secondsToPixels(Double.parseDouble(s.toString()));
                edit.updateUi();
            }
        } catch (NumberFormatException e) {
        }
    }
}
