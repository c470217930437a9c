/*
 * Runs a two-tap microphone test: the first tap starts recording AMR audio to a temporary .3gp
 * file under FilePhotoUtils.SDPATH, and the second stops the recorder, plays the file back through
 * a single MediaPlayer, then deletes it. readyToRecord tracks which tap comes next and is flipped
 * only after recording starts, so a failed start leaves the button ready to try again. The player
 * is created in onCreate and released on destroy, along with any recorder.
 */
package com.example.haoke.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.example.haoke.photo.FilePhotoUtils;
import com.callerex.haoke.utils.Tools;

import java.io.File;

/**
 * 
 *         手机测试--声音测试
 */
public class MyPhoneTextSoundActivity extends AbsActivity {
	Button soundButton; // 正常音量测试

	ImageView btnback;
	boolean b;
	ImageView soundView; // 声音波动
	private MediaRecorder recorder;
	private MediaPlayer player;
	private File audioFile;
	/**
	 * True when the next tap should start recording; false while a recording is running.
	 */
	boolean readyToRecord = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphonetextsound_activity);
		initview();
		player = new MediaPlayer();
		// 这里添加事件监听器
		soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (readyToRecord) {
					if (!initLuyin()) {
						return;
					}
					readyToRecord = false;
					soundButton.setText("播放录音");
				} else {
					System.out.println(audioFile.getAbsolutePath());
					try {
						// stop must come before the file is read, since it finishes writing the
						// recording; player.reset returns the same player to idle so it can take a
						// new data source on each test.
						recorder.stop();
						recorder.release();
						player.reset();
						player.setDataSource(audioFile.getAbsolutePath());
						player.prepare();
						player.start();
					} catch (Exception e) {
						e.printStackTrace();
						// stop() fails on a recording too short; the recorder is released all the same.
						recorder.release();
						Tools.showInfo(MyPhoneTextSoundActivity.this, "录音失败");
					}
					// These run whether playback succeeded or not, returning the button to its
					// start state.
					soundButton.setText("开始测试");
					audioFile.delete();
					readyToRecord = true;

				}
			}
		});

	}

	/**
	 * 录音方法, 开始录音返回true, 失败返回false
	 */
	private boolean initLuyin() {
		try {
			// A new recorder is made for each test because the previous one is released after
			// stopping. The setters follow the order MediaRecorder requires: source, output
			// format, encoder, output file, then prepare and start.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			File path = new File(FilePhotoUtils.SDPATH);
			// mkdir creates only the last folder level and does nothing if it already exists;
			// createTempFile then picks a unique recording*.3gp name in it.
			path.mkdir();
			audioFile = File.createTempFile("recording", ".3gp", path);
			recorder.setOutputFile(audioFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Tools.showInfo(this, "录音失败");
			// On false the click handler returns without flipping readyToRecord or the button
			// text.
			return false;
		}
	}

	private void initview() {

		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("手机测试");
		btnback = (ImageView) findViewById(R.id.btnBack);
		soundView = (ImageView) findViewById(R.id.myphone_sound);
		soundButton = (Button) findViewById(R.id.mypsound_begintext);
		btnback.setVisibility(View.VISIBLE);

	}

	// 按钮点击事件
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			// Stops playback before the screen closes.
			if (player.isPlaying()) {
				player.stop();
				player.release();
			}
			finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// The recorder (still recording if the screen is left mid-test) and the player are released here.
		if (recorder != null) {
			recorder.release();
		}
		player.release();
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (player.isPlaying()) {
				player.stop();
				player.release();
			}
			finish();
			return true;
		}
		// Only back is consumed; other keys (volume) keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
}
