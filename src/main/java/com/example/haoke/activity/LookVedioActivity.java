/*
 * Opens the classroom player for the MyLookVedioRoot passed in the roesdata extra. It switches the
 * player library to its test setting, fills an EPlayerData with the classroom id and the validate
 * string from getP under forward authentication, then hands it to ActivityUtil.initPlayer.
 */
package com.example.haoke.activity;

import android.os.Bundle;

import com.example.haoke.abs.AbsActivity;
import com.example.haoke.entity.MyLookVedioRoot;
import com.soooner.EplayerPluginLibary.util.ActivityUtil;
import com.soooner.EplayerSetting;
import com.soooner.source.entity.EPlayerData;
import com.soooner.source.entity.EPlayerLoginType;
import com.soooner.source.entity.EPlayerPlayModelType;

public class LookVedioActivity extends AbsActivity {

	private EPlayerData playerData;
	private MyLookVedioRoot data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		data = (MyLookVedioRoot) getIntent().getSerializableExtra("roesdata");
		EplayerSetting.useTest();

		playerData = new EPlayerData();
		playerData.liveClassroomId = data.getLiveClassroomId();
		playerData.customer = "YOUR_CUSTOMER_ID";
		playerData.user = "YOUR_USER";
		playerData.pwd = "YOUR_PASSWORD";
		playerData.loginType = EPlayerLoginType.EPlayerLoginTypeAuthForward;
		playerData.validateStr = data.getP();
		// A live_status of 3 selects playback mode with no playback id. Any other status leaves
		// playModel at its default.
		if (data.getLive_status() == 3) {
			playerData.playModel = EPlayerPlayModelType.EPlayerPlayModelTypePlayback;
			playerData.playbackid = null;
		}
		ActivityUtil.initPlayer(this, playerData);
	}
}
