package com.jalvomex.photomusic.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.ImageItem;
import com.jalvomex.photomusic.util.AppEvents;
import com.jalvomex.photomusic.util.BitmapUtil;
import com.videolib.libffmpeg.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Makes the preview frames in app.videoImages: photo k's still at k * 22, then 21 frames of the
 * selected theme's transition to the next photo.
 */
public class SerCreatorIma extends IntentService {
	/** The themes, each its own transition; "Fade" is the default. */
	public static final String[] THEMES = {"Fade", "Slide"};
	/** Counts starts, so that a running job ends as soon as a newer one is asked for. */
	private static volatile int job;
	private final MyApplication app = MyApplication.getInstance();

	public SerCreatorIma() {
		super("SerCreatorIma");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		intent.putExtra("job", ++job);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String theme = intent.getStringExtra("selected_theme");
		int mine = intent.getIntExtra("job", 0);
		int w = MyApplication.videoWidth, h = MyApplication.videoHeight;
		// Drops what a replaced job added after its caller had cleared the list.
		app.videoImages.clear();
		Bitmap still = null;
		Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (int k = 0; k < app.selectedImages.size(); k++) {
			if (still == null) {
				still = load(k);
			}
			if (!save(still, k * 22, mine)) {
				return;
			}
			if (k + 1 < app.selectedImages.size()) {
				Bitmap next = load(k + 1);
				for (int i = 1; i <= 21; i++) {
					float t = i / 22f;
					canvas.drawColor(Color.BLACK);
					if ("Slide".equals(theme)) {
						// The next photo pushes this one out to the left.
						canvas.drawBitmap(still, -t * w, 0, paint);
						canvas.drawBitmap(next, (1 - t) * w, 0, paint);
					} else {
						// Fade: the next photo shows through more on every frame.
						paint.setAlpha(255);
						canvas.drawBitmap(still, 0, 0, paint);
						paint.setAlpha((int) (t * 255));
						canvas.drawBitmap(next, 0, 0, paint);
					}
					if (!save(frame, k * 22 + i, mine)) {
						return;
					}
				}
				still = next;
			}
		}
	}

	private Bitmap load(int index) {
		String path = ((ImageItem) app.selectedImages.get(index)).imagePath;
		return BitmapUtil.scaleBitmap(BitmapFactory.decodeFile(path), MyApplication.videoWidth,
				MyApplication.videoHeight);
	}

	/** Writes one frame as a JPEG and lists it; false once the job is stopped or replaced. */
	private boolean save(Bitmap bitmap, int index, int mine) {
		if (mine != job || Boolean.TRUE.equals(AppEvents.getInstance().get("STOP"))) {
			return false;
		}
		File file = new File(FileUtils.tempDirectory, String.format(Locale.US, "frame%05d.jpg", index));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		}
		app.videoImages.add(file.getAbsolutePath());
		return true;
	}
}
