package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;

/** Low-storage dialog's cancel button: closes the dialog. */
class CancelStorageListener implements DialogInterface.OnClickListener {
	CancelStorageListener(PreAct act) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
