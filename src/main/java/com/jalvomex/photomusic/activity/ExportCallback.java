/*
 * Handles the result of SongActEdit's ffmpeg export, keyed on its forceTranscode flag.
 */
package com.jalvomex.photomusic.activity;

import android.widget.Toast;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.Music;
import com.jalvomex.photomusic.model.MusicTrack;
import com.videolib.libffmpeg.FfmpegCallback;

/**
 * Ends the export: a cut clip becomes the video's music; a failed cut is retried once with
 * transcoding, then reported.
 */
class ExportCallback implements FfmpegCallback {
    private final SongActEdit edit;

    ExportCallback(SongActEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onSuccess(String output) {
        // On success, the output file is registered in the media store under the title of the song
        // at currentIndex and becomes the app's selectedMusic. The static isFromSdCard flag is
        // set, and the screen returns RESULT_OK and closes.
        this.edit.progressDialog.dismiss();
        SongActEdit.markExportDone(this.edit);
        String title = ((MusicTrack) this.edit.songList.get(this.edit.currentIndex)).title;
        SongActEdit.addToMediaStore(this.edit, this.edit.outputPath, title);
        Music music = new Music();
        music.trackName = title;
        music.trackData = this.edit.outputPath;
        MyApplication.getInstance().selectedMusic = music;
        SongActEdit.isFromSdCard = true;
        this.edit.setResult(SongActEdit.RESULT_OK);
        this.edit.finish();
    }

    @Override
    public void onFailure(String output) {
        // The failure output is kept in lastMessage before any retry.
        this.edit.lastMessage = output;
        this.edit.progressDialog.dismiss();
        // forceTranscode allows exactly one retry: the first failure sets it and runs the export
        // again, and a second failure only shows the toast.
        if (!this.edit.forceTranscode) {
            this.edit.forceTranscode = true;
            SongActEdit.runExport(this.edit, "temp");
        } else {
            Toast.makeText(this.edit, "Could not cut this song", Toast.LENGTH_LONG).show();
        }
    }
}
