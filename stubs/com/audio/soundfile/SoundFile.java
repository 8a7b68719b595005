// Stands in for the sound-file decoder library: a decoded file's frames (gain, byte offset) and format.
package com.audio.soundfile;

public class SoundFile {
    private final int[] frameGains;
    private final int[] frameOffsets;
    private final int sampleRate;
    private final int samplesPerFrame;

    public SoundFile(int[] frameGains, int[] frameOffsets, int sampleRate, int samplesPerFrame) {
        this.frameGains = frameGains;
        this.frameOffsets = frameOffsets;
        this.sampleRate = sampleRate;
        this.samplesPerFrame = samplesPerFrame;
    }

    public int[] getFrameGains() {
        return this.frameGains;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getSamplesPerFrame() {
        return this.samplesPerFrame;
    }

    /** The frame's byte offset in the file; -1 past the last frame. */
    public int getFrameByteOffset(int frame) {
        return frame < this.frameOffsets.length ? this.frameOffsets[frame] : -1;
    }
}
