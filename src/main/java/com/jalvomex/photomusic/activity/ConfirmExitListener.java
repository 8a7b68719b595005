package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

import com.jalvomex.photomusic.util.AppEvents;

/** The back dialog's confirm: stops the frame making, the preview and its music, and closes; onDestroy releases the player. */
public class ConfirmExitListener implements DialogInterface.OnClickListener {
	private final PreAct act;

	public ConfirmExitListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppEvents.getInstance().put("STOP", true);
		act.previewTimer.pause();
		act.finish();
	}
}
