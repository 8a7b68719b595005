package com.jalvomex.photomusic.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Glide target that puts each decoded preview frame into PreAct's previewImage. */
public class ImageLoadListener extends SimpleTarget<Bitmap> {
	private final PreAct act;

	public ImageLoadListener(PreAct act) {
		this.act = act;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
		act.previewImage.setImageBitmap(resource);
	}
}
