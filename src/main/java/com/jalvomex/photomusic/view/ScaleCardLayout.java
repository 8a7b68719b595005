package com.jalvomex.photomusic.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/** The card in act_pre that holds the preview frame, its overlay and the play state. */
public class ScaleCardLayout extends CardView {
	public ScaleCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
