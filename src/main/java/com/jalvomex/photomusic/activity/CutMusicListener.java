package com.jalvomex.photomusic.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

/** Closes the music dialog and opens the music cutter for request 101. */
public class CutMusicListener implements View.OnClickListener {
	private final PreAct act;
	private final AlertDialog dialog;

	public CutMusicListener(PreAct act, AlertDialog dialog, PreAct caller) {
		this.act = caller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		act.startActivityForResult(new Intent(act, SongActEdit.class), 101);
	}
}
