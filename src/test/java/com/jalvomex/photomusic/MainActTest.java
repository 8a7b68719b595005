/*
 * Checks that the launcher opens MainAct, that its select button asks the system picker for
 * several images, and that returning picks replaces the shared selected-image list and starts
 * PreAct. A stale item is seeded first. The result then carries one file URI and one content URI
 * whose stream the shadow resolver serves.
 */
package com.jalvomex.photomusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.jalvomex.photomusic.activity.MainAct;
import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import photovideomaker.music.photo.videos.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {
	@Test
	public void launcherOpensPreActWithPickedPhotos() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the launcher intent declared for the app's package.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainAct.class.getName(), launch.getComponent().getClassName());
		MainAct act = Robolectric.buildActivity(MainAct.class, launch).setup().get();
		act.findViewById(R.id.btnSelectPhotos).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

		// A file photo keeps its path; a content photo is copied to a file. Old picks go.
		ArrayList<ImageItem> images = MyApplication.getInstance().selectedImages;
		// A stale entry that the result must discard, leaving just the two new picks.
		images.add(new ImageItem());
		Uri content = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves these four bytes for the content URI, so the copied file's
		// contents can be compared.
		shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("jpeg".getBytes()));
		ClipData clip = ClipData.newRawUri(null, Uri.parse("file:///sdcard/a.jpg"));
		clip.addItem(new ClipData.Item(content));
		Intent data = new Intent();
		data.setClipData(clip);
		// Delivers both picks through ClipData, the form a multiple-selection picker returns.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, data);

		assertEquals(PreAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, images.size());
		assertEquals("/sdcard/a.jpg", images.get(0).imagePath);
		// The content photo was copied into a file holding exactly the served bytes.
		assertEquals("jpeg", new String(Files.readAllBytes(new File(images.get(1).imagePath).toPath())));
	}
}
