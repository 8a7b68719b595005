package com.jalvomex.photomusic.model;

/** A song of the device's media store. */
public class MusicTrack {
    public long id;
    public String title;
    public String path;
    public long duration;
    public String displayName;
}
