package com.jalvomex.photomusic.util;

/**
 * Told when a song of the cutter's list is chosen: its index in the full list, and whether its
 * range is reset (true) or its preview toggled (false).
 */
public interface ClipEventListener {
    void selectSong(int position, boolean setMinMax);
}
