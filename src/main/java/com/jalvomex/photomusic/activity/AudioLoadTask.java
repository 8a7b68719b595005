package com.jalvomex.photomusic.activity;

import android.os.AsyncTask;

import com.jalvomex.photomusic.model.MusicTrack;

import java.util.ArrayList;

/**
 * Reads the device's songs off the UI thread, then lists them and loads the first one.
 */
class AudioLoadTask extends AsyncTask<Void, Void, ArrayList> {
    private final SongActEdit edit;

    AudioLoadTask(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return SongActEdit.loadSongs(this.edit);
    }

    @Override
    protected void onPostExecute(ArrayList songs) {
        this.edit.songList = songs;
        SongActEdit.setupSongList(this.edit);
        if (songs.size() > 0) {
            this.edit.songPath = ((MusicTrack) songs.get(0)).path;
            SongActEdit.loadSongFile(this.edit);
        }
    }
}
