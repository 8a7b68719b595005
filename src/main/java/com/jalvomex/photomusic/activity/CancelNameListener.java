package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

/** Name dialog's Cancel: closes it and resumes the preview. */
class CancelNameListener implements DialogInterface.OnClickListener {
	private final PreAct act;

	CancelNameListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		act.previewTimer.play();
	}
}
