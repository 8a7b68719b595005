package com.jalvomex.photomusic.model;

public class Music {
	public String trackName;
	/** The track's file path. */
	public String trackData;
}
