package com.jalvomex.photomusic.util;

import com.videolib.libffmpeg.AudioFileUtil;

public class DurationUtil {

    /**
     * The file's length in milliseconds, 0 when it cannot be read.
     */
    public static int getDuration(String path) {
        return (int) AudioFileUtil.getDuration(path);
    }
}
