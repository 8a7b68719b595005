package com.jalvomex.photomusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs selecting a range of milliseconds. A touch drags the nearer thumb; the listener
 * hears the range when the finger lifts.
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint();
    private int rangeMin;
    private int rangeMax;
    private int selectedMin;
    private int selectedMax;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener listener;

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The selection becomes the whole range. */
    public void setRangeValues(int min, int max) {
        this.rangeMin = min;
        this.rangeMax = max;
        this.selectedMin = min;
        this.selectedMax = max;
        invalidate();
    }

    /** Kept between the bound and the other thumb, as is the maximum. */
    public void setSelectedMinValue(int value) {
        this.selectedMin = Math.max(this.rangeMin, Math.min(value, this.selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(int value) {
        this.selectedMax = Math.min(this.rangeMax, Math.max(value, this.selectedMin));
        invalidate();
    }

    public Integer getSelectedMinValue() {
        return this.selectedMin;
    }

    public Integer getSelectedMaxValue() {
        return this.selectedMax;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Thumbs have a radius of a quarter of the height; the track runs between their centres. */
    private float toX(int value) {
        float radius = getHeight() / 4f;
        return radius + (getWidth() - 2 * radius) * (value - this.rangeMin) / Math.max(1, this.rangeMax - this.rangeMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        this.paint.setStrokeWidth(y / 4);
        this.paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(this.rangeMin), y, toX(this.rangeMax), y, this.paint);
        this.paint.setColor(Color.rgb(255, 87, 34));
        canvas.drawLine(toX(this.selectedMin), y, toX(this.selectedMax), y, this.paint);
        canvas.drawCircle(toX(this.selectedMin), y, y / 2, this.paint);
        canvas.drawCircle(toX(this.selectedMax), y, y / 2, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        int value = this.rangeMin + Math.round((x - toX(this.rangeMin)) / (toX(this.rangeMax) - toX(this.rangeMin)) * (this.rangeMax - this.rangeMin));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float toMin = Math.abs(x - toX(this.selectedMin));
            float toMax = Math.abs(x - toX(this.selectedMax));
            // Thumbs on one spot: a touch left of them takes the minimum.
            this.draggingMin = toMin < toMax || (toMin == toMax && x < toX(this.selectedMin));
        }
        if (this.draggingMin) {
            setSelectedMinValue(value);
        } else {
            setSelectedMaxValue(value);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && this.listener != null) {
            this.listener.onRangeSeekBarValuesChanged(this, this.selectedMin, this.selectedMax);
        }
        return true;
    }
}
