package com.jalvomex.photomusic.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * The tags of a song file. A file without a title tag is named by its file name.
 */
public class SongMetadata {
    public String title;

    public SongMetadata(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            this.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            retriever.release();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(this.title)) {
            this.title = new File(path).getName();
        }
    }
}
