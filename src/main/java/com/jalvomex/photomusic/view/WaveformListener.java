package com.jalvomex.photomusic.view;

/** Told of touches, flings and redraws of a WaveformView (x in view pixels). */
public interface WaveformListener {
    void onLayoutChanged();

    void onDragStart(float x);

    void onDragMove(float x);

    void onDragEnd();

    void onFlingStart(float vX);

    /** A marker key was released. */
    void onTouchEnd();
}
