/*
 * Fills PreAct's duration list with one row per entry of act.durations, highlighting the row that
 * matches PreAct's current seconds per photo. A tap stores the new value in the app and in PreAct,
 * recomputes the end time text, and rebinds the rows.
 */
package com.jalvomex.photomusic.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.photomusic.MyApplication;

import photovideomaker.music.photo.videos.videoeditor.R;

/** PreAct's durations on rvDuration; a tap sets the seconds per photo. */
public class DurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final PreAct act;

	public DurationAdapter(PreAct act) {
		this.act = act;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(act).inflate(R.layout.row_option, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Final so the click listener below can capture this row's value.
		final float seconds = act.durations[position];
		TextView view = (TextView) holder.itemView;
		// The cast truncates, so 2.5 seconds would be shown as 2.
		view.setText(act.getString(R.string.seconds_per_photo, (int) seconds));
		// Exact float equality decides the highlight, so only a row whose value is exactly the
		// stored one is marked.
		view.setSelected(seconds == act.secondsPerImage);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also sets frameSeconds to seconds / (imageFrames + 21); with 3 s and 10 frames
				// that is 3/31, which the next line then uses.
				act.app.setSecondsPerImage(seconds);
				act.secondsPerImage = seconds;
				// The same end time as PreAct gives: photos x seconds per photo - 21 ticks.
				int totalDur = (int) (act.images.size() * seconds - MyApplication.frameSeconds * 21.0F);
				// Worked example: 5 photos at 3 s gives 15 - 21 × 3/31 ≈ 12.97, truncated to 12
				// and shown as "00:12".
				act.endTimeText.setText(String.format("%02d:%02d", totalDur / 60, totalDur % 60));
				// Rebinds every row so the highlight moves to the tapped duration.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return act.durations.length;
	}
}
