package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/** Name dialog's Yes: saves the video under the typed name. */
class SaveNameListener implements DialogInterface.OnClickListener {
	private final PreAct act;
	private final EditText nameText;

	SaveNameListener(PreAct act, EditText nameText) {
		this.act = act;
		this.nameText = nameText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		act.saveVideo(nameText);
	}
}
