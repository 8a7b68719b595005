/*
 * Drives the song cutter screen under Robolectric: it clicks the play, rewind and fast-forward
 * controls and sends key and touch events to the markers and waveform. Between steps the main
 * looper is advanced so that delayed updates run. The test checks where focus moves, and that
 * afterwards no dialog is showing and the activity is not finishing.
 */
package com.jalvomex.photomusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.photomusic.activity.SongActEdit;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photovideomaker.music.photo.videos.videoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class WaveformTest {
    /** The cutter opens with its update loop; rew/ffwd focus the markers; play, keys and touches act without a crash. */
    @Test
    public void waveformPartActs() {
        SongActEdit edit = Robolectric.buildActivity(SongActEdit.class).setup().get();
        idle();
        View start = edit.findViewById(R.id.startmarker);
        View end = edit.findViewById(R.id.endmarker);
        edit.findViewById(R.id.play).performClick();
        edit.findViewById(R.id.rew).performClick();
        assertTrue(start.hasFocus());
        edit.findViewById(R.id.ffwd).performClick();
        assertTrue(end.hasFocus());
        end.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        end.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        for (View v : new View[]{start, edit.findViewById(R.id.waveform)}) {
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // Each view gets down, move and up at point (10,10) with the same time t, a touch
                // of zero length.
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
            }
        }
        // The end marker held focus before the touches, so touching the start marker or waveform
        // must move focus back to the start marker.
        assertTrue(start.hasFocus());
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(edit.isFinishing());
    }

    private static void idle() {
        // idleFor moves the clock ahead 300 ms, running every task due in that window, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
