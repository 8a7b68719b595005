package com.jalvomex.photomusic.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

/** Makes the track marked in the music dialog the music and starts the preview over with it. */
public class MusicOkListener implements View.OnClickListener {
	private final PreAct act;
	private final AlertDialog dialog;

	public MusicOkListener(PreAct act, AlertDialog dialog) {
		this.act = act;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Nothing marked: the music stays.
		if (act.app.tempMusic != null) {
			act.app.selectedMusic = act.app.tempMusic;
			act.loadMusicPlayer();
			act.musicText.setText(act.app.selectedMusic.trackName);
			act.progress = 0;
			act.frameInSlot = 0;
			act.imageIndex = 0;
		}
		dialog.dismiss();
	}
}
