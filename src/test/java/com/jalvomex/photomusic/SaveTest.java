/*
 * Drives saving from the preview screen through to ProAct's status line, using real ffmpeg to make
 * 23 test-pattern frames and real ffprobe to inspect the rendered video. save() points both photos
 * at the first frame, builds PreAct, waits for the music data, fills the frame list with all 23
 * files, fakes the data directory's free blocks and taps the save item, returning the dialog
 * shown. Tests then press a dialog button, or run SerVideoCre by hand and poll its static done
 * flag before reading ProAct's status text.
 */
package com.jalvomex.photomusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.activity.ProAct;
import com.jalvomex.photomusic.model.ImageItem;
import com.jalvomex.photomusic.service.SerVideoCre;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import photovideomaker.music.photo.videos.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
	MyApplication app = MyApplication.getInstance();
	PreAct act;

	/**
	 * Merges stderr into stdout and reads the output until the stream ends, which happens once the
	 * process closes it.
	 */
	static String run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		return new String(p.getInputStream().readAllBytes());
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Two photos' frames (real pixels, made with ffmpeg); opens the preview, taps save with that much free space. */
	AlertDialog save(int freeBlocks) throws Exception {
		// One frame per second of ffmpeg's test pattern, written as f01.jpg to f23.jpg.
		run("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=96x96:rate=1", "-frames:v", "23",
				FileUtils.tempDirectory + "/f%02d.jpg");
		for (int i = 0; i < 2; i++) {
			ImageItem item = new ImageItem();
			item.imagePath = FileUtils.tempDirectory + "/f01.jpg";
			app.selectedImages.add(item);
		}
		act = Robolectric.buildActivity(PreAct.class).setup().get();
		// Polls until the background load has set the music data, which saving needs.
		for (int i = 0; i < 300 && app.getMusicData() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		for (int i = 1; i <= 23; i++) {
			app.videoImages.add(String.format("%s/f%02d.jpg", FileUtils.tempDirectory, i));
		}
		// 1,000,000 total blocks with freeBlocks free and available; zero makes save offer the
		// storage settings instead of the name dialog.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, freeBlocks, freeBlocks);
		shadowOf(act).clickMenuItem(R.id.item_save);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void lowStorageOffersSettings() throws Exception {
		save(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
	}

	@Test
	public void nameDialogPausesAndCancelResumes() throws Exception {
		AlertDialog d = save(1000000);
		EditText name = (EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0);
		// The default name is Video_name_ followed by five underscore-separated groups of digits.
		assertTrue(name.getText().toString().matches("Video_name_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d"));
		assertEquals(0, name.getSelectionStart());
		// The whole name is selected, so typing replaces it.
		assertEquals(name.length(), name.getSelectionEnd());
		assertTrue(act.previewTimer.isPaused);
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(d.isShowing());
		assertFalse(act.previewTimer.isPaused);
	}

	/** Yes: the render waits for the last frame, lasts the frames' ticks and has the music; ProAct follows it. */
	@Test
	public void yesRendersVideoAndProActShowsIt() throws Exception {
		AlertDialog d = save(1000000);
		// Holding back the last frame keeps the render waiting, so ProAct can be checked at 0
		// percent first.
		String last = app.videoImages.remove(22);
		((EditText) ((ViewGroup) d.findViewById(R.id.custom)).getChildAt(0)).setText(" Trip ");
		// The name " Trip " is trimmed, giving Trip.mp4.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(act.isFinishing());
		Intent pro = shadowOf(app).getNextStartedActivity();
		assertEquals(ProAct.class.getName(), pro.getComponent().getClassName());
		Intent ser = shadowOf(app).getNextStartedService();
		// Skips other services the app started until SerVideoCre's intent appears.
		while (!ser.getComponent().getClassName().equals(SerVideoCre.class.getName())) {
			ser = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(SerVideoCre.class, ser).create().startCommand(0, 1);
		ProAct proAct = Robolectric.buildActivity(ProAct.class, pro).setup().get();
		TextView status = proAct.findViewById(R.id.tvStatus);
		assertEquals(proAct.getString(R.string.video_progress, 0), status.getText().toString());
		// Returning the last frame lets the render finish.
		app.videoImages.add(last);
		for (int i = 0; i < 300 && !SerVideoCre.done; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		File mp4 = new File(FileUtils.videoDirectory, "Trip.mp4");
		assertEquals(proAct.getString(R.string.video_saved, mp4.getPath()), status.getText().toString());
		String probe = run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type,duration",
				"-of", "csv=p=0", mp4.getPath());
		// ffprobe prints codec_type,duration for each stream; an audio line shows the music was
		// muxed in.
		assertTrue(probe, probe.contains("audio,"));
		float seconds = Float.parseFloat(probe.replaceAll("(?s).*video,([0-9.]+).*", "$1"));
		// The video lasts 2 x imageFrames + 21 ticks of frameSeconds each, within 0.01 s.
		assertEquals((2 * MyApplication.imageFrames + 21) * MyApplication.frameSeconds, seconds, 0.01);
	}

	@Test
	public void failedRenderIsReported() throws Exception {
		save(1000000);
		// A missing music file makes the render fail; the service is run directly with an empty
		// intent and a fixed name.
		app.getMusicData().trackData = "/missing.mp3";
		PreAct.videoFileName = "Bad.mp4";
		Robolectric.buildService(SerVideoCre.class, new Intent()).create().startCommand(0, 1);
		for (int i = 0; i < 600 && !SerVideoCre.done; i++) {
			Thread.sleep(50);
			idle();
		}
		// Opened only after the service is done, ProAct must still show the failure.
		ProAct proAct = Robolectric.buildActivity(ProAct.class).setup().get();
		assertEquals(proAct.getString(R.string.video_failed),
				((TextView) proAct.findViewById(R.id.tvStatus)).getText().toString());
	}
}
