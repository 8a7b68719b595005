package com.jalvomex.photomusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.activity.PreAct;
import com.videolib.libffmpeg.FfmpegCallback;
import com.videolib.libffmpeg.FfmpegRunner;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Renders app.videoImages with the music (and the frame overlay) into an mp4 in the videos folder.
 * ProAct reads the outcome from the static fields.
 */
public class SerVideoCre extends Service implements Runnable, FfmpegCallback {
	public static File videoFile;
	public static boolean done, failed;
	static File progressFile;
	static float totalSeconds;
	Handler handler = new Handler();
	String name;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// The name comes from startVideoCreation's "VideoName" extra, else from saveVideo
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		name = intent.getStringExtra("VideoName");
		if (name == null) {
			name = PreAct.videoFileName;
		}
		done = failed = false;
		progressFile = new File(FileUtils.tempDirectory, "progress.txt");
		progressFile.delete();
		run();
		return START_NOT_STICKY;
	}

	@Override
	public void run() {
		MyApplication app = MyApplication.getInstance();
		// Waits until SerCreatorIma has made every frame: stills at k * 22, 21 transition frames between
		if (app.videoImages.size() < (app.selectedImages.size() - 1) * 22 + 1) {
			handler.postDelayed(this, 500);
			return;
		}
		// Concat list: a still lasts imageFrames ticks, a transition frame one tick; the last
		// file is named twice, as the concat demuxer drops the last duration
		StringBuilder list = new StringBuilder();
		int ticks = 0;
		for (int i = 0; i < app.videoImages.size(); i++) {
			int n = i % 22 == 0 ? MyApplication.imageFrames : 1;
			ticks += n;
			list.append("file '").append(app.videoImages.get(i)).append("'\nduration ")
					.append(n * MyApplication.frameSeconds).append('\n');
		}
		list.append("file '").append(app.videoImages.get(app.videoImages.size() - 1)).append("'\n");
		File listFile = new File(FileUtils.tempDirectory, "video.txt");
		try {
			FileWriter writer = new FileWriter(listFile);
			writer.write(list.toString());
			writer.close();
		} catch (IOException e) {
			onFailure(e.toString());
			return;
		}
		totalSeconds = ticks * MyApplication.frameSeconds;
		videoFile = new File(FileUtils.videoDirectory, name);
		boolean overlay = app.frameResId != -1 && FileUtils.frameFile.exists();
		String filter = "[0:v]fps=" + (1 / MyApplication.frameSeconds) + (overlay
				? "[b];movie='" + FileUtils.frameFile.getPath() + "'[f];[b][f]overlay" : "") + "[v]";
		// The music loops like the preview's player and is cut to the video's length
		String[] args = {"-y", "-f", "concat", "-safe", "0", "-i", listFile.getPath(),
				"-stream_loop", "-1", "-i", app.getMusicData().trackData,
				"-filter_complex", filter, "-map", "[v]", "-map", "1:a",
				"-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-t", String.valueOf(totalSeconds),
				"-progress", progressFile.getPath(), videoFile.getPath()};
		FfmpegRunner.getInstance(this).execute(args, this);
	}

	/** Share rendered so far in percent, from ffmpeg's -progress file. */
	public static int percent() {
		try {
			String s = new String(Files.readAllBytes(progressFile.toPath()));
			int i = s.lastIndexOf("out_time_us=") + 12;
			return (int) (Long.parseLong(s.substring(i, s.indexOf('\n', i))) / 10000 / totalSeconds);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onSuccess(String output) {
		done = true;
		stopSelf();
	}

	@Override
	public void onFailure(String output) {
		Log.e("SerVideoCre", output);
		failed = done = true;
		stopSelf();
	}
}
