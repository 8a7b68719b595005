/*
 * Serves as the low-storage dialog's positive button and sends the user to the system's internal
 * storage settings.
 */
package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Low-storage dialog's positive button: opens the device's storage settings. */
class GoToSettingsListener implements DialogInterface.OnClickListener {
	private final PreAct act;

	GoToSettingsListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Started as a plain activity, with no result coming back to PreAct.
		act.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
	}
}
