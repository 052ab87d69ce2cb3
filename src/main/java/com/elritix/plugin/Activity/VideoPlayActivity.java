/*
 * Full-screen player for the app's raw resource named intro. It finds the resource id at run time,
 * plays it through an android.resource URI, and finishes when playback completes.
 */
package com.elritix.plugin.Activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class VideoPlayActivity extends Activity {
	private final String TAG = "VideoPlayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier gives 0 when the package has no raw resource named intro, and the URI
		// below is still built from that 0.
		int video_id = getResources().getIdentifier("intro", "raw", getPackageName());
		Log.d(TAG, ">>> Intro Video id : " + video_id);

		VideoView videoView = new VideoView(this);
		setContentView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		videoView.setOnCompletionListener(mediaPlayer -> finish()); // 영상이 끝나면 게임으로 돌아간다
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + video_id));
		videoView.start();
	}
}
