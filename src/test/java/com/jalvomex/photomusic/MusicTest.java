/*
 * Exercises the music side of the preview screen: the default track loaded in the background, the
 * music dialog's cancel, pick-and-OK and cut options, and the result SongActEdit hands back.
 * open() gives the three audio sources a 3000 ms duration in the shadow player, writes two 8x8 PNG
 * photos into the shared image list, builds PreAct and polls until its private player field is
 * set. player() reads that field by reflection on each call, so assertSame shows whether the
 * screen replaced the player. Choices pass between screens through MyApplication's selectedMusic
 * and tempMusic and the static SongActEdit.isFromSdCard flag.
 */
package com.jalvomex.photomusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.activity.SongActEdit;
import com.jalvomex.photomusic.model.ImageItem;
import com.jalvomex.photomusic.model.Music;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import photovideomaker.music.photo.videos.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/**
	 * The file the default track is copied to; the player is expected to open its file URI.
	 */
	final File temp = new File(FileUtils.tempDirectory, "temp.mp3");
	/**
	 * Where the second built-in track is written when its row is tapped.
	 */
	final String tone = new File(FileUtils.tempDirectory, "music_1.mp3").getPath();
	/**
	 * The path handed back as a cut clip; only its registered media info is used.
	 */
	final String clip = new File(FileUtils.tempDirectory, "clip.mp3").getPath();
	MyApplication app = MyApplication.getInstance();
	ActivityController<PreAct> ctl;
	PreAct act;

	/** Opens the preview with two photos and waits for MusicThread to load the default music. */
	void open() throws Exception {
		// Each source the screen may open gets a 3000 ms duration in the shadow player.
		for (String s : new String[]{Uri.fromFile(temp).toString(), tone, clip}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s), new ShadowMediaPlayer.MediaInfo(3000, 0));
		}
		for (int i = 0; i < 2; i++) {
			ImageItem item = new ImageItem();
			item.imagePath = new File(FileUtils.tempDirectory, i + ".png").getPath();
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
					new FileOutputStream(item.imagePath));
			app.selectedImages.add(item);
		}
		ctl = Robolectric.buildActivity(PreAct.class).setup();
		act = ctl.get();
		// Up to 200 rounds of a 10 ms sleep plus a looper idle, so both the background load and
		// the work it posts run.
		for (int i = 0; i < 200 && player() == null; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	MediaPlayer player() throws Exception {
		Field f = PreAct.class.getDeclaredField("player");
		f.setAccessible(true);
		return (MediaPlayer) f.get(act);
	}

	void assertSource(String s) throws Exception {
		// Compares with the data source the shadow player was last given.
		assertEquals(DataSource.toDataSource(s), shadowOf(player()).getDataSource());
	}

	@Test
	public void defaultTrackIsCopiedToTempAndLoops() throws Exception {
		open();
		// The default track was copied into temp before playing.
		assertTrue(temp.length() > 0);
		assertTrue(player().isLooping());
		assertSource(Uri.fromFile(temp).toString());
		assertEquals(temp.getAbsolutePath(), app.getMusicData().trackData);
		assertFalse(act.previewTimer.isPaused);
		MediaPlayer player = player();
		// Pausing, stopping and destroying the activity must release the player, leaving it in
		// END.
		ctl.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void dialogOkMakesTheMarkedTrackTheMusic_cancelKeepsIt() throws Exception {
		open();
		MediaPlayer first = player();
		// Cancel: nothing changes.
		act.findViewById(R.id.img_edit_music).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertSame(first, player());
		assertNull(app.selectedMusic);
		// Tap the second track, then OK.
		act.findViewById(R.id.img_edit_music).performClick();
		RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_music_default);
		// The dialog's list is not laid out by the test otherwise, so it is measured 480 px wide
		// and laid out to create its rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		list.layout(0, 0, 480, 400);
		assertEquals(2, list.getChildCount());
		// Tapping row 1 marks that track in tempMusic and writes its file.
		list.getChildAt(1).performClick();
		assertEquals(tone, app.tempMusic.trackData);
		assertTrue(new File(tone).length() > 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// OK makes the marked object the selected music and reopens the player on its path.
		assertSame(app.tempMusic, app.selectedMusic);
		assertSource(tone);
		assertEquals(tone, app.getMusicData().trackData);
		assertEquals(app.tempMusic.trackName, ((TextView) act.findViewById(R.id.txt_music)).getText().toString());
		// Runs posted work, after which the preview timer is running again.
		idle();
		assertFalse(act.previewTimer.isPaused);
	}

	@Test
	public void cutMusicOpensSongActEdit_clipComesBackOnce() throws Exception {
		open();
		act.findViewById(R.id.img_edit_music).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ca_cut_music).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent request = shadowOf(act).peekNextStartedActivityForResult().intent;
		assertEquals(SongActEdit.class.getName(), request.getComponent().getClassName());
		assertEquals(101, shadowOf(act).peekNextStartedActivityForResult().requestCode);
		// SongActEdit hands back a clip.
		Music music = new Music();
		music.trackName = "clip";
		music.trackData = clip;
		// Recreates SongActEdit's result: the clip in selectedMusic and the static flag set.
		app.selectedMusic = music;
		SongActEdit.isFromSdCard = true;
		// Paused first because Android delivers an activity result before onResume.
		ctl.pause();
		shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
		ctl.resume();
		assertSource(clip);
		assertTrue(player().isLooping());
		assertEquals("clip", ((TextView) act.findViewById(R.id.txt_music)).getText().toString());
		// The screen consumes the static flag and records it as isFromSdCardAudio.
		assertFalse(SongActEdit.isFromSdCard);
		assertTrue(app.isFromSdCardAudio);
		assertSame(music, app.getMusicData());
		// The flag is one-shot: a later resume keeps the player.
		MediaPlayer kept = player();
		ctl.pause().resume();
		assertSame(kept, player());
	}

	@Test
	public void resultWithoutSelectedTrackKeepsThePlayer() throws Exception {
		open();
		MediaPlayer first = player();
		Intent request = new Intent(act, SongActEdit.class);
		// No selectedMusic was set, and a result alone must not reload the player.
		act.startActivityForResult(request, 101);
		shadowOf(act).receiveResult(request, Activity.RESULT_OK, null);
		assertSame(first, player());
	}
}
