package com.jalvomex.photomusic.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/** Closes the music dialog without changing the music. */
public class MusicCancelListener implements View.OnClickListener {
	private final AlertDialog dialog;

	public MusicCancelListener(PreAct act, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
