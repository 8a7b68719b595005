package com.jalvomex.photomusic.util;

import android.media.MediaMetadataRetriever;

public class DurationUtil {

    /**
     * The file's length in milliseconds, 0 when it cannot be read.
     */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        }
    }
}
