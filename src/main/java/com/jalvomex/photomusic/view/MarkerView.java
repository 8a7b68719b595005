/*
 * Turns a marker's touches, focus gains and arrow keys into MarkerListener calls; the listener
 * does all moving. A press requests focus and starts a drag at the raw x, each move reports the
 * new raw x, and a lift ends the drag. Left and right keys report one-pixel moves, and any key
 * release is reported as onTouchEnd. setListener has to be called before input arrives, since
 * every handler calls the listener directly.
 */
package com.jalvomex.photomusic.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/** A draggable start or end marker of the waveform; the left/right keys move it a pixel. */
public class MarkerView extends ImageView {
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw x, since the marker itself moves while dragged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If the view can take focus, this runs onFocusChanged and so onMarkerTouchEnd
                // before onMarkerDragStart.
                requestFocus();
                this.listener.onMarkerDragStart(event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                this.listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                this.listener.onMarkerUp(this);
                break;
        }
        // Every touch is consumed, so the gesture's moves and lift keep coming to this view.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            this.listener.onMarkerTouchEnd(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            this.listener.onMarkerMoveLeft(this, 1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            this.listener.onMarkerMoveRight(this, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Fires for every key release, not only the arrow keys, and the key still goes on to the
        // superclass.
        this.listener.onTouchEnd();
        return super.onKeyUp(keyCode, event);
    }
}
