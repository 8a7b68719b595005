// Stand-in for the ffmpeg wrapper library: runs Debian's /usr/bin/ffmpeg as a process.
package com.videolib.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;

public class FfmpegRunner {
	private static FfmpegRunner instance;

	public static synchronized FfmpegRunner getInstance(Context context) {
		if (instance == null) {
			instance = new FfmpegRunner();
		}
		return instance;
	}

	/** Runs ffmpeg with the arguments on a worker thread; the callback hears of it on the main thread. */
	public void execute(final String[] args, final FfmpegCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String[] command = new String[args.length + 1];
				command[0] = "/usr/bin/ffmpeg";
				System.arraycopy(args, 0, command, 1, args.length);
				String output;
				boolean success;
				try {
					Process process = new ProcessBuilder(command).redirectErrorStream(true)
							.redirectInput(new File("/dev/null")).start();
					InputStream in = process.getInputStream();
					output = new String(in.readAllBytes());
					success = process.waitFor() == 0;
				} catch (Exception e) {
					output = String.valueOf(e);
					success = false;
				}
				final String message = output;
				final boolean ok = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							callback.onSuccess(message);
						} else {
							callback.onFailure(message);
						}
					}
				});
			}
		}.start();
	}
}
