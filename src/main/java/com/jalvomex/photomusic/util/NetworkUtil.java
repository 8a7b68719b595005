package com.jalvomex.photomusic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** PreAct calls it for each menu item with nothing to hand over, so there is nothing to change. */
	public static void updateMenuItem() {
	}
}
