package com.jalvomex.photomusic.activity;

/** Loads the music player and starts the preview. */
public class MusicUiRunnable implements Runnable {
	private final PreAct act;

	public MusicUiRunnable(PreAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.loadMusicPlayer();
		act.previewTimer.play();
	}
}
