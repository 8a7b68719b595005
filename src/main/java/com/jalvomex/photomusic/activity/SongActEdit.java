/*
 * Lets the user pick a track from the device's music library, preview a chosen time range and cut
 * that range into a new MP3 with FFmpeg, and also carries a waveform editor with draggable start
 * and end markers. onCreate binds the views and listeners, starts an AudioLoadTask and posts
 * updateRunnable; loadSongs reads MediaStore and setupSongList binds the resulting MusicTrack list
 * to the RecyclerView. selectSong drives a preview MediaPlayer from the range seek bar's
 * millisecond bounds, and exportClip reads the same bounds to build FFmpeg arguments for the
 * shared FfmpegRunner. In the editor, startPos, endPos and scrollOffset are pixel positions, and
 * updateUi turns them, together with any fling velocity or playback position, into waveform
 * parameters and marker layouts. Static helpers take the activity as a parameter so other classes
 * can read or set its fields.
 */
package com.jalvomex.photomusic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.audio.soundfile.SoundFile;
import com.google.android.gms.ads.AdView;
import com.videolib.libffmpeg.AudioFileUtil;
import com.videolib.libffmpeg.FfmpegRunner;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.MusicTrack;
import com.jalvomex.photomusic.util.AdsUtils;
import com.jalvomex.photomusic.util.ClipEventListener;
import com.jalvomex.photomusic.util.DurationUtil;
import com.jalvomex.photomusic.util.SongMetadata;
import com.jalvomex.photomusic.view.MarkerListener;
import com.jalvomex.photomusic.view.MarkerView;
import com.jalvomex.photomusic.view.RangeSeekBar;
import com.jalvomex.photomusic.view.WaveformListener;
import com.jalvomex.photomusic.view.WaveformView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import photovideomaker.music.photo.videos.videoeditor.R;

/**
 * The activity serves as its own search, click, clip-event, waveform and marker listener, so every
 * widget callback lands here and works on the shared fields below.
 */
public class SongActEdit extends AppCompatActivity implements
        SearchView.OnQueryTextListener, View.OnClickListener, ClipEventListener, WaveformListener, MarkerListener {
    public static boolean isActive;
    public static boolean isFromSdCard;
    String lastMessage = "";
    /**
     * Set by onPause when it pauses a running preview, and cleared by onResume and by selectSong
     * with setMinMax true; while set, the play icon rebuilds the preview through selectSong(index,
     * true) instead of toggling it.
     */
    private boolean pausedPreview = false;
    /**
     * True while the preview player is meant to be sounding; selectSong flips it to decide between
     * pausing and starting.
     */
    boolean previewing = false;
    /**
     * When true, exportClip uses the re-encoding argument list even for MP3 input.
     */
    boolean forceTranscode = false;
    /**
     * Largest waveform pixel position; clampPosition and clampScroll use it as the right edge. It
     * starts at 0, so clampPosition pins every marker to 0 until it is given a larger value.
     */
    int maxPosition;
    private SearchView searchView;
    private TextView addMusicText;
    ImageView playIcon;
    TextView songNameText;
    private ImageView nextIcon;
    private ImageView previousIcon;
    RecyclerView songRecyclerView;
    /**
     * Raw list of MusicTrack objects; every read casts the element back to MusicTrack.
     */
    ArrayList songList;
    SongListAdapter songAdapter;
    RangeSeekBar rangeSeekBar;
    private Toolbar toolbar;
    private AdsUtils adsUtils;
    private AdView adView;
    /**
     * Current left edge of the visible waveform in pixels; updateUi moves it step by step toward
     * scrollTarget.
     */
    int scrollOffset;
    /**
     * Scroll position that updateUi eases scrollOffset toward; clampScroll sets it and keeps it
     * inside the waveform.
     */
    int scrollTarget;
    long startTime;
    private int endMarkerBottom;
    private int startMarkerOffset;
    private int endMarkerOffset;
    private float dragStartX;
    private int waveformWidth;
    private int startMarkerTop;
    private SoundFile soundFile;
    private ImageButton rewButton;
    String songPath;
    WaveformView waveformView;
    MarkerView startMarker;
    /**
     * Start and end of the selection, both in waveform pixels and both meant to stay within
     * 0..maxPosition.
     */
    int startPos;
    int endPos;
    TextView startText;
    TextView endText;
    /**
     * startPlayback only tries to feed the player a byte range of the file while this is true.
     */
    private boolean subsetPlaySupported;
    private ImageButton playButton;
    MediaPlayer mediaPlayer;
    String outputPath;
    private ImageButton ffwdButton;
    private boolean draggingMarker;
    boolean fileLoaded;
    boolean endMarkerVisible;
    boolean startMarkerVisible;
    int currentIndex;
    boolean releaseOnBack;
    ProgressDialog progressDialog;
    boolean exportDone;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    MediaPlayer previewPlayer;
    private boolean startedFromMenu;
    private View.OnClickListener ffwdListener;
    private View.OnClickListener playbackListener;
    private View.OnClickListener prevListener;
    private View.OnClickListener playListener;
    private View.OnClickListener rewListener;
    private View.OnClickListener zoomInListener;
    private View.OnClickListener zoomOutListener;
    private TextWatcher timeWatcher;
    private float density;
    int lastEnd;
    int lastStart;
    /**
     * Playback window in milliseconds. playSeekBase is the time that the player's position 0
     * corresponds to: playStartPos when the player was given a byte subset, otherwise 0.
     */
    int playEndPos;
    int playSeekBase;
    int playStartPos;
    /**
     * Scroll speed that updateUi adds to scrollOffset in steps of one thirtieth, then shrinks by
     * 80 on each call until it reaches 0.
     */
    private int flingVelocity;
    private boolean dragging;
    private long dragDownTime;
    private int startDragStart;
    private FfmpegRunner ffmpegRunner;
    int clipDuration;
    private int endDragStart;
    Handler handler;
    private int scrollDragStart;
    MarkerView endMarker;
    Runnable updateRunnable;
    /**
     * When tempPath is non-null, onDestroy deletes that file and the content entry at tempUri.
     */
    private Uri tempUri;
    private String tempPath;
    MusicTrack currentSong;
    boolean playing;
    File tempFile;

    /**
     * Builds the listener, watcher and runnable objects around this instance so they already exist
     * when onCreate registers them.
     */
    public SongActEdit() {
        this.outputPath = null;
        this.startedFromMenu = false;
        this.releaseOnBack = false;
        this.ffwdListener = new FfwdClickListener(this);
        this.songPath = "record";
        this.playbackListener = new PlaybackClickListener(this);
        this.prevListener = new PrevClickListener(this);
        this.playListener = new PlayClickListener(this);
        this.rewListener = new RewClickListener(this);
        this.previewPlayer = null;
        this.timeWatcher = new TimeTextWatcher(this);
        this.updateRunnable = new UpdateRunnable(this);
        this.zoomInListener = new ZoomInClickListener(this);
        this.zoomOutListener = new ZoomOutClickListener(this);
        this.lastMessage = "";
        this.forceTranscode = false;
        this.previewing = false;
        this.pausedPreview = false;
    }

    /**
     * Queries external audio flagged as music, sorted by title, and turns each row into a
     * MusicTrack. Rows whose _data path is empty are skipped, so the list can hold fewer entries
     * than the cursor.
     */
    static ArrayList loadSongs(SongActEdit edit) {
        ArrayList list = new ArrayList<>();
        Cursor cursor = edit.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null, "title ASC");
        int idColumn = cursor.getColumnIndex("_id");
        int titleColumn = cursor.getColumnIndex("title");
        int displayNameColumn = cursor.getColumnIndex("_display_name");
        int dataColumn = cursor.getColumnIndex("_data");
        int durationColumn = cursor.getColumnIndex("duration");
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            if (!TextUtils.isEmpty(path)) {
                MusicTrack track = new MusicTrack();
                track.id = cursor.getLong(idColumn);
                track.title = cursor.getString(titleColumn);
                track.path = path;
                track.duration = cursor.getLong(durationColumn);
                track.displayName = cursor.getString(displayNameColumn);
                list.add(track);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * The activity is passed as the context and as the listener arguments of the adapter; tracks
     * are laid out in a single vertical column.
     */
    static void setupSongList(SongActEdit edit) {
        edit.songAdapter = new SongListAdapter(edit, edit, edit.songList, edit);
        edit.songRecyclerView.setLayoutManager(new LinearLayoutManager(edit.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        edit.songRecyclerView.setItemAnimator(new DefaultItemAnimator());
        edit.songRecyclerView.setAdapter(edit.songAdapter);
    }

    /**
     * Loads songPath into the seek bar with the whole file selected, from 0 to the duration
     * reported by DurationUtil, and shows the title read by SongMetadata. The duration goes
     * through its decimal text to become an int, so a value that does not print as a plain int
     * throws NumberFormatException.
     */
    static void loadSongFile(SongActEdit edit) {
        edit.tempFile = new File(edit.songPath);
        SongMetadata metadata = new SongMetadata(edit, edit.songPath);
        edit.rangeSeekBar.setRangeValues(0, Integer.parseInt(String.valueOf(DurationUtil.getDuration(edit.songPath))));
        edit.rangeSeekBar.setSelectedMinValue(0);
        edit.rangeSeekBar.setSelectedMaxValue(Integer.parseInt(String.valueOf(DurationUtil.getDuration(edit.songPath))));
        edit.startTime = System.currentTimeMillis();
        edit.fileLoaded = true;
        edit.songNameText.setText(metadata.title);
    }

    /**
     * Records that the start marker is shown again; updateUi reads this flag to decide whether to
     * hide the marker or schedule showing it. Returns true so it can be used inside an expression.
     */
    static boolean markStartMarkerVisible(SongActEdit edit) {
        edit.startMarkerVisible = true;
        return true;
    }

    /**
     * Same as markStartMarkerVisible, for the end marker.
     */
    static boolean markEndMarkerVisible(SongActEdit edit) {
        edit.endMarkerVisible = true;
        return true;
    }

    /**
     * Drops the reference to the preview player without releasing it, so later calls in selectSong
     * treat the preview as not created.
     */
    static MediaPlayer clearPreviewPlayer(SongActEdit edit) {
        edit.previewPlayer = null;
        return null;
    }

    /**
     * Gives other classes access to the private exportClip.
     */
    static void runExport(SongActEdit edit, String clipName) {
        edit.exportClip(clipName);
    }

    /**
     * Returns false when the file does not exist and true otherwise. If MediaStore already has a
     * row with the same _data path, that row is updated with the values built here; otherwise a
     * new row is inserted and a MEDIA_SCANNER_SCAN_FILE broadcast is sent carrying the inserted
     * Uri.
     */
    static boolean addToMediaStore(Context context, String path, String title) {
        boolean added;
        if (!new File(path).exists()) {
            added = false;
        } else {
            ContentValues values = new ContentValues();
            values.put("mime_type", "audio/*");
            values.put("title", title);
            values.put("artist", "Artist");
            values.put("album", "Album");
            values.put("is_music", true);
            values.put("_data", path);
            values.put("duration", AudioFileUtil.getDuration(path));
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?",
                    new String[]{path}, null);
            // The query cursor is closed on both branches once the row count has been checked.
            if (cursor != null && cursor.getCount() > 0) {
                // Already indexed: refresh the existing entry
                contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data = ?",
                        new String[]{path});
                cursor.close();
                added = true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)));
                added = true;
            }
        }
        return added;
    }

    /**
     * The && operators short-circuit, so renameTo is attempted only when the parent directory and
     * the source file both exist; the result is false otherwise.
     */
    static boolean renameFile(File from, File to) {
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }

    /**
     * Exposes the private formatTime, which turns waveform pixels into a seconds string.
     */
    static String formatTimeFor(SongActEdit edit, int pixels) {
        return edit.formatTime(pixels);
    }

    static boolean markExportDone(SongActEdit edit) {
        edit.exportDone = true;
        return true;
    }

    /**
     * Enables each zoom button only while the waveform reports that zooming that way is still
     * possible.
     */
    static void updateZoomButtons(SongActEdit edit) {
        edit.zoomInButton.setEnabled(edit.waveformView.canZoomIn());
        edit.zoomOutButton.setEnabled(edit.waveformView.canZoomOut());
    }

    private boolean hasSongs() {
        if (this.songList == null || this.songList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Cuts the range selected on the seek bar out of the current track into
     * AudioFileUtil.outputDir, naming the file clipName followed by "1.mp3". Sub-second parts are
     * dropped: with a min of 12500 and a max of 47800 ms, startSec is 12 and clipDuration is
     * (35300)/1000 = 35, so the clip starts at 12 s and runs for 35 s. A selection shorter than
     * one second gives a clipDuration of 0 and only shows a "failed" toast.
     */
    private void exportClip(String clipName) {
        String[] args;
        String fileName = clipName + "1";
        AudioFileUtil.outputDir.mkdirs();
        File outFile = new File(AudioFileUtil.outputDir, fileName + ".mp3");
        // Any earlier clip with the same name is removed first, so the new output does not collide
        // with it.
        if (outFile.exists()) {
            AudioFileUtil.delete(outFile);
        }
        this.outputPath = outFile.getAbsolutePath();
        int startMsec = this.rangeSeekBar.getSelectedMinValue();
        int endMsec = this.rangeSeekBar.getSelectedMaxValue();
        int startSec = startMsec / 1000;
        this.clipDuration = (endMsec - startMsec) / 1000;
        String inputPath = ((MusicTrack) this.songList.get(this.currentIndex)).path;
        if (this.clipDuration > 0) {
            // The format is chosen by a case-insensitive ".mp3" substring anywhere in the path.
            // "-map 0:a" keeps only the audio streams and "-c copy" copies them without
            // re-encoding.
            if (inputPath.toLowerCase().contains(".mp3") && !this.forceTranscode) {
                // MP3 input can be cut without re-encoding
                args = new String[]{"-i", inputPath, "-ss", "" + startSec, "-t", String.valueOf(this.clipDuration), "-map", "0:a", "-c", "copy", this.outputPath};
            } else {
                // The resulting array is -i input -ss start -t duration output. With no codec
                // given, FFmpeg re-encodes to the format implied by the .mp3 output name. In both
                // lists -ss comes after -i, so FFmpeg reads from the beginning of the input and
                // discards everything before the start time.
                args = new String[]{"-i", inputPath, "-ss", null, null, null, null};
                args[3] = "" + startSec;
                args[4] = "-t";
                args[5] = String.valueOf(this.clipDuration);
                args[6] = this.outputPath;
            }
            // The spinner is indeterminate and cannot be cancelled; ExportCallback receives the
            // runner's results for this export.
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setTitle(" ");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

            try {

                ffmpegRunner.execute(args, new ExportCallback(SongActEdit.this));
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Inflates the search menu and makes the activity the query listener of its SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.seach_view, menu);
        this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        this.searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Returning false leaves the SearchView to perform its default submit action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Sends every text change to the adapter's makeSearch. The null check covers typing before the
     * song list has been set up.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (this.songAdapter != null) {
            this.songAdapter.makeSearch(newText);
        }
        return false;
    }

    @Override
    public View onCreateView(View v, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(v, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Order matters here: the handler is created before runnables are posted to it, each view is
     * looked up before its listener is attached, and setSupportActionBar runs before
     * getSupportActionBar is used, which would otherwise return null.
     */
    @Override
    public void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        this.tempPath = null;
        this.tempUri = null;
        this.mediaPlayer = null;
        this.playing = false;
        this.soundFile = null;
        this.draggingMarker = false;
        this.handler = new Handler();
        setContentView(R.layout.act_mus_add);
        this.adView = (AdView) findViewById(R.id.adView);
        adsUtils = new AdsUtils(this);
        this.adsUtils.loadBanner(this.adView);
        this.songRecyclerView = (RecyclerView) findViewById(R.id.rvMusicList);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Marker offsets and margins are fixed in dp and converted to pixels here; at a density of
        // 2.0, startMarkerOffset becomes 92 px and startMarkerTop becomes 20 px.
        this.density = metrics.density;
        this.startMarkerOffset = (int) (46.0f * this.density);
        this.endMarkerOffset = (int) (48.0f * this.density);
        this.startMarkerTop = (int) (10.0f * this.density);
        this.endMarkerBottom = (int) (10.0f * this.density);
        this.startText = (TextView) findViewById(R.id.starttext);
        this.startText.addTextChangedListener(this.timeWatcher);
        this.endText = (TextView) findViewById(R.id.endtext);
        this.endText.addTextChangedListener(this.timeWatcher);
        this.playButton = (ImageButton) findViewById(R.id.play);
        this.playButton.setOnClickListener(this.playListener);
        this.addMusicText = (TextView) findViewById(R.id.tv_add_music);
        this.addMusicText.setOnClickListener(this);
        this.rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekbar);
        this.ffmpegRunner = FfmpegRunner.getInstance(getApplicationContext());
        this.playIcon = (ImageView) findViewById(R.id.iv_play);
        this.playIcon.setOnClickListener(this);
        this.songNameText = (TextView) findViewById(R.id.tv_name_song);
        this.nextIcon = (ImageView) findViewById(R.id.iv_next);
        this.nextIcon.setOnClickListener(this);
        this.previousIcon = (ImageView) findViewById(R.id.iv_previous);
        this.previousIcon.setOnClickListener(this);
        this.rewButton = (ImageButton) findViewById(R.id.rew);
        this.rewButton.setOnClickListener(this.rewListener);
        this.ffwdButton = (ImageButton) findViewById(R.id.ffwd);
        this.ffwdButton.setOnClickListener(this.ffwdListener);
        // The play button already exists at this point, so its icon and description can follow the
        // playing flag, which is false here.
        updatePlayButton();
        this.waveformView = (WaveformView) findViewById(R.id.waveform);
        this.waveformView.setListener(this);
        this.maxPosition = 0;
        this.lastEnd = -1;
        this.lastStart = -1;
        if (this.soundFile != null) {
            this.waveformView.setSoundFile(this.soundFile);
            this.waveformView.cachedHeights = null;
            this.waveformView.density = this.density;
            this.waveformView.textPaint.setTextSize((int) (this.density * 12.0f));
            this.waveformView.invalidate();
            this.maxPosition = this.waveformView.maxPos();
        }
        this.startMarker = (MarkerView) findViewById(R.id.startmarker);
        this.startMarker.setListener(this);
        this.startMarker.setAlpha(255);
        this.startMarker.setFocusable(true);
        this.startMarker.setFocusableInTouchMode(true);
        this.startMarkerVisible = true;
        this.endMarker = (MarkerView) findViewById(R.id.endmarker);
        this.endMarker.setListener(this);
        this.endMarker.setAlpha(255);
        this.endMarker.setFocusable(true);
        this.endMarker.setFocusableInTouchMode(true);
        this.endMarkerVisible = true;
        updateUi();
        setSupportActionBar(this.toolbar);
        new AudioLoadTask(this).execute();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The handler was created on the main thread, so updateRunnable runs on the UI thread 100
        // ms after creation.
        this.handler.postDelayed(this.updateRunnable, 100);

        // Records this screen in the app-wide currentScreen field; onResume writes the same value.
        MyApplication.currentScreen = 6;

    }

    /**
     * The toolbar's up arrow behaves like the back key, including setting RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases the ad view and both players, then removes the temporary file and its content entry
     * if tempPath is set. A failed delete is reported through showError with a new Exception, and
     * any exception thrown during the removal is reported the same way.
     */
    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        // Stops the editor player only if it is playing. Both players are released.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
        if (this.previewPlayer != null) {
            this.previewPlayer.release();
            this.previewPlayer = null;
        }
        if (this.tempPath != null) {
            try {
                if (!new File(this.tempPath).delete()) {
                    showError(new Exception(), R.string.delete_tmp_error);
                }
                getContentResolver().delete(this.tempUri, null, null);
            } catch (Exception e) {
                showError(e, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    /**
     * The space key goes to startPlayback from the start marker, which pauses instead when
     * playback is already running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                startPlayback(this.startPos);
                return true;
            default:
                return super.onKeyDown(keyCode, msg);
        }
    }

    /**
     * Records the waveform width for centring, then redraws only while something is moving: a
     * pending scroll, unless a marker is being moved step by step, running playback, or a fling.
     */
    @Override
    public final void onLayoutChanged() {
        this.waveformWidth = this.waveformView.getMeasuredWidth();
        if (this.scrollTarget != this.scrollOffset && !this.draggingMarker) {
            updateUi();
        } else if (this.playing) {
            updateUi();
        } else if (this.flingVelocity != 0) {
            updateUi();
        }
    }


    /**
     * Saves the touch x and the scroll offset at the start of the drag, stops any fling, and notes
     * the time so onDragEnd can tell a tap from a drag.
     */
    @Override
    public final void onDragStart(float x) {
        this.dragging = true;
        this.dragStartX = x;
        this.scrollDragStart = this.scrollOffset;
        this.flingVelocity = 0;
        this.dragDownTime = System.currentTimeMillis();
    }

    /**
     * Dragging the finger left scrolls right: with scrollDragStart at 100 and the finger moving
     * from 300 to 250, scrollOffset becomes 150, clamped to 0..maxPosition.
     */
    @Override
    public final void onDragMove(float x) {
        this.scrollOffset = clampPosition((int) (this.scrollDragStart + (this.dragStartX - x)));
        updateUi();
    }

    @Override
    public final void onDragEnd() {
        this.dragging = false;
        this.scrollTarget = this.scrollOffset;
        // A short touch counts as a tap: seek or start playback there
        if (System.currentTimeMillis() - this.dragDownTime < 300) {
            if (this.playing) {
                // dragStartX + scrollOffset is the tapped waveform pixel, converted here to
                // milliseconds.
                int adjustedOffset = this.waveformView.pixelsToMillisecs((int) (this.dragStartX + this.scrollOffset));
                // A tap outside the current playback window pauses playback; a tap inside it
                // seeks.
                if (adjustedOffset < this.playStartPos || adjustedOffset >= this.playEndPos) {
                    pausePlayback();
                } else {
                    // The player's clock starts at playSeekBase when it plays a byte subset, so
                    // that base is subtracted before seeking.
                    this.mediaPlayer.seekTo(adjustedOffset - this.playSeekBase);
                }
            } else {
                startPlayback((int) (this.dragStartX + this.scrollOffset));
            }
        }
    }

    /**
     * The velocity is negated because a leftward swipe (negative vX) should move the view toward
     * later positions; updateUi then uses up the fling.
     */
    @Override
    public final void onFlingStart(float vX) {
        this.dragging = false;
        this.scrollTarget = this.scrollOffset;
        this.flingVelocity = (int) (-vX);
        updateUi();
    }

    /**
     * Saves both marker positions so onMarkerDrag can move them relative to where the drag began.
     */
    @Override
    public final void onMarkerDragStart(float x) {
        this.dragging = true;
        this.dragStartX = x;
        this.startDragStart = this.startPos;
        this.endDragStart = this.endPos;
    }

    /**
     * Dragging the start marker shifts the whole selection by the same delta, clamping each end on
     * its own, so the selection narrows at an edge: start 100, end 300 and delta -150 give start 0
     * and end 150. Dragging the end marker moves only the end, never below the start.
     */
    @Override
    public final void onMarkerDrag(MarkerView marker, float x) {
        float delta = x - this.dragStartX;
        if (marker == this.startMarker) {
            this.startPos = clampPosition((int) (this.startDragStart + delta));
            this.endPos = clampPosition((int) (this.endDragStart + delta));
        } else {
            this.endPos = clampPosition((int) (this.endDragStart + delta));
            if (this.endPos < this.startPos) {
                this.endPos = this.startPos;
            }
        }
        updateUi();
    }

    /**
     * When the finger lifts, the view scrolls to centre the marker that was released.
     */
    @Override
    public final void onMarkerUp(MarkerView marker) {
        this.dragging = false;
        if (marker == this.startMarker) {
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
    }

    /**
     * Moves a marker left by delta pixels, setting draggingMarker so onLayoutChanged does not
     * redraw just for the pending scroll. The end marker follows the start marker by the distance
     * the start actually moved: start 5, end 50 and delta 10 give start 0 and end 45. An end
     * marker sitting on the start marker carries the start marker with it.
     */
    @Override
    public final void onMarkerMoveLeft(MarkerView marker, int delta) {
        this.draggingMarker = true;
        if (marker == this.startMarker) {
            int oldPos = this.startPos;
            this.startPos = clampPosition(this.startPos - delta);
            this.endPos = clampPosition(this.endPos - (oldPos - this.startPos));
            scrollToStartMarker();
        }
        if (marker == this.endMarker) {
            if (this.endPos == this.startPos) {
                this.startPos = clampPosition(this.startPos - delta);
                this.endPos = this.startPos;
            } else {
                this.endPos = clampPosition(this.endPos - delta);
            }
            scrollToEndMarker();
        }
        updateUi();
    }

    /**
     * Moves a marker right by delta pixels, capped at maxPosition. With the start marker, the end
     * moves by the same actual shift and is capped as well, so the selection narrows at the right
     * edge.
     */
    @Override
    public final void onMarkerMoveRight(MarkerView marker, int delta) {
        this.draggingMarker = true;
        if (marker == this.startMarker) {
            int oldPos = this.startPos;
            this.startPos += delta;
            if (this.startPos > this.maxPosition) {
                this.startPos = this.maxPosition;
            }
            this.endPos = (this.startPos - oldPos) + this.endPos;
            if (this.endPos > this.maxPosition) {
                this.endPos = this.maxPosition;
            }
            scrollToStartMarker();
        }
        if (marker == this.endMarker) {
            this.endPos += delta;
            if (this.endPos > this.maxPosition) {
                this.endPos = this.maxPosition;
            }
            scrollToEndMarker();
        }
        updateUi();
    }

    /**
     * Clears the step-move flag so onLayoutChanged resumes following scroll changes, then redraws.
     */
    @Override
    public final void onTouchEnd() {
        this.draggingMarker = false;
        updateUi();
    }

    /**
     * Sets the scroll target to centre the released marker and posts MarkerScrollRunnable 100 ms
     * later; draggingMarker is cleared first so onLayoutChanged can redraw the scroll.
     */
    @Override
    public final void onMarkerTouchEnd(MarkerView marker) {
        this.draggingMarker = false;
        if (marker == this.startMarker) {
            clampScroll(this.startPos - (this.waveformWidth / 2));
        } else {
            clampScroll(this.endPos - (this.waveformWidth / 2));
        }
        this.handler.postDelayed(new MarkerScrollRunnable(this), 100);
    }

    /**
     * Synchronized because both playback control and UI updates call it. Each call advances the
     * playback cursor, the fling or the easing by one step and lays out both markers, so motion
     * continues only as long as something keeps calling it.
     */
    final synchronized void updateUi() {
        if (this.playing) {
            // The player's position plus playSeekBase is the absolute time; the view keeps the
            // cursor centred and pauses once playEndPos is reached.
            int positionMsec = this.mediaPlayer.getCurrentPosition() + this.playSeekBase;
            int positionPixels = this.waveformView.millisecsToPixels(positionMsec);
            this.waveformView.setPlayback(positionPixels);
            clampScroll(positionPixels - (this.waveformWidth / 2));
            if (positionMsec >= this.playEndPos) {
                pausePlayback();
            }
        }
        if (!this.dragging) {
            if (this.flingVelocity != 0) {
                // The fling decays by 80 per call: a velocity of 400 moves 13 px and drops to 320,
                // then moves 10 px and drops to 240, and any value whose size is 80 or less
                // becomes 0.
                this.scrollOffset += this.flingVelocity / 30;
                if (this.flingVelocity > 80) {
                    this.flingVelocity -= 80;
                } else if (this.flingVelocity < -80) {
                    this.flingVelocity += 80;
                } else {
                    this.flingVelocity = 0;
                }
                // The fling stops when the view centre would pass maxPosition or the left edge
                // would go below 0. The lower bound is checked last, so a waveform narrower than
                // half the view ends at 0.
                if (this.scrollOffset + (this.waveformWidth / 2) > this.maxPosition) {
                    this.scrollOffset = this.maxPosition - (this.waveformWidth / 2);
                    this.flingVelocity = 0;
                }
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                    this.flingVelocity = 0;
                }
                this.scrollTarget = this.scrollOffset;
            } else {
                // Ease the scroll position towards the target
                int delta = this.scrollTarget - this.scrollOffset;
                // Each call covers a tenth of the remaining distance, and at least one pixel: a
                // gap of 55 moves 5, a gap of 7 moves 1 and a gap of -25 moves -2.
                this.scrollOffset += delta > 10 ? delta / 10 : delta > 0 ? 1 : delta < -10 ? delta / 10 : delta < 0 ? -1 : 0;
            }
        }
        this.waveformView.setParameters(this.startPos, this.endPos, this.scrollOffset);
        this.waveformView.invalidate();
        // Accessibility descriptions carry each marker's time in seconds, formatted by formatTime.
        this.startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatTime(this.startPos));
        this.endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatTime(this.endPos));
        // A marker that lies wholly off the left edge is made transparent and pinned at x 0. Once
        // it comes back into range while still flagged hidden, a runnable is posted to show it
        // again.
        int startXPos = (this.startPos - this.scrollOffset) - this.startMarkerOffset;
        if (this.startMarker.getWidth() + startXPos < 0) {
            if (this.startMarkerVisible) {
                this.startMarker.setAlpha(0);
                this.startMarkerVisible = false;
            }
            startXPos = 0;
        } else if (!this.startMarkerVisible) {
            this.handler.postDelayed(new StartMarkerShowRunnable(this), 0);
        }
        // The end marker is drawn to the left of its position by its own width, then shifted right
        // by endMarkerOffset.
        int endXPos = (this.endPos - this.scrollOffset) - this.endMarker.getWidth();
        endXPos += this.endMarkerOffset;
        if (this.endMarker.getWidth() + endXPos < 0) {
            if (this.endMarkerVisible) {
                this.endMarker.setAlpha(0);
                this.endMarkerVisible = false;
            }
            endXPos = 0;
        } else if (!this.endMarkerVisible) {
            this.handler.postDelayed(new EndMarkerShowRunnable(this), 0);
        }
        // The start marker sits startMarkerTop pixels below the top.
        this.startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startXPos, this.startMarkerTop));
        // The end marker is bottom-aligned in the waveform, endMarkerBottom pixels above the
        // bottom edge.
        this.endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, endXPos, (this.waveformView.getMeasuredHeight() - this.endMarker.getHeight()) - this.endMarkerBottom));
    }

    /**
     * The icon and accessibility text show pause while playing and play otherwise.
     */
    private void updatePlayButton() {
        if (this.playing) {
            this.playButton.setImageResource(R.drawable.pause);
            this.playButton.setContentDescription(getResources().getText(R.string.st_stop));
            return;
        }
        this.playButton.setImageResource(R.drawable.play);
        this.playButton.setContentDescription(getResources().getText(R.string.st_play));
    }

    /**
     * Limits a pixel position to 0..maxPosition.
     */
    private int clampPosition(int pos) {
        if (pos < 0) {
            return 0;
        }
        if (pos > this.maxPosition) {
            return this.maxPosition;
        }
        return pos;
    }

    private void scrollToStartMarker() {
        scrollTo(this.startPos - (this.waveformWidth / 2));
    }

    private void scrollToEndMarker() {
        scrollTo(this.endPos - (this.waveformWidth / 2));
    }

    /**
     * Only sets the target and redraws; the visible scroll then eases toward the target over later
     * updateUi calls.
     */
    private void scrollTo(int scrollPos) {
        clampScroll(scrollPos);
        updateUi();
    }

    /**
     * Does nothing while a finger is dragging, so the touch keeps control. Otherwise the target is
     * kept so that the view centre stays within maxPosition: with maxPosition 1000, a width of 600
     * and scrollPos 900, the target becomes 700, and a negative result becomes 0.
     */
    private void clampScroll(int scrollPos) {
        if (!this.dragging) {
            this.scrollTarget = scrollPos;
            if (this.scrollTarget + (this.waveformWidth / 2) > this.maxPosition) {
                this.scrollTarget = this.maxPosition - (this.waveformWidth / 2);
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
    }

    /**
     * Returns an empty string until the waveform is initialised. Seconds are rounded to
     * hundredths: 3.456 s gives "3.46", 3.05 gives "3.05", and 2.996 rounds up to 100 hundredths,
     * which carries into the whole part as "3.00".
     */
    private String formatTime(int pixels) {
        if (this.waveformView == null || !this.waveformView.initialized) {
            return "";
        }
        double time = this.waveformView.pixelsToSeconds(pixels);
        int whole = (int) time;
        int frac = (int) ((100.0d * (time - whole)) + 0.5d);
        if (frac >= 100) {
            whole++;
            frac -= 100;
            if (frac < 10) {
                frac *= 10;
            }
        }
        return frac < 10 ? whole + ".0" + frac : whole + "." + frac;
    }

    /**
     * Pauses the player only when it is running, so a missing or stopped player is allowed. Clears
     * the playing flag and resets the button and the waveform cursor.
     */
    final synchronized void pausePlayback() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        this.waveformView.setPlayback(-1);
        this.playing = false;
        updatePlayButton();
    }

    /**
     * Toggles playback from offset, a pixel position; nothing happens when the player is null or
     * the offset is -1. Playback stops at the start marker when starting before it, at the end of
     * the waveform when starting after the end marker, and at the end marker otherwise. Any
     * exception is shown through showError.
     */
    final synchronized void startPlayback(int offset) {
        if (this.playing) {
            pausePlayback();
        } else {
            if (this.mediaPlayer != null && offset != -1) {
                try {
                    this.playStartPos = this.waveformView.pixelsToMillisecs(offset);
                    if (offset < this.startPos) {
                        this.playEndPos = this.waveformView.pixelsToMillisecs(this.startPos);
                    } else if (offset > this.endPos) {
                        this.playEndPos = this.waveformView.pixelsToMillisecs(this.maxPosition);
                    } else {
                        this.playEndPos = this.waveformView.pixelsToMillisecs(this.endPos);
                    }
                    this.playSeekBase = 0;
                    // The times become frames and then byte offsets into the sound file; a
                    // negative offset turns off subset playback.
                    int startFrame = this.waveformView.secondsToFrames(this.playStartPos * 0.001);
                    int endFrame = this.waveformView.secondsToFrames(this.playEndPos * 0.001);
                    int startByte = this.soundFile.getFrameByteOffset(startFrame);
                    int endByte = this.soundFile.getFrameByteOffset(endFrame);
                    if (this.subsetPlaySupported && startByte >= 0 && endByte >= 0) {
                        try {
                            this.mediaPlayer.reset();
                            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Only the bytes between the two frames are given to the player, so
                            // its position 0 is playStartPos; that is why playSeekBase is set to
                            // playStartPos.
                            this.mediaPlayer.setDataSource(new FileInputStream(this.tempFile.getAbsolutePath()).getFD(), startByte, endByte - startByte);
                            this.mediaPlayer.prepare();
                            this.playSeekBase = this.playStartPos;
                        } catch (Exception e) {
                            System.out.println("Exception trying to play file subset");
                            this.mediaPlayer.reset();
                            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            this.mediaPlayer.setDataSource(this.tempFile.getAbsolutePath());
                            this.mediaPlayer.prepare();
                            this.playSeekBase = 0;
                        }
                    }
                    this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                    this.playing = true;
                    // With a base of 0 the player holds the whole file, so it must seek to the
                    // absolute start time.
                    if (this.playSeekBase == 0) {
                        this.mediaPlayer.seekTo(this.playStartPos);
                    }
                    this.mediaPlayer.start();
                    updateUi();
                    updatePlayButton();
                } catch (Exception e) {
                    showError(e, R.string.play_error);
                }
            }
        }
    }

    /**
     * Logs the message under an empty tag, then shows an alert that cannot be cancelled, so only
     * its OK button, handled by ErrorDialogOkListener, closes it.
     */
    private void showError(Exception e, int messageResourceId) {
        CharSequence message = getResources().getText(messageResourceId);
        Log.e("", "Error: " + message);
        // The full stack trace goes to the log, and the result is set to RESULT_CANCELED before
        // the modal alert.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.printStackTrace(new PrintWriter(out, true));
        Log.e("", out.toString());
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, new ErrorDialogOkListener(this))
                .setCancelable(false).show();
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * RESULT_CANCELED. The editor player is released afterwards when releaseOnBack is set.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        if (this.releaseOnBack) {
            this.mediaPlayer.release();
        }
    }

    /**
     * Closes at once while MainAct.closeAll is set; otherwise resumes the ad and clears
     * pausedPreview.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (MainAct.closeAll) {
            finish();
        } else {
            if (this.adView != null) {
                this.adView.resume();
            }

            this.pausedPreview = false;

            MyApplication.currentScreen = 6;


        }
    }

    /**
     * A preview that is playing is paused and pausedPreview is set, so the next tap on the play
     * icon rebuilds the preview.
     */
    @Override
    protected void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();

        if (this.previewPlayer != null && this.previewPlayer.isPlaying()) {
            this.previewPlayer.pause();
            this.previewing = false;
            this.playIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            this.pausedPreview = true;
        }
    }

    /**
     * Makes the track at position current, clamping an index past the end to the last entry. With
     * setMinMax true, the seek bar is reset to the whole track, any previous preview player is
     * stopped and released, and a new player is prepared. With false, the preview is toggled
     * between pausing and playing from the selected minimum. Either way, PlaybackTimerRunnable is
     * posted one second later.
     */
    public final void selectSong
            (int position, boolean setMinMax) {
        this.currentIndex = position;
        if (this.currentIndex > this.songList.size() - 1) {
            this.currentIndex = this.songList.size() - 1;
        }
        this.currentSong = (MusicTrack) this.songList.get(this.currentIndex);
        this.songPath = this.currentSong.path;
        this.songNameText.setText(this.currentSong.title);
        if (setMinMax) {
            this.pausedPreview = false;
            // Integer.parseInt(String.valueOf(...)) converts the duration through its decimal
            // text, so a value outside the int range throws NumberFormatException.
            this.rangeSeekBar.setRangeValues(0, Integer.parseInt(String.valueOf(this.currentSong.duration)));
            this.rangeSeekBar.setSelectedMinValue(0);
            this.rangeSeekBar.setSelectedMaxValue(Integer.parseInt(String.valueOf(this.currentSong.duration)));
            this.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekListener(this, this));

            if (this.previewPlayer != null) {
                this.previewing = false;
                this.playIcon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                this.previewPlayer.stop();
                this.previewPlayer.reset();
                this.previewPlayer.release();
                this.previewPlayer = null;
            }
        }
        if (!setMinMax) {
            if (this.previewing) {
                this.previewing = false;
                this.playIcon.clearAnimation();
                if (this.previewPlayer != null) {
                    this.previewPlayer.pause();
                    this.playIcon.setVisibility(View.VISIBLE);
                    this.playIcon.setImageResource(R.drawable.ic_media_play_dark);
                }
            } else if (this.previewPlayer == null) {
                int mi = Integer.parseInt("" + this.rangeSeekBar.getSelectedMinValue());

                int ma = Integer.parseInt("" + this.rangeSeekBar.getSelectedMaxValue());

                // Whole seconds are compared, so min 1900 and max 2100 pass (2 - 1 = 1), but min
                // 2100 and max 2900 give 0 and only show a toast.
                if ((ma / 1000) - (mi / 1000) > 0) {
                    try {
                        this.playIcon.setImageResource(R.drawable.ic_media_pause_dark);
                        this.previewPlayer = new MediaPlayer();
                        this.previewPlayer.setDataSource(this.currentSong.path);
                        this.previewPlayer.prepare();
                        this.previewPlayer.setOnPreparedListener(new PreviewPreparedListener(this, this));
                        this.previewPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue());
                        this.previewing = true;
                    } catch (IOException e) {
                        this.previewPlayer.release();
                        this.previewPlayer = null;
                    }
                } else {
                    Toast.makeText(this, "max > min, can't play", Toast.LENGTH_SHORT).show();
                }
            } else {
                // An existing paused player is restarted and then moved back to the selected
                // minimum.
                this.previewing = true;
                this.playIcon.setImageResource(R.drawable.ic_media_pause_dark);
                this.previewPlayer.start();
                this.previewPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue());
            }
        } else {
            try {
                this.previewPlayer = new MediaPlayer();
                this.previewPlayer.setDataSource(this.currentSong.path);
                this.previewPlayer.prepare();
                this.previewPlayer.setOnPreparedListener(new StartPreviewPreparedListener(this, this));
                this.playIcon.setImageResource(R.drawable.ic_media_pause_dark);
                this.previewing = true;
            } catch (IOException e) {
                this.previewPlayer.release();
                this.previewPlayer = null;
            }
        }
        // The handler is recreated when it is null before the playback timer is posted.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        this.handler.postDelayed(new PlaybackTimerRunnable(this, this), 1000);
    }

    /**
     * Give other classes access to the seek bar and the preview player.
     */
    static RangeSeekBar getRangeSeekBar(SongActEdit edit) {
        return edit.rangeSeekBar;
    }

    static MediaPlayer getPreviewPlayer(SongActEdit edit) {
        return edit.previewPlayer;
    }

    /**
     * Next and previous move the index within the list bounds and reload the track with the full
     * range, which stops any running preview; at either end the same track is reloaded. The play
     * icon toggles the preview or rebuilds it after onPause.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                Log.e("devlog", "tsssssssssss");
                if (hasSongs()) {
                    if (this.currentIndex < this.songList.size() - 1) {
                        this.currentIndex++;
                    }
                    selectSong(this.currentIndex, true);
                    return;
                }
                return;
            case R.id.iv_play:
                if (hasSongs()) {
                    if (this.pausedPreview) {
                        selectSong(this.currentIndex, true);
                        return;
                    } else {
                        selectSong(this.currentIndex, false);
                        return;
                    }
                }
                return;
            case R.id.iv_previous:
                if (hasSongs()) {
                    if (this.currentIndex > 0) {
                        this.currentIndex--;
                    }
                    selectSong(this.currentIndex, true);
                    return;
                }
                return;
            // An empty list closes the screen. A path containing ".flac" (case-sensitive match) is
            // rejected with a toast. Otherwise the editor player is paused and the selection is
            // exported as temp1.mp3 in the output directory.
            case R.id.tv_add_music:
                if (this.songList == null || this.songList.size() <= 0) {
                    finish();
                } else if (((MusicTrack) this.songList.get(this.currentIndex)).path.contains(".flac")) {
                    Toast.makeText(getApplicationContext(), "not_support_this_file", Toast.LENGTH_LONG).show();
                } else {
                    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.pause();
                    }
                    exportClip("temp");
                    return;
                }
            default:
        }
    }
}
