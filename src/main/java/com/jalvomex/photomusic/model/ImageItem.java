/*
 * A chosen photo by file path; SerCreatorIma decodes and scales it.
 */
package com.jalvomex.photomusic.model;

public class ImageItem {
	public String imagePath;
}
