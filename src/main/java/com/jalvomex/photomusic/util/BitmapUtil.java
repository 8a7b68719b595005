package com.jalvomex.photomusic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapUtil {
	/** A w x h bitmap with the source fitted in its middle, keeping its shape; the rest is clear. */
	public static Bitmap scaleBitmap(Bitmap source, int w, int h) {
		float scale = Math.min((float) w / source.getWidth(), (float) h / source.getHeight());
		float sw = source.getWidth() * scale, sh = source.getHeight() * scale;
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(result).drawBitmap(source, null,
				new RectF((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}
}
