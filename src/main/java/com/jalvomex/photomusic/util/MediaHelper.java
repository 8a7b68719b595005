package com.jalvomex.photomusic.util;

import android.content.Context;

/** The app-wide media helper; PreAct only obtains it. */
public class MediaHelper {
	private static MediaHelper instance;

	public static MediaHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MediaHelper();
		}
		return instance;
	}
}
