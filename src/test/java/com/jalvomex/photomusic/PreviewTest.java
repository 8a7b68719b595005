/*
 * Checks the preview screen's frame making, playback, seeking and edit tabs with native graphics,
 * so photos and frames are real bitmaps whose pixels can be read. open() writes one 60x40 JPEG per
 * colour into the shared image list, builds PreAct and polls until the preview timer is queued on
 * its handler. makeFrames replays the latest service start through a fresh SerCreatorIma and waits
 * for the frame list to reach an exact count. pixel and assertColor then read frames at video size
 * with a small tolerance per channel. Test data flows through MyApplication's selectedImages and
 * videoImages lists, which the activity and service share.
 */
package com.jalvomex.photomusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.model.ImageItem;
import com.jalvomex.photomusic.service.SerCreatorIma;
import com.jalvomex.photomusic.util.AppEvents;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import photovideomaker.music.photo.videos.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
	MyApplication app = MyApplication.getInstance();
	PreAct act;

	/** Opens the preview with one photo per colour and waits until the music has started it. */
	void open(int... colors) throws Exception {
		for (int i = 0; i < colors.length; i++) {
			ImageItem item = new ImageItem();
			item.imagePath = new File(FileUtils.tempDirectory, "p" + i + ".jpg").getPath();
			Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
			photo.eraseColor(colors[i]);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(item.imagePath));
			app.selectedImages.add(item);
		}
		act = Robolectric.buildActivity(PreAct.class).setup().get();
		// A queued timer means playback has begun, which waits on the music load.
		for (int i = 0; i < 300 && !act.handler.hasCallbacks(act.previewTimer); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the frame service as the app last started it and waits for its frames. */
	void makeFrames(int expected) throws Exception {
		Intent started = null;
		// Drains the started-service queue keeping only the last intent, so the service runs with
		// the extras of the newest start.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			started = next;
		}
		Robolectric.buildService(SerCreatorIma.class, started).create().startCommand(0, 1);
		// Waits up to ten seconds for the count, then 300 ms more so any extra frames would fail
		// the exact check.
		for (int i = 0; i < 1000 && app.videoImages.size() < expected; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(300);
		assertEquals(expected, app.videoImages.size());
	}

	static int pixel(String path, int x, int y) {
		Bitmap b = BitmapFactory.decodeFile(path);
		// Every frame is checked at the video size whatever the photo's 60x40 size.
		assertEquals(MyApplication.videoWidth, b.getWidth());
		assertEquals(MyApplication.videoHeight, b.getHeight());
		return b.getPixel(x, y);
	}

	static void assertColor(int expected, int actual) {
		// Compares blue, green and red (shifts 0, 8, 16) within 12 each, ignoring alpha, to absorb
		// JPEG rounding.
		for (int shift = 0; shift <= 16; shift += 8) {
			assertEquals((expected >> shift) & 255, (actual >> shift) & 255, 12);
		}
	}

	String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Opens a tab and idles so its list lays out, then returns the row at index.
	 */
	View row(int tab, int list, int index) {
		act.findViewById(tab).performClick();
		idle();
		return ((RecyclerView) act.findViewById(list)).getChildAt(index);
	}

	@Test
	public void framesFollowTheK22Layout_andStopEndsThem() throws Exception {
		open(Color.RED, Color.BLUE, Color.GREEN);
		// Three photos give 45 frames, 2 x 22 + 1, so the photos sit at frames 0, 22 and 44.
		makeFrames(45);
		for (int k = 0; k < 3; k++) {
			assertColor(new int[]{Color.RED, Color.BLUE, Color.GREEN}[k], pixel(app.videoImages.get(k * 22), 240, 240));
		}
		// Fade: halfway through, red and blue are mixed.
		assertColor(Color.rgb(127, 0, 127), pixel(app.videoImages.get(11), 240, 240));
		// Emptied so makeFrames(0) shows that a service started after STOP makes no frames.
		app.videoImages.clear();
		AppEvents.getInstance().put("STOP", Boolean.TRUE);
		// Drops earlier starts so makeFrames replays only the new intent.
		shadowOf(app).clearStartedServices();
		act.startService(new Intent(act, SerCreatorIma.class));
		makeFrames(0);
	}

	@Test
	public void playbackShowsFrames_tapPauses_seekStopsAtMadeFrames_endRewinds() throws Exception {
		open(Color.RED, Color.BLUE);
		makeFrames(23);
		// 2.2 s of looper time lets the timer tick past progress 20.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
		SeekBar bar = act.findViewById(R.id.sbPlayTime);
		assertTrue(bar.getProgress() > 20);
		// Progress counts frame ticks, so progress times frameSeconds is the elapsed time; it
		// stays under ten seconds here, hence the 00:0 prefix.
		int seconds = (int) (bar.getProgress() * MyApplication.frameSeconds);
		assertEquals("00:0" + seconds, text(R.id.tvTime));
		assertEquals(View.GONE, act.loader.getVisibility());
		// Tapping the video pauses; the ticks stop.
		act.findViewById(R.id.video_clicker).performClick();
		assertTrue(act.previewTimer.isPaused);
		assertEquals(View.VISIBLE, act.findViewById(R.id.ivPlayPause).getVisibility());
		// Kept to show that a paused timer schedules no further ticks.
		int at = bar.getProgress();
		// A tick shows its frame through Glide.
		ImageView preview = act.findViewById(R.id.previewImageView1);
		preview.setImageDrawable(null);
		// A direct run while paused draws one frame and advances one step; the 1000 ms idle after
		// the check adds nothing more.
		act.previewTimer.run();
		for (int i = 0; i < 300 && !(preview.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(10);
			idle();
		}
		// The drawn frame is 480 px wide, decoded from a frame file.
		assertEquals(480, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(at + 1, bar.getProgress());
		act.findViewById(R.id.video_clicker).performClick();
		assertFalse(act.previewTimer.isPaused);
		assertEquals(View.GONE, act.findViewById(R.id.ivPlayPause).getVisibility());
		// Only 5 frames exist: a drag stops at 5 + imageFrames.
		app.videoImages.subList(5, 23).clear();
		act.previewTimer.run();
		act.onStartTrackingTouch(bar);
		// With 5 frames made the bar is held at 15, so imageFrames is 10 here.
		bar.setProgress(30);
		assertEquals(15, bar.getProgress());
		act.onStopTrackingTouch(bar);
		// The end rewinds to 00:00.
		bar.setProgress(bar.getMax());
		// A tick at the bar's max rewinds to the start.
		act.previewTimer.run();
		assertEquals(0, bar.getProgress());
		assertEquals("00:00", text(R.id.tvTime));
	}

	@Test
	public void themeTapStoresItAndRebuildsTheFrames() throws Exception {
		open(Color.RED, Color.BLUE);
		makeFrames(23);
		// Row 1 of the themes list is Slide; choosing it restarts the preview at progress 0 and
		// starts frame making again.
		row(R.id.imgEditAddImage, R.id.rvThemes, 1).performClick();
		assertEquals("Slide", app.getSelectedTheme());
		assertEquals(0, ((SeekBar) act.findViewById(R.id.sbPlayTime)).getProgress());
		assertFalse(act.previewTimer.isPaused);
		// Replays the new service start; the earlier frames must have been replaced, since the
		// count stays 23.
		makeFrames(23);
		// Halfway through the slide, red has left the left half and blue fills the right half.
		assertColor(Color.RED, pixel(app.videoImages.get(11), 100, 240));
		assertColor(Color.BLUE, pixel(app.videoImages.get(11), 380, 240));
	}

	@Test
	public void durationTapSetsSecondsAndEndTime() throws Exception {
		open(Color.RED, Color.BLUE, Color.GREEN);
		// Row 2 of the duration list sets 3 seconds per image, stored both app-wide and in the
		// activity.
		row(R.id.imgEditSetTime, R.id.rvDuration, 2).performClick();
		assertEquals(3f, app.secondsPerImage, 0);
		assertEquals(3f, ReflectionHelpers.<Float>getField(act, "secondsPerImage"), 0);
		// 3 x 3 - 21 x 3/31 = 6.97
		assertEquals("00:06", text(R.id.tvEndTime));
	}

	@Test
	public void frameTapShowsOverlay_noFrameClearsIt() throws Exception {
		open(Color.RED, Color.BLUE);
		row(R.id.imgSetFrame, R.id.rvFrame, 1).performClick();
		// Row 1 is frame_1, whose centre is transparent and whose corner is opaque.
		assertEquals(R.drawable.frame_1, app.frameResId);
		Bitmap overlay = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.ivFrame)).getDrawable()).getBitmap();
		assertEquals(0, Color.alpha(overlay.getPixel(240, 240)));
		assertEquals(255, Color.alpha(overlay.getPixel(5, 5)));
		// Row 0 means no frame: id -1 and no overlay drawable.
		row(R.id.imgSetFrame, R.id.rvFrame, 0).performClick();
		assertEquals(-1, app.frameResId);
		assertNull(((ImageView) act.findViewById(R.id.ivFrame)).getDrawable());
	}

	@Test
	public void tabsSwitchPanelsAndUnderlines() throws Exception {
		open(Color.RED, Color.BLUE);
		int[] panels = {R.id.cardEffect, R.id.li_image_music, R.id.li_set_time, R.id.cardViewFrame};
		int[] lines = {R.id.vi_line1, R.id.vi_line2, R.id.vi_line3, R.id.vi_line4};
		int[] tabs = {R.id.imgEditAddImage, R.id.imgEditImage, R.id.imgEditSetTime, R.id.imgSetFrame};
		// Visits the tabs out of order and back to the first, so each switch must hide the
		// previous panel and underline.
		for (int t : new int[]{0, 3, 1, 2, 0}) {
			act.findViewById(tabs[t]).performClick();
			for (int i = 0; i < 4; i++) {
				int shown = i == t ? View.VISIBLE : View.GONE;
				assertEquals(shown, act.findViewById(panels[i]).getVisibility());
				assertEquals(shown, act.findViewById(lines[i]).getVisibility());
			}
		}
	}

	void back(int button) {
		// Back opens a confirmation dialog, and the chosen button decides whether the screen
		// leaves.
		act.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void leaving_editImagesClearsFrames_backAsksFirst() throws Exception {
		open(Color.RED, Color.BLUE);
		back(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(act.isFinishing());
		assertFalse(act.previewTimer.isPaused);
		// Confirming finishes, pauses the timer and posts STOP, the event that stops frame making
		// in the first test.
		back(DialogInterface.BUTTON_POSITIVE);
		assertTrue(act.isFinishing());
		assertTrue(act.previewTimer.isPaused);
		assertEquals(Boolean.TRUE, AppEvents.getInstance().get("STOP"));

		open(Color.RED);
		// A dummy frame entry that opening the image editor must clear.
		app.videoImages.add("x");
		act.findViewById(R.id.img_edit_image).performClick();
		assertTrue(app.videoImages.isEmpty());
		assertTrue(MyApplication.editingImages);
		assertTrue(act.isFinishing());
	}

	@Test
	public void seekMappingAndTheFiguresPreActGives() throws Exception {
		open(Color.RED, Color.BLUE, Color.GREEN);
		SeekBar bar = act.findViewById(R.id.sbPlayTime);
		// (3 - 1) x 31 + 10 steps; 3 x 2 s - 21 x 2/31 s = 4.6 s.
		assertEquals(72, bar.getMax());
		assertEquals("00:04", text(R.id.tvEndTime));
		// Each case is progress, image index, frame in slot. The data fit an opening hold of 10
		// steps on frame 0, then per slot 21 steps each advancing one frame and a 10-step hold: 10
		// gives (1, 0), and 35 is 4 steps into the hold at frame 22.
		int[][] cases = {{35, 22, 4}, {45, 27, 0}, {9, 0, 9}, {10, 1, 0}};
		for (int[] c : cases) {
			bar.setProgress(c[0]);
			assertEquals(c[1], ReflectionHelpers.<Integer>getField(act, "imageIndex").intValue());
			assertEquals(c[2], ReflectionHelpers.<Integer>getField(act, "frameInSlot").intValue());
		}
	}
}
