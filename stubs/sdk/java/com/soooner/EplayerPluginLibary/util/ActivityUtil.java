// Stand-in for the closed soooner EPlayer SDK (com.soooner.EplayerPluginLibary.util.ActivityUtil): opens the player screen.
package com.soooner.EplayerPluginLibary.util;

import android.app.Activity;
import android.content.Intent;

import com.soooner.EplayerPluginLibary.PlayerActivity;
import com.soooner.source.entity.EPlayerData;
import com.soooner.source.entity.EPlayerPlayModelType;

public class ActivityUtil {
	public static void initPlayer(Activity activity, EPlayerData data) {
		Intent intent = new Intent(activity, PlayerActivity.class);
		intent.putExtra("liveClassroomId", data.liveClassroomId);
		intent.putExtra("mode", data.playModel == EPlayerPlayModelType.EPlayerPlayModelTypePlayback ? "playback" : "live");
		intent.putExtra("validateStr", data.validateStr);
		activity.startActivity(intent);
	}
}
