// Stand-in for the ffmpeg wrapper library's result callback.
package com.videolib.libffmpeg;

public interface FfmpegCallback {
	void onSuccess(String output);

	void onFailure(String output);
}
