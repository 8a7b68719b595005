package com.jalvomex.photomusic.activity;

import android.content.Context;

import com.jalvomex.photomusic.util.AppEvents;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import photovideomaker.music.photo.videos.videoeditor.R;

/** Copies the default track AppEvents "MUSIC" names to temp.mp3, then loads it on the UI thread. */
public class MusicThread extends Thread {
	/** The default tracks, in the order of R.array.music_names. */
	public static final int[] TRACKS = {R.raw.music_1, R.raw.music_2};
	private final PreAct act;

	public MusicThread(PreAct act) {
		this.act = act;
	}

	/** Writes the default track at index to out. */
	public static void copyTrack(Context context, int index, File out) throws Exception {
		InputStream in = context.getResources().openRawResource(TRACKS[index]);
		OutputStream os = new FileOutputStream(out);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			os.write(buf, 0, n);
		}
		os.close();
		in.close();
	}

	@Override
	public void run() {
		try {
			copyTrack(act, (Integer) AppEvents.getInstance().get("MUSIC"), new File(FileUtils.tempDirectory, "temp.mp3"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		act.runOnUiThread(new MusicUiRunnable(act));
	}
}
