/*
 * Polls the static state of SerVideoCre. Each run shows failure, the saved path or the current
 * percent, and only the in-progress case schedules another run.
 */
package com.jalvomex.photomusic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvomex.photomusic.service.SerVideoCre;

import photovideomaker.music.photo.videos.videoeditor.R;

/** Shows SerVideoCre's render progress, then where the video is, or that it failed. */
public class ProAct extends AppCompatActivity implements Runnable {
	ProgressBar progressBar;
	TextView statusText;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pro);
		progressBar = (ProgressBar) findViewById(R.id.pbVideo);
		statusText = (TextView) findViewById(R.id.tvStatus);
		// The first check runs at once, and later checks are posted by run itself.
		run();
	}

	// Looks at the render every half second until it ends
	@Override
	public void run() {
		// Failure is checked before done, so a render flagged as both shows the failure text.
		if (SerVideoCre.failed) {
			statusText.setText(R.string.video_failed);
		} else if (SerVideoCre.done) {
			progressBar.setProgress(100);
			statusText.setText(getString(R.string.video_saved, SerVideoCre.videoFile.getPath()));
		} else {
			int percent = SerVideoCre.percent();
			progressBar.setProgress(percent);
			statusText.setText(getString(R.string.video_progress, percent));
			// The only repost, so polling stops as soon as the render has failed or finished.
			handler.postDelayed(this, 500);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending check so that none runs after the screen is gone.
		handler.removeCallbacks(this);
		super.onDestroy();
	}
}
