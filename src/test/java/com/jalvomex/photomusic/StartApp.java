/*
 * Launches the app under Robolectric with native graphics and saves its launcher screen as a PNG;
 * when the photos property is set, it goes on to a second screen. The photo picker's answer is
 * faked with file URIs, the activity that answer starts is opened, any queued services are run,
 * and the preview is polled before the second save. The open and cls helpers turn an explicit
 * intent into a set-up activity or service class, and save renders the screen after draining the
 * main looper.
 */
package com.jalvomex.photomusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import photovideomaker.music.photo.videos.videoeditor.R;

/**
 * Starts the app: mvn -q test -Dtest=StartApp [-Dphotos=a.jpg,b.jpg]. Saves target/<Screen>.png of
 * the launcher and, given photos (handed back as the system's picker would), of PreAct.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setup runs the activity through create, start and resume, so its views are laid out
		// before save reads the decor size.
		Activity main = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		save(main);
		String photos = System.getProperty("photos", "");
		if (photos.isEmpty()) {
			return;
		}
		main.findViewById(R.id.btnSelectPhotos).performClick();
		// The button's click starts the picker; this returns that intent so the faked result below
		// can be matched to it.
		Intent pick = shadowOf(main).getNextStartedActivity();
		ClipData clip = null;
		// For example, "a.jpg,b.jpg" gives two items: the first builds the ClipData, since its
		// constructor needs one item, and the second is appended.
		for (String path : photos.split(",")) {
			ClipData.Item item = new ClipData.Item(Uri.fromFile(new File(path).getAbsoluteFile()));
			if (clip == null) {
				clip = new ClipData("photos", new String[] {"image/*"}, item);
			} else {
				clip.addItem(item);
			}
		}
		Intent data = new Intent();
		data.setClipData(clip);
		// Delivers the result to onActivityResult as the system would after the picker closes;
		// handling it starts the next activity, which the next line picks up.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, data);
		Activity pre = open(shadowOf(main).getNextStartedActivity());
		// Its services (the frame maker) run as the system would run them.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService(cls(s), s).create().startCommand(0, 1);
		}
		// Glide decodes on its own threads.
		ImageView preview = pre.findViewById(R.id.previewImageView1);
		// Polls at most 100 times, 50 ms apart, which is about 5 seconds; if no drawable arrives,
		// the screen is saved anyway.
		for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		save(pre);
	}

	static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(cls(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T> Class<T> cls(Intent intent) throws Exception {
		// Requires an explicit intent; getComponent is null otherwise and this throws.
		return (Class<T>) Class.forName(intent.getComponent().getClassName());
	}

	/** The screen, and a showing dialog on top, into target/<Screen>.png. */
	static void save(Activity act) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = act.getWindow().getDecorView();
		// Bitmap.createBitmap throws on a zero width or height, so the decor must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			// Centres the dialog: a 320-wide screen with a 280-wide dialog shifts it by 20.
			canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/" + act.getClass().getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
