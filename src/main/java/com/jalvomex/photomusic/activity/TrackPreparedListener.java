package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

import com.jalvomex.photomusic.model.Music;

/** Once the device track's player is ready it loops, and the track is the video's music. */
public class TrackPreparedListener implements MediaPlayer.OnPreparedListener {
	private final PreAct act;
	private final Music music;

	public TrackPreparedListener(PreAct act, Music music) {
		this.act = act;
		this.music = music;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setLooping(true);
		act.app.setMusicData(music);
	}
}
