/*
 * Shows the bundled tracks of the music dialog as radio buttons. A tap copies that track into the
 * temp directory, stores its name and path as app.tempMusic, remembers the position and redraws
 * the list so only that button is checked.
 */
package com.jalvomex.photomusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.jalvomex.photomusic.activity.MusicThread;
import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.model.Music;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;

import photovideomaker.music.photo.videos.videoeditor.R;

/** The default tracks of the music dialog; a tap marks one as app.tempMusic. */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {
	private final PreAct act;
	private final String[] names;
	/**
	 * Position of the last tapped track, -1 until one is tapped; onBindViewHolder checks only this
	 * row.
	 */
	private int marked = -1;

	public MusicAdapter(PreAct act) {
		this.act = act;
		names = act.getResources().getStringArray(R.array.music_names);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(act).inflate(R.layout.item_music, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.name.setText(names[position]);
		holder.name.setChecked(position == marked);
	}

	@Override
	public int getItemCount() {
		// The count comes from MusicThread.TRACKS while the labels come from music_names; both are
		// indexed by the same position.
		return MusicThread.TRACKS.length;
	}

	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		RadioButton name;

		Holder(View v) {
			super(v);
			name = (RadioButton) v.findViewById(R.id.rb_music);
			name.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// The track is copied as a file: the player and the video's ffmpeg read it from there.
			File file = new File(FileUtils.tempDirectory, "music_" + position + ".mp3");
			// A failed copy is only printed: the track is still stored in tempMusic and marked.
			try {
				MusicThread.copyTrack(act, position, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Music music = new Music();
			music.trackName = names[position];
			music.trackData = file.getAbsolutePath();
			act.app.tempMusic = music;
			marked = position;
			// Every row is rebound so the previously checked button is unchecked.
			notifyDataSetChanged();
		}
	}
}
