package com.jalvomex.photomusic.view;

/** Told of touches, keys and focus of a MarkerView; its key release comes as onTouchEnd. */
public interface MarkerListener extends WaveformListener {
    void onMarkerDragStart(float x);

    void onMarkerDrag(MarkerView marker, float x);

    void onMarkerUp(MarkerView marker);

    void onMarkerMoveLeft(MarkerView marker, int delta);

    void onMarkerMoveRight(MarkerView marker, int delta);

    /** The marker took the focus: the view centres on it. */
    void onMarkerTouchEnd(MarkerView marker);
}
