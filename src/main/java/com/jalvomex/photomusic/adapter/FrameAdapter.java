/*
 * Fills rvFrame with a "no frame" entry followed by the frame drawables. Each row is a TextView
 * whose background is its frame, and a tap passes that row's id to PreAct.setFrame.
 */
package com.jalvomex.photomusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.photomusic.activity.PreAct;

import photovideomaker.music.photo.videos.videoeditor.R;

/** "No frame" (-1) and the frame overlays on rvFrame; a tap sets that frame on the preview. */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Position 0 holds -1, which stands for no frame. It gets the no_frame text and no background
	 * instead of a drawable.
	 */
	private final int[] frames = {-1, R.drawable.frame_1, R.drawable.frame_2};
	private final PreAct act;

	public FrameAdapter(PreAct act) {
		this.act = act;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(act).inflate(R.layout.row_frame, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The id is final so the click listener captures the id of the position bound at that
		// moment.
		final int id = frames[position];
		TextView view = (TextView) holder.itemView;
		view.setText(id == -1 ? act.getString(R.string.no_frame) : "");
		// Resource id 0 removes the background, so a recycled row that showed a frame is left
		// blank.
		view.setBackgroundResource(id == -1 ? 0 : id);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.setFrame(id);
			}
		});
	}

	@Override
	public int getItemCount() {
		return frames.length;
	}
}
