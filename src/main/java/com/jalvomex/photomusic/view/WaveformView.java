/*
 * Draws a loaded sound's frame gains as one vertical line per pixel column, in the selected colour
 * inside start to end, with a red playback line and a label every five seconds. The zoom level
 * picks a SCALES entry; maxPos, the unit conversions and cachedHeights depend on it, so
 * cachedHeights is dropped after setSoundFile or zoom and rebuilt on the next draw. Touches and
 * flings go to the WaveformListener, which also hears onLayoutChanged after each draw. The owner
 * sets and reads start, end and offset directly.
 */
package com.jalvomex.photomusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.audio.soundfile.SoundFile;

/**
 * Draws a sound file's frame levels, the selection and the playback line. Positions are pixels
 * at the current zoom; SCALES holds the pixels per frame of each zoom level.
 */
public class WaveformView extends View {
    /**
     * With four levels and zoomLevel starting at 2, the view opens at one pixel per frame.
     */
    private static final float[] SCALES = {0.25f, 0.5f, 1f, 2f};
    /** Levels per pixel at this zoom, in thousandths of the loudest frame; null until drawn. */
    public int[] cachedHeights;
    public float density = 1.0f;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean initialized;
    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private SoundFile soundFile;
    private int numFrames;
    private int maxGain;
    private double framesPerSecond;
    private int zoomLevel = 2;
    /** The selection and the scroll offset, in pixels. */
    public int start;
    public int end;
    public int offset;
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint.setColor(Color.WHITE);
        this.selectedPaint.setColor(Color.rgb(64, 160, 255));
        this.unselectedPaint.setColor(Color.GRAY);
        this.playbackPaint.setColor(Color.RED);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                WaveformView.this.listener.onFlingStart(vX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        this.numFrames = soundFile.getFrameGains().length;
        // For example, a sample rate of 44100 with 1152 samples per frame gives about 38.28 frames
        // per second.
        this.framesPerSecond = (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
        // Starting at 1 keeps the division in onDraw from dividing by zero when every gain is 0.
        this.maxGain = 1;
        for (int gain : soundFile.getFrameGains()) {
            this.maxGain = Math.max(this.maxGain, gain);
        }
        this.cachedHeights = null;
        this.initialized = true;
    }

    public int maxPos() {
        // For example, 10000 frames at zoom level 0 (0.25) gives 2500 pixels.
        return (int) (this.numFrames * SCALES[this.zoomLevel]);
    }

    public boolean canZoomIn() {
        return this.zoomLevel < SCALES.length - 1;
    }

    public boolean canZoomOut() {
        return this.zoomLevel > 0;
    }

    /** Zooms in (step 1) or out (-1), rescaling the selection and keeping the view's centre. */
    public void zoom(int step) {
        // The factor is read before zoomLevel changes. Callers check canZoomIn or canZoomOut
        // first, because a step past either end indexes outside SCALES.
        float factor = SCALES[this.zoomLevel + step] / SCALES[this.zoomLevel];
        int half = getMeasuredWidth() / 2;
        this.zoomLevel += step;
        this.start = (int) (this.start * factor);
        this.end = (int) (this.end * factor);
        // This keeps the centre pixel in place. With width 400 (half 200), offset 100 and factor
        // 2, centre 300 becomes 600, so the offset becomes 400. Zooming out near the start clamps
        // it at 0.
        this.offset = Math.max(0, (int) ((this.offset + half) * factor) - half);
        this.cachedHeights = null;
        invalidate();
    }

    public double pixelsToSeconds(int pixels) {
        // For example, at 1 pixel per frame and 38.28 frames per second, 383 pixels is about 10
        // seconds.
        return pixels / (SCALES[this.zoomLevel] * this.framesPerSecond);
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel.
        return (int) (seconds * this.framesPerSecond * SCALES[this.zoomLevel] + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs * 0.001);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * this.framesPerSecond + 0.5);
    }

    /** The playback line's pixel; -1 hides it. */
    public void setPlayback(int pos) {
        this.playbackPos = pos;
    }

    public void setParameters(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling goes only to onFlingStart, so its lift is not also reported as onDragEnd.
        // Presses and moves fall through, because the gesture listener does not consume them.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.listener.onDragStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                this.listener.onDragMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                this.listener.onDragEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setSoundFile, but the listener is still told below.
        if (this.soundFile != null) {
            if (this.cachedHeights == null) {
                int[] gains = this.soundFile.getFrameGains();
                this.cachedHeights = new int[maxPos()];
                for (int i = 0; i < this.cachedHeights.length; i++) {
                    // Pixel i reads frame i / scale: at 0.25, pixel 3 reads frame 12. Each level
                    // is stored in thousandths of maxGain.
                    this.cachedHeights[i] = gains[(int) (i / SCALES[this.zoomLevel])] * 1000 / this.maxGain;
                }
            }
            int centre = getMeasuredHeight() / 2;
            // Column x shows pixel x + offset; a label marks every fifth second.
            for (int x = 0; x < getMeasuredWidth() && x + this.offset < this.cachedHeights.length; x++) {
                int i = x + this.offset;
                // A level of 1000 in a view 201 pixels tall (centre 100) gives h = 99, so the line
                // spans pixels 1 to 200.
                int h = this.cachedHeights[i] * (centre - 1) / 1000;
                boolean selected = i >= this.start && i < this.end;
                canvas.drawLine(x, centre - h, x, centre + 1 + h, selected ? this.selectedPaint : this.unselectedPaint);
                if (i == this.playbackPos) {
                    canvas.drawLine(x, 0, x, getMeasuredHeight(), this.playbackPaint);
                }
                int second = (int) pixelsToSeconds(i);
                // A label goes only on the pixel where the truncated second changes to a multiple
                // of five.
                if (second % 5 == 0 && second != (int) pixelsToSeconds(i - 1)) {
                    canvas.drawText(String.valueOf(second), x, 12 * this.density, this.textPaint);
                }
            }
        }
        // Each redraw lets the listener carry on a scroll, fling or playback.
        this.listener.onLayoutChanged();
    }
}
