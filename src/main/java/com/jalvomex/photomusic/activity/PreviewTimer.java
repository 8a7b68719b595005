package com.jalvomex.photomusic.activity;

import android.view.View;

import com.jalvomex.photomusic.MyApplication;

/**
 * The preview's clock: each tick shows the next step through updatePreview and posts itself
 * again after frameSeconds until paused.
 */
public class PreviewTimer implements Runnable {
	public boolean isPaused = false;
	private final PreAct act;

	public PreviewTimer(PreAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.updatePreview();
		if (!isPaused) {
			act.handler.postDelayed(this, (long) (MyApplication.frameSeconds * 1000));
		}
	}

	public void play() {
		isPaused = false;
		act.resumeMusic();
		act.playPauseView.setVisibility(View.GONE);
		act.handler.removeCallbacks(this);
		act.handler.post(this);
	}

	public void pause() {
		isPaused = true;
		act.pauseMusic();
		act.handler.removeCallbacks(this);
		// onPause also reaches here when the views were never set up (no network).
		if (act.playPauseView != null) {
			act.playPauseView.setVisibility(View.VISIBLE);
		}
	}

	/** Pauses and rewinds the preview to its first step. */
	public void reset() {
		pause();
		act.progress = 0;
		act.frameInSlot = 0;
		act.imageIndex = 0;
		act.seekBar.setProgress(0);
		act.timeText.setText(String.format("%02d:%02d", 0, 0));
	}
}
