// Stand-in for the ffmpeg wrapper library's file helpers: the app's working folders.
package com.videolib.libffmpeg;

import android.content.Context;

import java.io.File;

public class FileUtils {
	public static File tempDirectory;
	/** The PNG frame overlay laid over the video. */
	public static File frameFile;
	/** Where the videos are saved. */
	public static File videoDirectory;

	/** Points the folders under the app's external files folder and creates them. */
	public static void init(Context context) {
		File mainDir = context.getExternalFilesDir(null);
		tempDirectory = new File(mainDir, "temp");
		frameFile = new File(tempDirectory, "frame.png");
		videoDirectory = new File(mainDir, "videos");
		AudioFileUtil.outputDir = new File(mainDir, "music");
		tempDirectory.mkdirs();
		videoDirectory.mkdirs();
		AudioFileUtil.outputDir.mkdirs();
	}

	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
