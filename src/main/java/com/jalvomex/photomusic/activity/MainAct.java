package com.jalvomex.photomusic.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import photovideomaker.music.photo.videos.videoeditor.R;

/**
 * The launcher: its button asks the system for photos; the photos that come back become
 * selectedImages and PreAct opens.
 */
public class MainAct extends AppCompatActivity implements View.OnClickListener {
	/** Set when the app is left from here: PreAct and SongActEdit close when they resume. */
	public static boolean exitRequested, closeAll;
	static final int REQUEST_PHOTOS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitRequested = closeAll = false;
		setContentView(R.layout.act_main);
		findViewById(R.id.btnSelectPhotos).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(intent, REQUEST_PHOTOS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PHOTOS || resultCode != RESULT_OK || data == null) {
			return;
		}
		// Several photos come as ClipData, a single one as the data uri.
		ClipData clip = data.getClipData();
		int count = clip != null ? clip.getItemCount() : 1;
		ArrayList<ImageItem> images = MyApplication.getInstance().selectedImages;
		images.clear();
		for (int i = 0; i < count; i++) {
			Uri uri = clip != null ? clip.getItemAt(i).getUri() : data.getData();
			try {
				ImageItem image = new ImageItem();
				image.imagePath = toPath(uri);
				images.add(image);
			} catch (IOException e) {
				Log.e("MainAct", "photo not read: " + uri, e);
			}
		}
		if (images.size() > 0) {
			startActivity(new Intent(this, PreAct.class));
		}
	}

	/** A file uri's own path; any other uri is copied to a new file in the cache folder. */
	private String toPath(Uri uri) throws IOException {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		File file = File.createTempFile("photo", ".jpg", getCacheDir());
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return file.getAbsolutePath();
	}

	@Override
	public void onBackPressed() {
		exitRequested = closeAll = true;
		super.onBackPressed();
	}
}
