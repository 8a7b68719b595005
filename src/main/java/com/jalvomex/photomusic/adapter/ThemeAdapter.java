/*
 * Lists SerCreatorIma.THEMES as text rows, highlighting the one equal to the app's selected theme.
 * A tap stores the new theme and redraws the highlight. It then restarts the preview: it resets
 * the preview timer, empties app.videoImages, clears the STOP flag and starts SerCreatorIma with
 * the theme to write fresh frames into videoImages while the timer plays again.
 */
package com.jalvomex.photomusic.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.service.SerCreatorIma;
import com.jalvomex.photomusic.util.AppEvents;

import photovideomaker.music.photo.videos.videoeditor.R;

/** SerCreatorIma's themes on rvThemes; a tap selects one and rebuilds the frames with it. */
public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final PreAct act;

	public ThemeAdapter(PreAct act) {
		this.act = act;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(act).inflate(R.layout.row_option, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final String theme = SerCreatorIma.THEMES[position];
		TextView view = (TextView) holder.itemView;
		view.setText(theme);
		// The selected state is derived on each bind, so notifyDataSetChanged after a tap moves
		// the highlight.
		view.setSelected(theme.equals(act.app.getSelectedTheme()));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication app = act.app;
				app.setSelectedTheme(theme);
				notifyDataSetChanged();
				// As PreAct does for newly picked photos: the frames are made again from scratch
				// and the preview starts over.
				act.previewTimer.reset();
				// Emptied before the service starts so the new frames are listed from index 0.
				app.videoImages.clear();
				app.minPosition = Integer.MAX_VALUE;
				// Must be false: while STOP is true, SerCreatorIma's save returns false and the
				// job writes nothing.
				AppEvents.getInstance().put("STOP", false);
				Intent serviceImg = new Intent(act.getApplicationContext(), SerCreatorIma.class);
				// The service reads this extra; "Slide" gives the push transition, any other value
				// the fade.
				serviceImg.putExtra("selected_theme", theme);
				act.startService(serviceImg);
				act.previewTimer.play();
			}
		});
	}

	@Override
	public int getItemCount() {
		return SerCreatorIma.THEMES.length;
	}
}
