/*
 * Plays the local video file whose path was placed in a static field before launch. Playback has a
 * media controller and closes the screen when it ends.
 */
package com.qualerex.CloudMeeting;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.qualerex.commonui.BaseActivity;
import com.qualerex.meetingres.R;

import java.io.File;

@SuppressLint("InflateParams")
public class VideoPlayActivity extends BaseActivity {
	
	/**
	 * This must be set before the activity starts, because new File(null) throws
	 * NullPointerException in initViews.
	 */
	public static String mVideoFilePathName = null;
	private VideoView mVideoPlayView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video_play);
		super.onCreate(savedInstanceState);
		
		initViews();
	}
	
	private void initViews() {
		mVideoPlayView = (VideoView)findViewById(R.id.videoView);
		Uri uri = Uri.fromFile(new File(mVideoFilePathName));
		
		//创建MediaController对象
		mVideoPlayView.setMediaController(new MediaController(this));
		mVideoPlayView.setOnCompletionListener(mCompletionListener);
		
		mVideoPlayView.setVideoURI(uri);
		// Called right after setVideoURI; VideoView begins playback once the file is prepared.
		mVideoPlayView.start();
	}
	
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Playback reaching the end closes the screen and returns to the previous one.
			finish();
		}
	};
}
