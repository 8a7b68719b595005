/*
 * Runs the preview screen for a photo slideshow video. On creation it clears app.videoImages and
 * starts SerCreatorIma with the current theme, and updatePreview shows frames from that list. Each
 * call to updatePreview advances imageIndex, frameInSlot and progress, then moves the seek bar and
 * the time labels. The bar's secondary progress marks how many steps have frames so far, so
 * playback and dragging stop there. A looping MediaPlayer plays the chosen music and is seeked to
 * match the bar. Tabs switch between four edit panels, and the save menu asks for a name, writes
 * the frame overlay and hands off to SerVideoCre and ProAct.
 */
package com.jalvomex.photomusic.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.android.gms.ads.AdView;
import com.sound.effect.player.SoundEffectPlayer;
import com.videolib.libffmpeg.FileUtils;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.adapter.FrameAdapter;
import com.jalvomex.photomusic.adapter.MusicAdapter;
import com.jalvomex.photomusic.adapter.ThemeAdapter;
import com.jalvomex.photomusic.model.ImageItem;
import com.jalvomex.photomusic.model.Music;
import com.jalvomex.photomusic.service.SerCreatorIma;
import com.jalvomex.photomusic.service.SerVideoCre;
import com.jalvomex.photomusic.util.AdsUtils;
import com.jalvomex.photomusic.util.AppEvents;
import com.jalvomex.photomusic.util.BitmapUtil;
import com.jalvomex.photomusic.util.NetworkUtil;
import com.jalvomex.photomusic.view.ScaleCardLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import photovideomaker.music.photo.videos.videoeditor.R;

/**
 * The activity is its own click and seek-bar listener, so onClick switches on view ids and the
 * three SeekBar callbacks share the progress and seeking fields with updatePreview.
 */
public class PreAct extends AppCompatActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	View playPauseView;

	private ImageView frameView;
	private Context appContext;
	ScaleCardLayout scaleCard;
	public RequestManager glideManager;
	ImageView previewImage;
	SeekBar seekBar;
	TextView timeText, endTimeText;
	LayoutInflater inflater;
	/**
	 * Set to true in onCreate and to false in onDestroy, so other code can tell whether a preview
	 * screen exists.
	 */
	public static boolean running = false;
	/**
	 * Output file name: the trimmed text from the name dialog plus ".mp4". saveVideo sets it just
	 * before SerVideoCre starts.
	 */
	public static String videoFileName;
	ArrayList images;
	com.jalvomex.photomusic.util.MediaHelper mediaHelper;
	String videoName;
	int playedCount = 0;
	/**
	 * Current step on the timeline, from 0 up to seekBar.getMax(). updatePreview adds one per
	 * call, and onProgressChanged sets it when the bar moves.
	 */
	int progress;
	/**
	 * Seconds each image lasts. onCreate copies it from app.secondsPerImage, and it feeds only the
	 * end-time label.
	 */
	float secondsPerImage = 2.0f;
	private final int REQUEST_IMAGES = 103;
	private final int REQUEST_PREVIEW = 102;
	private final int REQUEST_CROP = 104;
	Float[] durations = new Float[]{1.0F, 2.0F, 3.0F, 4.0F, 5.0F, 6.0F, 7.0F, 8.0F};
	public boolean paused = false;
	/**
	 * Path of the frame last passed to Glide. It is cleared when playback wraps back to the start.
	 */
	String currentImagePath = null;
	public MyApplication app;
	private ImageView editAddImage, editImage, setTimeIcon, setFrameIcon;
	private CardView effectCard, frameCard;
	private LinearLayout imageMusicLayout, setTimeLayout,imageMusicTab,timeTab,frameTab;
	private ImageView editImageButton, editMusicButton;
	int frameRes;
	private View line1, line2, line3, line4;
	private RecyclerView frameList, themeList, durationList;
	com.google.android.gms.ads.InterstitialAd interstitialAd;
	com.google.android.gms.ads.InterstitialAd giftAd;
	ImageView adImage;
	/**
	 * True while the user drags the seek bar. During a drag updatePreview leaves the bar where it
	 * is, and onProgressChanged redraws the frame and seeks the music.
	 */
	boolean seeking = false;
	private Toolbar toolbar;
	ArrayList pendingImages = new ArrayList();
	int pendingCount;
	private FrameAdapter frameAdapter;
	private ThemeAdapter themeAdapter;
	private LinearLayout effectTab;
	private LinearLayout effectMainLayout,imageMusicMainLayout,timeMainLayout,frameMainLayout;
	private AdsUtils adsUtils;
	private TextView imageCountText;

	public View loader;
	/**
	 * The preview screen returned by getInstance. onCreate sets it once the views and adapters are
	 * built.
	 */
	public static PreAct instance;
	public Handler handler = new Handler();
	/**
	 * saveVideo removes this timer's callbacks from handler, so it runs as a Runnable posted
	 * there.
	 */
	public PreviewTimer previewTimer = new PreviewTimer(this);
	MediaPlayer player;
	boolean sdCardAudio = false;

	public static PreAct getInstance() {
		return instance;
	}

	/**
	 * Index into app.videoImages of the next frame. The list holds 22 entries per image: each
	 * multiple of 22 is a held image frame, and the 21 entries after it are transition frames.
	 */
	int imageIndex = 0;
	/**
	 * Number of steps the current held frame has been shown, counting from 0 to imageFrames - 1.
	 */
	int frameInSlot = 0;

	// Writes the selected frame as an overlay image, then starts rendering the video
	void saveVideo(EditText nameText) {
		// A frameRes of -1 means no frame is chosen (see setFrame), so no overlay file is written.
		if (frameRes != -1) {
			Log.d("wtfff", "ssss");
			// The earlier overlay is deleted first, so an older frame is not left in place if
			// writing the new one fails.
			FileUtils.deleteFile(FileUtils.frameFile);
			try {
				// The frame is scaled to the video's exact size so the PNG can lie over every
				// frame. PNG is lossless and keeps transparency, so the quality value of 100 has
				// no effect.
				Bitmap bitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(),
						frameRes), MyApplication.videoWidth, MyApplication.videoHeight);
				FileOutputStream stream = new FileOutputStream(FileUtils.frameFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
				stream.close();
				bitmap.recycle();
				System.gc();
			} catch (Exception e) {
			}
		}
		sendBroadcast(new Intent("update_delete"));
		// STOP is cleared before the render service starts, in the same way it is cleared before
		// SerCreatorIma starts.
		AppEvents.getInstance().put("STOP", false);
		// Removing previewTimer's pending posts stops the preview from ticking once rendering
		// takes over.
		handler.removeCallbacks(previewTimer);
		// For example, "  Trip  " becomes "Trip.mp4".
		videoFileName = nameText.getText().toString().trim() + ".mp4";
		startService(new Intent(this, SerVideoCre.class));
		Intent intent = new Intent(app, ProAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// ProAct receives the name without the ".mp4" suffix.
		intent.putExtra(Intent.EXTRA_TEXT, nameText.getText().toString().trim());
		startActivity(intent);
		// Finishing here leaves ProAct as the screen that shows the rendering.
		finish();
	}

	void pauseMusic() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	void resumeMusic() {
		// Music resumes only once the loader is hidden, which updatePreview does on its first step
		// past 0. Before that there is no visible frame for the sound to match.
		if (loader.getVisibility() != View.VISIBLE && player != null && !player.isPlaying()) {
			player.start();
		}
	}

	void startVideoCreation() {
		Intent intent = new Intent(this, SerVideoCre.class);
		// "clip" becomes "clip.mp4", and "clip.mp4" stays as it is.
		if (!videoName.endsWith(".mp4")) {
			videoName = videoName + ".mp4";
		}
		// Resets the SD-card audio flag, so prepareTrack takes the default-track path next time.
		app.isFromSdCardAudio = false;
		intent.putExtra("VideoName", videoName);
		startService(intent);
		Intent progressIntent = new Intent(app, ProAct.class);
		// NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing back in
		// ProAct does not return here.
		progressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(progressIntent);
		finish();
	}

	void loadInterstitialAd() {
		interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
	}

	/**
	 * Moves the preview forward one timeline step. It shows the frame at imageIndex, then updates
	 * imageIndex and frameInSlot, progress, the bar and both time labels. Any exception is printed
	 * and that step is skipped.
	 */
	final void updatePreview() {
		try {
			glideManager = Glide.with(PreAct.this);
			// At the bar's max the preview wraps to step 0 and resets the timer instead of drawing
			// a frame.
			if (progress >= seekBar.getMax()) {
				progress = 0;
				frameInSlot = 0;
				imageIndex = 0;
				currentImagePath = null;
				previewTimer.reset();
				timeText.setText(String.format("%02d:%02d", 0, 0));
				return;
			}
			// The first step past 0 hides the loading overlay and starts the music, so the sound
			// begins with the first visible frame.
			if (progress > 0) {
				if (loader.getVisibility() == View.VISIBLE) {
					loader.setVisibility(View.GONE);
					if (player != null && !player.isPlaying()) {
						player.start();
					}
				}
			}
			// Each image holds for imageFrames steps, followed by 21 transition steps
			int readySteps = app.videoImages.size()
					/ 22
					* (MyApplication.imageFrames + 21)
					+ app.videoImages.size() % 22
					+ MyApplication.imageFrames;

			// readySteps turns the number of frames into timeline steps. Each full group of 22
			// frames is one image slot of imageFrames + 21 steps, each leftover frame adds one
			// step, and imageFrames more covers the first hold. With 30 frames and imageFrames of
			// 10: 30/22 = 1 slot = 31 steps, plus 30%22 = 8, plus 10, gives 49.
			seekBar.setSecondaryProgress(readySteps);
			// Once playback reaches the frames that exist, the step returns without advancing. The
			// preview waits here until more frames are added to the list.
			if (seekBar.getProgress() >= seekBar.getSecondaryProgress()) {

				return;
			}

			// If imageIndex runs past the end of the list, the last frame is shown instead of
			// reading out of range.
			if (imageIndex > (app.videoImages.size() - 1)) {
				currentImagePath = app.videoImages.get(app.videoImages.size() - 1);

			} else {
				currentImagePath = app.videoImages.get(imageIndex);
			}
			// A signature built from the current time makes each load a new cache key, so Glide
			// does not return a cached bitmap for the same path.
			glideManager.load(currentImagePath).asBitmap()
					.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(new ImageLoadListener(this));

			// A held frame (an index that is a multiple of 22) stays for imageFrames steps,
			// counted in frameInSlot, before imageIndex moves on. With imageFrames of 10, index 22
			// is shown on ten steps in a row.
			if (imageIndex % 22 == 0) {
				if (frameInSlot < (MyApplication.imageFrames - 1)) {
					frameInSlot++;
				} else {
					frameInSlot = 0;
					imageIndex++;
				}
			} else if (imageIndex == ((app.selectedImages.size() - 1) * 22)
					- 1) {
				// The frame at (selectedImages.size() - 1) * 22 - 1 is also held for imageFrames
				// steps. With 4 images that is index 65, the one just before the last image's
				// frame at 66.
				if (frameInSlot < (MyApplication.imageFrames - 1)) {
					frameInSlot++;
				} else {
					frameInSlot = 0;
					imageIndex++;
				}
			} else {
				// Each transition frame is shown for a single step.
				frameInSlot = 0;
				imageIndex++;
			}
			progress++;
			// During a drag the bar is not moved under the user's finger.
			if (!seeking) {
				seekBar.setProgress(progress);
			}
			// Elapsed time is progress × frameSeconds, cut to whole seconds and shown as mm:ss.
			// For example, 125 s shows as 02:05.
			int elapsedSeconds = (int) (progress * MyApplication.frameSeconds);
			timeText.setText(String.format("%02d:%02d", elapsedSeconds / 60,
					elapsedSeconds % 60));
			// Total time is images × secondsPerImage minus the time of 21 transition steps. With 5
			// images at 2 s and a frameSeconds of 0.05, 10 - 1.05 = 8.95, shown as 00:08.
			int totalDur = (int) (images.size() * secondsPerImage - MyApplication.frameSeconds
					* 21.0F);
			endTimeText.setText(String.format("%02d:%02d", totalDur / 60,
					totalDur % 60));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the looping player from app.selectedMusic, or from temp.mp3 in
	 * FileUtils.tempDirectory when no track is selected, and records that track in app through
	 * setMusicData. Any earlier player is released first, so only one plays at a time.
	 */
	final void loadMusicPlayer() {

		Music track = app.selectedMusic;
		if (track != null) {
			app.setMusicData(track);
			if (player != null) {
				player.release();
			}
			// MediaPlayer.create returns null when the source cannot be opened, which is why null
			// is checked before the player is used.
			player = MediaPlayer.create(this,Uri.parse(track.trackData));
			if (player != null) {
				try {
					player.setLooping(true);
					player.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Music track2 = new Music();
			File media = new File(FileUtils.tempDirectory, "temp.mp3");
			Uri mediaUri = Uri.fromFile(media);
			track2.trackData = media.getAbsolutePath();
			app.setMusicData(track2);
			if (player != null) {
				player.release();
			}
			player = MediaPlayer.create(this, mediaUri);

			if (player != null) {
				try {
					player.setLooping(true);
					player.prepare();
				} catch (IllegalStateException | IOException e) {
				}
			}
		}
	}

	/**
	 * Works like the selected-track branch of loadMusicPlayer but skips setMusicData. When no
	 * track is selected, the existing player is kept untouched.
	 */
	final void restartMusic() {
		Music track = app.selectedMusic;

		if (track != null) {
			if (player != null) {
				player.release();
			}
			player = MediaPlayer.create(this,Uri.parse(track.trackData));
			if (player != null) {
				player.setLooping(true);
				try {
					player.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Request 101 returns from choosing music, and REQUEST_IMAGES returns from choosing images. A
	 * result that is not OK, or any other request code, changes nothing except clearing no state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String musicName;
		if (resultCode == Activity.RESULT_OK) {
			app.isEditing = false;
			if (requestCode == 101) {
				// The timeline is reset to 0 so the new music and the preview start together.
				progress = 0;
				frameInSlot = 0;
				imageIndex = 0;
				app.isFromSdCardAudio = true;
				restartMusic();
				Music track = app.selectedMusic; // selected music
				if (track != null) {
					musicName = track.trackName;
					musicText.setText(musicName);
				}
				previewTimer.reset();
				previewTimer.play();
			} else if (requestCode == REQUEST_IMAGES) {
				progress = 0;
				frameInSlot = 0;
				imageIndex = 0;
				MyApplication.editingImages = false;
				// The old frames belong to the previous images, so they are cleared and
				// SerCreatorIma is restarted with the current theme.
				app.videoImages.clear();
				app.minPosition = Integer.MAX_VALUE;
				AppEvents.getInstance().put("STOP", false);
				Intent serviceIntent = new Intent(getApplicationContext(), SerCreatorIma.class);
				serviceIntent.putExtra("selected_theme", app.getSelectedTheme());  // set theme in service
				startService(serviceIntent);
				seekBar.setProgress(progress);
				images = this.app.selectedImages;
				int totalDur = (int) (images.size() * secondsPerImage - MyApplication.frameSeconds * 21.0F);
				// Max = (n - 1) × (imageFrames + 21) + imageFrames. Every image except the last
				// has a hold and a transition, and the last has only a hold. With 3 images and
				// imageFrames of 10 this gives 2 × 31 + 10 = 72.
				seekBar.setMax((((images.size() - 1) * (MyApplication.imageFrames + 21)) + MyApplication.imageFrames));
				endTimeText.setText(String.format("%02d:%02d", totalDur / 60, totalDur % 60));
			}
		}

	}

	/**
	 * Back opens a confirmation dialog. ConfirmExitListener handles leaving, and the "stay here"
	 * button only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		String yesTxt = appContext.getString(R.string.confirm);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog);
		builder.setTitle(R.string.app_name)
				.setMessage(R.string.are_you_sure_your_video_is_not_prepared_yet_)
				.setPositiveButton(yesTxt,
						new ConfirmExitListener(this))
				.setNegativeButton(R.string.stay_here, null).create().show();

	}

	/**
	 * The four tab icons switch panels. Every other view registered in onCreate (the video area,
	 * the tab rows and the panel layouts) falls through to default and toggles play or pause.
	 */
	@Override
	public void onClick(View v) {
		String name;
		AlertDialog.Builder builder;
		AlertDialog dialog;
		View customLayout;
		RecyclerView rcvMusicList;
		TextView okButton;
		TextView cancel;
		CardView cutMusic;
		switch (v.getId()) {
		case R.id.img_edit_image:
			// Clears the frames, marks that images are being edited, cancels notification 1001 and
			// finishes this screen.
			app.videoImages.clear();
			MyApplication.editingImages = true;
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(1001);
			finish();
			break;

		case R.id.img_edit_music:
			// The preview is reset before the music dialog opens. tempMusic is cleared so the
			// dialog starts with no pending choice.
			previewTimer.reset();
			builder = new AlertDialog.Builder(PreAct.this);
			customLayout = getLayoutInflater().inflate(R.layout.list_music,
					null);
			app.tempMusic = null;

			builder.setView(customLayout);

			musicAdapter = new MusicAdapter(PreAct.this);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					PreAct.this);
			linearLayoutManager
					.setOrientation(LinearLayoutManager.VERTICAL);

			rcvMusicList = (RecyclerView) customLayout
					.findViewById(R.id.rcv_music_default);
			rcvMusicList.setLayoutManager(linearLayoutManager);
			rcvMusicList.setHasFixedSize(true);
			rcvMusicList.setAdapter(musicAdapter);

			okButton = (TextView) customLayout.findViewById(R.id.btn_ok);
			cancel = (TextView) customLayout.findViewById(R.id.btn_cancel);
			cutMusic = (CardView) customLayout.findViewById(R.id.ca_cut_music);
			dialog = builder.create();
			// Each listener receives the dialog so it can close it.
			okButton.setOnClickListener(new MusicOkListener(this, dialog));
			cancel.setOnClickListener(new MusicCancelListener(this, dialog));
			cutMusic.setOnClickListener(new CutMusicListener(this, dialog, this));
			dialog.setOnDismissListener(new MusicDismissListener(this));
			dialog.show();

			rcvMusicList
					.addItemDecoration(
							new DividerDecoration(this,
									ContextCompat.getDrawable(getApplicationContext(), R.drawable.item_decorator)));
			break;

		case R.id.imgEditAddImage:
			// Each tab case runs only when its panel is hidden, so tapping the active tab does
			// nothing. It shows one card, its underline and its main layout, hides the other
			// three, and swaps each icon between its highlighted and "nomal" drawable.
			if (effectCard.getVisibility() != View.VISIBLE) {
				effectCard.setVisibility(View.VISIBLE);
				frameCard.setVisibility(View.GONE);
				imageMusicLayout.setVisibility(View.GONE);
				setTimeLayout.setVisibility(View.GONE);
				editAddImage
						.setImageResource(R.drawable.icon_edit_effect);
				editImage
						.setImageResource(R.drawable.icon_edit_frame_music_nomal);
				setTimeIcon
						.setImageResource(R.drawable.icon_time_nomal);
				setFrameIcon
						.setImageResource(R.drawable.icon_edit_frame_nomal);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				effectMainLayout.setVisibility(View.VISIBLE);
				imageMusicMainLayout.setVisibility(View.GONE);
				timeMainLayout.setVisibility(View.GONE);
				frameMainLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.imgEditImage:
			// This tab also refreshes the music name label from app.selectedMusic.
			if (imageMusicLayout.getVisibility() != View.VISIBLE) {
				Music data; // music whose name is displayed
				data = app.selectedMusic;
				if (data != null) {
					name = data.trackName;
					musicText.setText(name);
				}
				imageMusicLayout.setVisibility(View.VISIBLE);
				effectCard.setVisibility(View.GONE);
				frameCard.setVisibility(View.GONE);
				setTimeLayout.setVisibility(View.GONE);
				editAddImage
						.setImageResource(R.drawable.icon_edit_effect_nomal);
				editImage
						.setImageResource(R.drawable.icon_edit_frame_music);
				setTimeIcon
						.setImageResource(R.drawable.icon_time_nomal);
				setFrameIcon
						.setImageResource(R.drawable.icon_edit_frame_nomal);
				line2.setVisibility(View.VISIBLE);
				line1.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				effectMainLayout.setVisibility(View.GONE);
				imageMusicMainLayout.setVisibility(View.VISIBLE);
				timeMainLayout.setVisibility(View.GONE);
				frameMainLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.imgEditSetTime:
			if (setTimeLayout.getVisibility() != View.VISIBLE) {
				setTimeLayout.setVisibility(View.VISIBLE);
				frameCard.setVisibility(View.GONE);
				effectCard.setVisibility(View.GONE);
				imageMusicLayout.setVisibility(View.GONE);
				editAddImage
						.setImageResource(R.drawable.icon_edit_effect_nomal);
				editImage
						.setImageResource(R.drawable.icon_edit_frame_music_nomal);
				setTimeIcon.setImageResource(R.drawable.icon_time);
				setFrameIcon
						.setImageResource(R.drawable.icon_edit_frame_nomal);
				line2.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line3.setVisibility(View.VISIBLE);
				line4.setVisibility(View.GONE);
				effectMainLayout.setVisibility(View.GONE);
				imageMusicMainLayout.setVisibility(View.GONE);
				timeMainLayout.setVisibility(View.VISIBLE);
				frameMainLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.imgSetFrame:
			if (frameCard.getVisibility() != View.VISIBLE) {
				frameCard.setVisibility(View.VISIBLE);
				effectCard.setVisibility(View.GONE);
				imageMusicLayout.setVisibility(View.GONE);
				setTimeLayout.setVisibility(View.GONE);
				editAddImage
						.setImageResource(R.drawable.icon_edit_effect_nomal);
				editImage
						.setImageResource(R.drawable.icon_edit_frame_music_nomal);
				setTimeIcon
						.setImageResource(R.drawable.icon_time_nomal);
				setFrameIcon
						.setImageResource(R.drawable.icon_edit_frame);
				line2.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.VISIBLE);
				effectMainLayout.setVisibility(View.GONE);
				imageMusicMainLayout.setVisibility(View.GONE);
				timeMainLayout.setVisibility(View.GONE);
				frameMainLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			// Taps on the preview area and on the tab rows land here.
			if (previewTimer.isPaused) {
				previewTimer.play();
			} else {
				previewTimer.pause();
			}
			break;
		}
	}

	/**
	 * Order matters in setup. videoImages and STOP are cleared before SerCreatorIma starts, so the
	 * preview reads only frames made for the current selection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = true;
		appContext = this;
		setContentView(R.layout.act_pre);
		
		/** Set Banner Ads **/
		adView = (AdView) findViewById(R.id.adView);
		adsUtils = new AdsUtils(this);
		adsUtils.loadBanner(adView);

		app = MyApplication.getInstance();
		// Seconds per image are reset to 2 each time the screen is created.
		app.setSecondsPerImage(2.0f);

		app.videoImages.clear();
		MyApplication.editingImages = false;
		AppEvents.getInstance().put("STOP", false);
		Intent serviceIntent = new Intent(getApplicationContext(), SerCreatorIma.class);
		serviceIntent.putExtra("selected_theme", app.getSelectedTheme());
		startService(serviceIntent);
		AppEvents.getInstance().put(
				"MUSIC",
				0);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Without a network connection all UI setup is skipped and MainAct is opened instead.
		if (NetworkUtil.isConnected(this)) {
			scaleCard = (ScaleCardLayout) findViewById(R.id.scaleCard);
			loader = findViewById(R.id.flLoader);
			previewImage = (ImageView) findViewById(R.id.previewImageView1);
			frameView = (ImageView) findViewById(R.id.ivFrame);
			seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
			endTimeText = (TextView) findViewById(R.id.tvEndTime);
			timeText = (TextView) findViewById(R.id.tvTime);
			playPauseView = findViewById(R.id.ivPlayPause);
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			themeList = (RecyclerView) findViewById(R.id.rvThemes);
			durationList = (RecyclerView) findViewById(R.id.rvDuration);
			frameList = (RecyclerView) findViewById(R.id.rvFrame);

			frameCard = (CardView) findViewById(R.id.cardViewFrame);
			effectCard = (CardView) findViewById(R.id.cardEffect);
			editAddImage = (ImageView) findViewById(R.id.imgEditAddImage);
			editImage = (ImageView) findViewById(R.id.imgEditImage);
			setTimeIcon = (ImageView) findViewById(R.id.imgEditSetTime);
			setFrameIcon = (ImageView) findViewById(R.id.imgSetFrame);

			imageMusicLayout = (LinearLayout) findViewById(R.id.li_image_music);
			editImageButton = (ImageView) findViewById(R.id.img_edit_image);
			editMusicButton = (ImageView) findViewById(R.id.img_edit_music);
			setTimeLayout = (LinearLayout) findViewById(R.id.li_set_time);
			line1 = findViewById(R.id.vi_line1);
			line2 = findViewById(R.id.vi_line2);
			line3 = findViewById(R.id.vi_line3);
			line4 = findViewById(R.id.vi_line4);
			effectTab = (LinearLayout) findViewById(R.id.li_Effect);
			imageMusicTab = (LinearLayout) findViewById(R.id.li_ImageMusic);
			timeTab = (LinearLayout) findViewById(R.id.li_Time);
			frameTab = (LinearLayout) findViewById(R.id.li_Frame);

			effectMainLayout 		= (LinearLayout) findViewById(R.id.li_texteffect);
			imageMusicMainLayout 	= (LinearLayout) findViewById(R.id.li_textedit);
			timeMainLayout 		 	= (LinearLayout) findViewById(R.id.li_texttime);
			frameMainLayout 		= (LinearLayout) findViewById(R.id.li_textframe);

			imageCountText = (TextView) findViewById(R.id.txt_image);
			String str = String.valueOf(app.selectedImages.size());
			// Shows the count in the form "( 5 )".
			imageCountText.setText("( " + str + " )");

			musicText = (TextView) findViewById(R.id.txt_music);

			line1.setVisibility(View.VISIBLE);
			effectMainLayout.setVisibility(View.VISIBLE);
			editAddImage.setImageResource(R.drawable.icon_edit_effect);
			setSupportActionBar(toolbar);
			TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			titleView.setText(appContext.getString(R.string.st_preview));

			mediaHelper = com.jalvomex.photomusic.util.MediaHelper.getInstance(this);
			PreAct.instance = this;
			secondsPerImage = app.secondsPerImage;
			inflater = LayoutInflater.from(this);
			glideManager = Glide.with(this);
			app = MyApplication.getInstance();
			images = app.selectedImages;
			// Uses the same bar-length formula as the REQUEST_IMAGES result.
			seekBar.setMax((((images.size() - 1) * (MyApplication.imageFrames + 21)) + MyApplication.imageFrames));

			int totalTime = (int) (images.size() * secondsPerImage - MyApplication.frameSeconds
					* 21.0F);

			endTimeText.setText(String.format("%02d:%02d", totalTime / 60,
					totalTime % 60));
			themeAdapter = new ThemeAdapter(this);

			GridLayoutManager themeLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
			// A GridLayoutManager with one horizontal span lays both the theme and frame lists out
			// as a single row.
			LinearLayoutManager frameLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
			themeList.setLayoutManager(themeLayoutManager);
			themeList.setItemAnimator(new DefaultItemAnimator());
			themeList.setAdapter(themeAdapter);
			frameAdapter = new FrameAdapter(this);
			frameList.setLayoutManager(frameLayoutManager);
			frameList.setItemAnimator(new DefaultItemAnimator());
			frameList.setAdapter(frameAdapter);
			durationList.setHasFixedSize(true);
			durationList.setLayoutManager(new LinearLayoutManager(PreAct.this));
			durationList.setAdapter(new DurationAdapter(this));

			// No images selected: go back to the main screen
			if (app.selectedImages.size() == 0) {
				Intent intent = new Intent(PreAct.this, MainAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			// The first selected image is shown until the first frame is drawn.
			if (app.selectedImages.size() > 0) {
				ImageItem image = app.selectedImages.get(0);
				String path = image.imagePath;
				glideManager.load(path).into(previewImage);
			}

			// prepareTrack chooses the default-track or SD-card path according to
			// app.isFromSdCardAudio.
			prepareTrack();

			findViewById(R.id.video_clicker).setOnClickListener(this);
			seekBar.setOnSeekBarChangeListener(this);

			editAddImage.setOnClickListener(this);
			editImage.setOnClickListener(this);
			setTimeIcon.setOnClickListener(this);
			setFrameIcon.setOnClickListener(this);

			imageMusicLayout.setOnClickListener(this);
			editImageButton.setOnClickListener(this);
			editMusicButton.setOnClickListener(this);
			setTimeLayout.setOnClickListener(this);
			effectTab.setOnClickListener(this);
			imageMusicTab.setOnClickListener(this);
			timeTab.setOnClickListener(this);
			frameTab.setOnClickListener(this);

			/** Interstitial ad on the ad image click **/
			adImage = (ImageView) findViewById(R.id.img_ads);
			adImage.setOnClickListener(new ImageAdClickListener(this));

			/** Start Interstitial Ads **/
			interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			interstitialAd
					.setAdUnitId(appContext
							.getString(R.string.admob_full_id));
			interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
			interstitialAd.setAdListener(new AdLoadListener(this));
			// The ad image starts hidden.
			adImage.setVisibility(View.GONE);

			/** Gift interstitial ad **/
			giftAd = AdsUtils.createInterstitial(
					appContext,
					appContext.getString(R.string.full_gift_preview));
			giftAd.setAdListener(new GiftPurchaseListener(this));

			// onResume sets the same screen number again.
			MyApplication.currentScreen = 5;
		} else {
			// Redirect to Main Activity
			Intent intent = new Intent(PreAct.this, MainAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	public SoundEffectPlayer soundEffect = null;
	private AdView adView;

	/**
	 * Renames the save item to "NEXT". NetworkUtil.updateMenuItem is called once for each menu
	 * item and once for each submenu entry.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		final MenuItem saveItem = menu.findItem(R.id.item_save);
		saveItem.setTitle("NEXT");
		SubMenu subMenu = null;
		for (int i = 0; i < menu.size(); ++i) {
			subMenu = menu.getItem(i).getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); ++j) {
					NetworkUtil.updateMenuItem();
				}
			}
			NetworkUtil.updateMenuItem();
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		if (item.getItemId() == R.id.item_save) {
			// Free space on the internal data partition is blockSize × availableBlocks, with the
			// cast to long done first so the product cannot overflow int. For example, 4096-byte
			// blocks × 25,600 blocks is exactly 100 MB, which still counts as low because the test
			// is <= 100.
			StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
			long bytesAvailable = (long) stat.getBlockSize()
					* stat.getAvailableBlocks();
			long megAvailable = bytesAvailable / (1024 * 1024);
			if (megAvailable <= 100) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this,
						R.style.AppAlertDialog);
				builder.setTitle(appContext
						.getString(R.string.low_storage_alert));
				builder.setMessage(appContext
						.getString(R.string.low_storage_alert_disc));
				builder.setPositiveButton(R.string.go_to_settings,
						new GoToSettingsListener(this));

				builder.setNegativeButton(R.string.st_cancel,
						new CancelStorageListener(this));
				builder.create().show();
			} else {
				// The preview is paused while the user types a name.
				previewTimer.pause();
				String yesTxt = appContext.getString(android.R.string.yes);
				String cancelTxt = appContext.getString(android.R.string.cancel);
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog);
				final EditText videoNameText = new EditText(PreAct.this);
				videoNameText.setHint(R.string.enter_video_name);
				videoNameText.setTextColor(getResources().getColor(R.color.black));

				builder.setTitle(R.string.enter_video_name);
				builder.setView(videoNameText);
				builder.setPositiveButton(yesTxt, new SaveNameListener(this, videoNameText));
				builder.setNegativeButton(cancelTxt, new CancelNameListener(this));
				AlertDialog dialog = builder.create();
				dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationForVideoTitleDailog;
				long currentTime = System.currentTimeMillis();
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(currentTime);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM_dd_yyyy_HH_mm", Locale.getDefault());
				String date = formatter.format(calendar.getTime());
				// The default name is "Video_name_" plus month_day_year_hour_minute. It is
				// selected so that typing replaces it.
				videoNameText.setText("Video_name_" + date);
				videoNameText.selectAll();
				videoNameText.requestFocus();
				dialog.getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				dialog.show();
			}
		}

		// The parent method is still called for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pauses the banner, then pauses the preview so it does not advance while the screen is
	 * hidden.
	 */
	@Override
	protected void onPause() {

		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		previewTimer.pause();

	}

	/**
	 * An id of -1 clears the overlay. Any other id is decoded and stretched to videoWidth ×
	 * videoHeight without filtering, then shown over the preview. The id is stored both in
	 * frameRes, for saveVideo, and in app.frameResId.
	 */
	public final void setFrame(int id) {
		frameRes = id;
		if (id == -1) {
			frameView.setImageDrawable(null);
		} else {
			Bitmap b = BitmapFactory.decodeResource(getResources(), id);
			b = Bitmap.createScaledBitmap(b, MyApplication.videoWidth,
					MyApplication.videoHeight, false);
			frameView.setImageBitmap(b);
		}
		this.app.frameResId = id;

	}

	TextView musicText;
	private MusicAdapter musicAdapter;

	/**
	 * Maps a bar position back to imageIndex and frameInSlot, the reverse of updatePreview's
	 * stepping. The slot is progress / (imageFrames + 21), and its held frame is at slot × 22. A
	 * residue below imageFrames is a hold step; otherwise it picks transition frame residue -
	 * imageFrames + 1. With imageFrames of 10 and progress 45: slot 1, index 22, residue 14, so
	 * index 22 + 1 + 4 = 27 and frameInSlot 0.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress = progress;
		imageIndex = (this.progress / (MyApplication.imageFrames + 21))
				* 22;
		int residue = this.progress
				% (MyApplication.imageFrames + 21);
		if (residue < MyApplication.imageFrames) {
			frameInSlot = residue;
		} else {
			imageIndex = imageIndex + 1 + residue - MyApplication.imageFrames;
			frameInSlot = 0;
		}
		if (seeking) {

			// The position is limited to the secondary progress, so a drag cannot pass the frames
			// that exist. Setting a smaller value calls this method again with the limited
			// position.
			int secondaryProgress = seekBar.getSecondaryProgress();
			seekBar.setProgress(Math.min(progress, secondaryProgress));

			updatePreview();
			if (player != null) {
				try {
					// The music position is progress × frameSeconds in milliseconds, wrapped by
					// the track length because the music loops. For example, 45,000 ms on a 30,000
					// ms track seeks to 15,000.
					int positionMsec = (int) (this.progress * 1000 * MyApplication.frameSeconds);
					int musicPosition = positionMsec % player.getDuration();
					player.seekTo(musicPosition);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When MainAct has set exitRequested, this screen closes as soon as it resumes.
		if (MainAct.exitRequested) {
			// The main screen asked to close this one
			PreAct.this.finish();
		} else {
			if (adView != null) {
				adView.resume();
			}

			// SongActEdit.isFromSdCard works once: the player is rebuilt, the timeline reset and
			// playback started, then the flag is cleared so the next resume does not repeat this.
			if (SongActEdit.isFromSdCard) {
				app.isFromSdCardAudio = true; // music picked from external storage
				progress = 0;
				frameInSlot = 0;
				imageIndex = 0;
				loadMusicPlayer();
				previewTimer.play();
				SongActEdit.isFromSdCard = false;
			}

			MyApplication.currentScreen = 5;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seeking = false;
	}

	public MediaPlayer musicPlayer =null;
	/**
	 * Stops, resets and releases musicPlayer, then sets it to null, so calling this again does
	 * nothing.
	 */
	public final void stopSoundEffect() {
		if (musicPlayer!=null) {
			musicPlayer.stop();
			musicPlayer.reset();
			musicPlayer.release();
			musicPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		// The music player is released here because it lives only as long as this screen.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
		PreAct.running = false;
	}

	/**
	 * The default track is loaded on a MusicThread. An SD-card track is prepared here on the
	 * calling thread, and on any failure that player is released. In the SD-card branch
	 * MusicUiRunnable is posted to the UI thread whether or not preparing succeeded.
	 */
	public final void prepareTrack() {

		// Load the preview with the selected music
		if (!app.isFromSdCardAudio) { // default music

			MusicThread musicThread = new MusicThread(this);
			musicThread.start();

		} else { // music picked from the SD card
			final MediaPlayer mediaPlayer = new MediaPlayer();
			try {
				Music data = app.selectedMusic;

				mediaPlayer.setDataSource(data.trackData);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();

				mediaPlayer.setOnPreparedListener(new TrackPreparedListener(this, data));
				this.app.setMusicData(data);

			} catch (Exception e) {
				mediaPlayer.release();
			}
			runOnUiThread(new MusicUiRunnable(this));

		}
	}

}
