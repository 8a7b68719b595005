package com.jalvomex.photomusic;

import android.app.Application;

import com.jalvomex.photomusic.model.ImageItem;
import com.jalvomex.photomusic.model.Music;
import com.videolib.libffmpeg.FileUtils;

import java.util.ArrayList;

/**
 * App-wide state shared by the screens and services: the photos, the frames made from them, the
 * music and the video's timing.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	public static int videoWidth = 480;
	public static int videoHeight = 480;
	/** Ticks a photo is held before its 21 transition ticks. */
	public static int imageFrames = 10;
	/** Seconds per tick: a photo and its transition last secondsPerImage. */
	public static float frameSeconds = 2.0f / 31;
	public static boolean editingImages;
	public static int currentScreen;
	public ArrayList<ImageItem> selectedImages = new ArrayList<>();
	public ArrayList<String> videoImages = new ArrayList<>();
	public Music selectedMusic;
	public Music tempMusic;
	public boolean isFromSdCardAudio;
	public boolean isEditing;
	public int minPosition = Integer.MAX_VALUE;
	public int frameResId = -1;
	public float secondsPerImage = 2.0f;
	private Music musicData;
	private String selectedTheme = "Fade";

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		FileUtils.init(this);
	}

	public void setSecondsPerImage(float seconds) {
		secondsPerImage = seconds;
		frameSeconds = seconds / (imageFrames + 21);
	}

	/** The track the video gets. */
	public void setMusicData(Music music) {
		musicData = music;
	}

	public Music getMusicData() {
		return musicData;
	}

	public String getSelectedTheme() {
		return selectedTheme;
	}

	public void setSelectedTheme(String theme) {
		selectedTheme = theme;
	}
}
