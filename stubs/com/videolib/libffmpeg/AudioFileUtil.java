// Stand-in for the ffmpeg wrapper library's audio file helpers.
package com.videolib.libffmpeg;

import android.media.MediaMetadataRetriever;

import java.io.File;

public class AudioFileUtil {
	/** Where cut music goes. */
	public static File outputDir;

	/** The track's length in milliseconds, 0 when it can't be read. */
	public static long getDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	public static void delete(File file) {
		file.delete();
	}
}
