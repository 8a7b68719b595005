/*
 * Keeps the full song list, plus a filtered copy that the rows display. makeSearch rebuilds the
 * filtered copy and refreshes the rows. Each row carries its track as a tag, so a tap can report
 * that track's index in the full list to the listener.
 */
package com.jalvomex.photomusic.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.photomusic.model.MusicTrack;
import com.jalvomex.photomusic.util.ClipEventListener;

import java.util.ArrayList;

import photovideomaker.music.photo.videos.videoeditor.R;

/**
 * The song rows. A search shows only the titles holding its text; a tap selects the song by its
 * index in the full list.
 */
public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The full list, untyped, with each element cast to MusicTrack where it is read.
     */
    private final ArrayList songs;
    /**
     * What the rows show, rebuilt on every search.
     */
    private final ArrayList<MusicTrack> shown = new ArrayList<>();
    private final ClipEventListener listener;

    public SongListAdapter(Context context, SongActEdit edit, ArrayList songs, ClipEventListener listener) {
        this.songs = songs;
        this.listener = listener;
        // An empty search text is contained in every title, so at first every song is shown.
        makeSearch("");
    }

    public void makeSearch(String text) {
        this.shown.clear();
        for (Object song : this.songs) {
            // Both sides are lowercased, so the match ignores case: "ro" finds "Rock Song".
            if (((MusicTrack) song).title.toLowerCase().contains(text.toLowerCase())) {
                this.shown.add((MusicTrack) song);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_song, parent, false);
        // One click listener serves every row, and each tap is resolved through the row's tag.
        row.setOnClickListener(this);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(this.shown.get(position).title);
        // The tag links the row back to its track, since the row's position refers to the filtered
        // list.
        holder.itemView.setTag(this.shown.get(position));
    }

    @Override
    public int getItemCount() {
        return this.shown.size();
    }

    @Override
    public void onClick(View row) {
        // indexOf searches the full list. If a search for "b" shows songs[2] in row 0, a tap on
        // that row reports 2, not 0.
        this.listener.selectSong(this.songs.indexOf(row.getTag()), true);
    }
}
