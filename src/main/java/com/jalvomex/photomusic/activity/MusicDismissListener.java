package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

/** Resumes the preview when the music dialog closes. */
public class MusicDismissListener implements DialogInterface.OnDismissListener {
	private final PreAct act;

	public MusicDismissListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		act.previewTimer.play();
	}
}
