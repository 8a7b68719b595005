/*
 * Drives the song-cutting screen under Robolectric against a fake media provider whose rows point
 * at tones made by the system ffmpeg binary. The @Before step builds the rows once, gives every
 * path a 3000 ms duration in the media shadows, installs Store under the "media" authority and
 * waits for the activity's song adapter, so each test starts on the first listed song. Tests then
 * act through clicks, the range bar and reflection on the activity's private fields. They cover
 * listing and search, previewing a range, exporting with one transcoding retry, the exact ffmpeg
 * arguments, time formatting and scroll bounds.
 */
package com.jalvomex.photomusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.*;
import android.content.*;
import android.database.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.MotionEvent;
import android.widget.TextView;

import com.audio.soundfile.SoundFile;
import com.jalvomex.photomusic.activity.SongActEdit;
import com.jalvomex.photomusic.view.*;
import com.videolib.libffmpeg.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import photovideomaker.music.photo.videos.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {
	/**
	 * Built only on the first open() and shared by later tests; each row is id, title, file path,
	 * display name and duration in ms, in the column order of Store's cursor.
	 */
	static Object[][] rows;
	/**
	 * Every ContentValues passed to Store.insert, in order; open() clears it so a test sees only
	 * its own inserts.
	 */
	static final ArrayList<ContentValues> added = new ArrayList<>();
	SongActEdit edit;

	/** The device's MediaStore: the rows; a path look-up finds none. */
	public static class Store extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns every row when no selection arguments are given and an empty cursor otherwise,
		 * so a look-up by path finds no existing entry.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
			MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "_data", "_display_name", "duration"});
			for (Object[] row : args == null ? rows : new Object[0][]) c.addRow(row);
			return c;
		}
		/**
		 * Records the values and answers with the table URI plus id 9, whatever was inserted.
		 */
		public Uri insert(Uri u, ContentValues v) { added.add(v); return Uri.withAppendedPath(u, "9"); }
		public String getType(Uri u) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes a three-second sine tone to dir/name in the given container format and waits for
	 * ffmpeg to exit, so the file is complete when the path is used.
	 */
	static String tone(File dir, String name, String format) throws Exception {
		String path = dir + "/" + name;
		new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "sine=d=3", "-f", format, path).start().waitFor();
		return path;
	}

	@Before
	public void open() throws Exception {
		// Rows is static, so the temporary directory and tones are made once and reused by later
		// tests and by the repeated open() calls inside exportsTheRangeAndRetriesOnce.
		if (rows == null) {
			File dir = Files.createTempDirectory("songs").toFile();
			// Written so Omega's path exists on disk; Zeta's z.flac is never created and Gamma's
			// path is empty.
			Files.write(new File(dir, "c.mp3").toPath(), "no audio".getBytes());
			// b.mp3 holds WAV: stream copy fails, transcoding works; c.mp3 fails both
			rows = new Object[][]{{1, "Alpha", tone(dir, "a.mp3", "mp3"), "", 3000}, {2, "Beta", tone(dir, "b.mp3", "wav"), "", 3000},
					{3, "Gamma", "", "", 3000}, {4, "Omega", dir + "/c.mp3", "", 3000}, {5, "Zeta", dir + "/z.flac", "", 3000}};
		}
		// The empty and missing paths get a 3000 ms duration too, so opening or measuring any song
		// succeeds unless a test adds an exception.
		for (Object[] r : rows) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) r[2]), new ShadowMediaPlayer.MediaInfo(3000, 0));
			ShadowMediaMetadataRetriever.addMetadata((String) r[2], 9, "3000"); // METADATA_KEY_DURATION
		}
		added.clear();
		// A successful export sets this static flag, and without the reset it would carry into the
		// next test.
		SongActEdit.isFromSdCard = false;
		// Registered before the activity is built so its first query reaches Store.
		Robolectric.setupContentProvider(Store.class, "media");
		edit = Robolectric.buildActivity(SongActEdit.class).setup().get();
		// waitFor sleeps real time as well as idling the looper, so loading that finishes on
		// another thread is also waited for.
		waitFor(() -> getField(edit, "songAdapter") != null);
	}

	/**
	 * Advances the main looper's clock by ms and runs the tasks due in that time, delayed ones
	 * included.
	 */
	static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	static void waitFor(BooleanSupplier done) throws Exception {
		// At most 500 rounds of 20 ms looper time plus 20 ms real sleep, about ten seconds; it
		// returns quietly on timeout and callers assert afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++, Thread.sleep(20)) idle(20);
	}

	void click(int id) { edit.findViewById(id).performClick(); }
	String name() { return ((TextView) edit.findViewById(R.id.tv_name_song)).getText().toString(); }
	RangeSeekBar bar() { return edit.findViewById(R.id.rangeSeekbar); }
	MediaPlayer preview() { return getField(edit, "previewPlayer"); }
	/**
	 * Reads a private int field of the activity by name through reflection.
	 */
	int field(String name) { return getField(edit, name); }

	@Test
	public void listsSearchesAndSelectsSongs() {
		RecyclerView list = edit.findViewById(R.id.rvMusicList);
		assertEquals(4, list.getAdapter().getItemCount()); // Gamma has no path
		assertEquals("a.mp3", name()); // the first song, named by its file (no title tag)
		assertEquals(3000, (int) bar().getSelectedMaxValue());
		((SearchView) ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView()).setQuery("ETA", false);
		// "ETA" matches Beta and Zeta though they are spelled in lower case, so the filter ignores
		// case; the idle lets the filtered result post back.
		idle(100);
		assertEquals(2, list.getAdapter().getItemCount());
		// Row 1 of the filtered list is Zeta, and its index in the full list (Alpha, Beta, Omega,
		// Zeta) is 3.
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals("Zeta", name());
		assertEquals(3, field("currentIndex"));
	}

	@Test
	public void previewsTheRange() {
		// A 700 ms range gets the toast and no player; the 0 to 2000 ms range below is accepted.
		bar().setSelectedMinValue(1200);
		bar().setSelectedMaxValue(1900);
		click(R.id.iv_play);
		assertEquals("max > min, can't play", ShadowToast.getTextOfLatestToast());
		assertNull(preview());
		bar().setSelectedMinValue(0);
		bar().setSelectedMaxValue(2000);
		click(R.id.iv_play);
		MediaPlayer player = preview();
		shadowOf(player).invokePreparedListener(); // the device reports it ready
		assertTrue(player.isPlaying());
		// 2.5 s of looper time passes the 2000 ms end, so the screen's own delayed check must
		// pause the player; the position may be up to 999 ms from 2000.
		idle(2500);
		assertFalse(player.isPlaying()); // paused at the range's end
		assertEquals(2000, player.getCurrentPosition(), 999);
		// The play button toggles resume and pause on the same player object.
		click(R.id.iv_play);
		assertTrue(player.isPlaying());
		click(R.id.iv_play);
		assertFalse(player.isPlaying());
		click(R.id.iv_previous);
		assertEquals("Alpha", name());
		// rows[3] is Omega. From Alpha, two nexts pass Beta to Omega, whose prepare now throws.
		ShadowMediaPlayer.addException(DataSource.toDataSource((String) rows[3][2]), new IOException());
		for (int i = 0; i < 2; i++) click(R.id.iv_next); // Omega cannot be opened
		assertNull(preview());
		assertFalse(getField(edit, "previewing"));
		// Five nexts starting from Omega end on Zeta.
		for (int i = 0; i < 5; i++) click(R.id.iv_next);
		assertEquals("Zeta", name());
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// A press at x 0, then a move and a release at x 160; ACTION_DOWN is 0, so only the
			// press sits at x 0.
			bar().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 0 : 160, 20, 0));
		}
		idle(0);
		assertEquals(1500, (int) bar().getSelectedMinValue(), 100); // the middle of 320 px
		// Releasing the thumb seeks the preview player to the new start.
		assertEquals((int) bar().getSelectedMinValue(), preview().getCurrentPosition());
	}

	@Test
	public void exportsTheRangeAndRetriesOnce() throws Exception {
		bar().setSelectedMinValue(1000);
		// Runs the real ffmpeg runner on Alpha from 1000 ms; the activity finishes with RESULT_OK
		// and stores the output in selectedMusic.
		click(R.id.tv_add_music);
		waitFor(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		String out = MyApplication.getInstance().selectedMusic.trackData;
		assertTrue(out.endsWith("temp1.mp3") && new File(out).length() > 0);
		// The first insert into the media store carries the output path as _data.
		assertEquals(out, added.get(0).getAsString("_data"));
		assertTrue(SongActEdit.isFromSdCard);
		assertFalse(((ProgressDialog) getField(edit, "progressDialog")).isShowing());
		for (int song = 1; song < 3; song++) { // Beta succeeds on the retry, Omega fails twice
			// Builds a fresh activity on the same rows and clears the inserts; song is the number
			// of nexts from Alpha.
			open();
			for (int i = 0; i < song; i++) click(R.id.iv_next);
			click(R.id.tv_add_music);
			// Stops on either outcome: finishing on success, a toast on failure.
			waitFor(() -> edit.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
			// Both songs fail the stream copy, so the retry flag and a message are set either way.
			assertTrue(getField(edit, "forceTranscode"));
			assertNotEquals("", getField(edit, "lastMessage"));
			assertEquals(song == 1, edit.isFinishing());
		}
		assertEquals("Could not cut this song", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportCopiesMp3AndCutsWholeSeconds() {
		ArrayList<String[]> calls = new ArrayList<>();
		// The recording runner never calls back, so nothing runs and the activity stays open
		// between clicks.
		setField(edit, "ffmpegRunner", new FfmpegRunner() {
			public void execute(String[] args, FfmpegCallback cb) { calls.add(args); }
		});
		bar().setSelectedMinValue(1700); // -ss 1 -t 1
		click(R.id.tv_add_music);
		// Set after the first click, so only the second export transcodes.
		setField(edit, "forceTranscode", true);
		click(R.id.tv_add_music);
		String in = (String) rows[0][2], out = getField(edit, "outputPath");
		// The start 1700 ms gives -ss 1, and the remaining 3000 - 1700 = 1300 ms gives -t 1, both
		// cut to whole seconds; the stream copy maps only the audio.
		assertArrayEquals(new String[]{"-i", in, "-ss", "1", "-t", "1", "-map", "0:a", "-c", "copy", out}, calls.get(0));
		// Transcoding drops the stream map and the copy codec.
		assertArrayEquals(new String[]{"-i", in, "-ss", "1", "-t", "1", out}, calls.get(1));
		bar().setSelectedMinValue(1200);
		bar().setSelectedMaxValue(1900); // under one whole second: refused
		click(R.id.tv_add_music);
		// The refused range never reaches the runner.
		assertEquals(2, calls.size());
		assertEquals("failed", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) click(R.id.iv_next); // Zeta, a .flac: refused
		click(R.id.tv_add_music);
		assertEquals("not_support_this_file", ShadowToast.getTextOfLatestToast());
		// The unsupported format is refused before the runner too.
		assertEquals(2, calls.size());
	}

	String format(int px) {
		// Calls the activity's private static formatTimeFor with the activity and a pixel
		// position.
		return callStaticMethod(SongActEdit.class, "formatTimeFor", ClassParameter.from(SongActEdit.class, edit), ClassParameter.from(int.class, px));
	}

	@Test
	public void roundsTimesAndBoundsScrolling() {
		assertEquals("", format(3996)); // no sound file yet
		// 1000 frames a second, a pixel each: a pixel is a millisecond, 5000 in all
		((WaveformView) edit.findViewById(R.id.waveform)).setSoundFile(new SoundFile(new int[5000], new int[5000], 1000, 1));
		// Milliseconds are rounded to hundredths of a second: 3996 gives 4.00, 2050 gives 2.05,
		// 1234 gives 1.23.
		assertEquals("4.00 2.05 1.23", format(3996) + " " + format(2050) + " " + format(1234));
		setField(edit, "maxPosition", 5000);
		// Dragging right by 200 px would scroll before the start and is held at 0; dragging far
		// left is held at maxPosition.
		edit.onDragStart(100);
		edit.onDragMove(300);
		assertEquals(0, field("scrollOffset"));
		edit.onDragMove(-9000);
		assertEquals(5000, field("scrollOffset"));
		setField(edit, "scrollOffset", 4950);
		edit.onFlingStart(-3000); // moves 100 px forward, past the end
		// An overshooting fling stops at maxPosition less half the waveform width, not at
		// maxPosition as a drag does, and its velocity is dropped.
		assertEquals(5000 - field("waveformWidth") / 2, field("scrollOffset"));
		assertEquals(0, field("flingVelocity"));
		// Flinging back from 50 must leave offset and velocity summing to zero, so any velocity
		// left must exactly cancel the offset.
		setField(edit, "scrollOffset", 50);
		edit.onFlingStart(3000);
		assertEquals(0, field("scrollOffset") + field("flingVelocity"));
	}
}
