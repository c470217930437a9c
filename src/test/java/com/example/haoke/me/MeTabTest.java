/*
 * Drives the Me tab's screens under Robolectric and checks them through the views they fill and
 * the Intents their taps start. Each test builds an activity directly, with the extras its caller
 * would pass. It taps rows through the inherited Screens helpers and waits for asynchronous loads
 * with waitFor. The sound-test cases read the activity's private recorder, player and audioFile
 * fields by reflection. They register media info or exceptions with ShadowMediaPlayer for a file's
 * data source before it is played, so the simulated player can prepare it or fail on it.
 */
package com.example.haoke.me;

import static com.example.haoke.me.Me.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.activity.MyAccountActivity;
import com.example.haoke.activity.MyActivity;
import com.example.haoke.activity.MyActivityZlActivity;
import com.example.haoke.activity.MyFriendActivity;
import com.example.haoke.activity.MyInformationActvity;
import com.example.haoke.activity.MyPhoneTextActivity;
import com.example.haoke.activity.MyPhoneTextNetActivity;
import com.example.haoke.activity.MyPhoneTextSoundActivity;
import com.example.haoke.activity.MySettingActivity;
import com.example.haoke.entity.Student;
import com.example.haoke.photo.FilePhotoUtils;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class MeTabTest extends Screens {

	@Test
	public void meShowsTheStudentAndEachRowOpensItsScreen() throws Exception {
		// Stores student 1 first, because MyActivity reads the saved student for the name and
		// avatar checked below.
		logInWithProfile("1", "小明");
		// MainActivity's tab TAB_MY: new Intent(MainActivity.this, MyActivity.class)
		MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals("小明", text(me, R.id.my_name));
		ImageView avatar = (ImageView) me.findViewById(R.id.touxiang);
		// the stand-in's pictures are 64x64; the placeholder shown while loading is not
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

		// The profile row passes the whole Student as a Serializable "studata", while the rows in
		// the loop below pass only the id as a String. Reading either with the other getter would
		// not yield the student.
		Intent i = tap(me, R.id.myactivity_grzl);
		assertEquals(MyActivityZlActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", ((Student) i.getSerializableExtra("studata")).getId());
		// rows and screens are parallel arrays: index n pairs a row with the activity it must
		// open, so both must keep the same length and order.
		int[] rows = { R.id.my_activity_xiaoxi, R.id.my_activity_account, R.id.my_activity_myfriend };
		Class<?>[] screens = { MyInformationActvity.class, MyAccountActivity.class, MyFriendActivity.class };
		for (int n = 0; n < rows.length; n++) {
			i = tap(me, rows[n]);
			assertEquals(screens[n].getName(), i.getComponent().getClassName());
			assertEquals("1", i.getStringExtra("studata"));
		}
		// For these two rows only the target class is compared; no extras are checked.
		assertEquals(MyPhoneTextActivity.class.getName(), tap(me, R.id.my_activity_phoneText).getComponent().getClassName());
		assertEquals(MySettingActivity.class.getName(), tap(me, R.id.my_activity_setting).getComponent().getClassName());
	}

	@Test
	public void friendsShowsInvitedFriendsPointsAndInviteUrl() throws Exception {
		// "studata" is the id String here, as MyActivity's friend row passes it.
		MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class,
				new Intent().putExtra("studata", "1")).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.myfriend_gridview);
		// The friend list arrives asynchronously, so reading row 0 has to wait until the adapter
		// holds exactly one friend.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// getView with a null convertView inflates a fresh cell, so the check does not depend on
		// the grid having been laid out.
		assertEquals("小红", text(grid.getAdapter().getView(0, null, grid), R.id.tv_nickname));
		assertEquals("邀请好友获得 0 积分", text(screen, R.id.huodejifen));
		assertEquals("http://www.school.example/app/user/register?invite=1", text(screen, R.id.friends_code));
	}

	@Test
	public void phoneTestOpensTheNetworkAndSoundTests() {
		MyPhoneTextActivity screen = Robolectric.buildActivity(MyPhoneTextActivity.class).setup().get();
		assertEquals(MyPhoneTextNetActivity.class.getName(), tap(screen, R.id.myphone_textnet).getComponent().getClassName());
		assertEquals(MyPhoneTextSoundActivity.class.getName(), tap(screen, R.id.myphone_textvoice).getComponent().getClassName());
	}

	@Test
	public void speedTestDownloadsTheFileAndShowsTheSpeed() throws Exception {
		MyPhoneTextNetActivity screen = Robolectric.buildActivity(MyPhoneTextNetActivity.class).setup().get();
		// The speed label starts at "0kb/s", so the wait ends at the first measured value.
		screen.findViewById(R.id.start_button).performClick();
		waitFor(() -> !text(screen, R.id.now_speed).equals("0kb/s"));
		// Accepts a positive integer without a leading zero, e.g. "35kb/s", but not "0kb/s" or
		// "05kb/s".
		assertTrue(text(screen, R.id.now_speed).matches("[1-9]\\d*kb/s"));
		// The test expects the average label to equal the current one once the run is done.
		assertEquals(text(screen, R.id.now_speed), text(screen, R.id.average_speed));
	}

	@Test
	public void speedTestRunsAgainOnASecondTap() throws Exception {
		MyPhoneTextNetActivity screen = Robolectric.buildActivity(MyPhoneTextNetActivity.class).setup().get();
		TextView speed = (TextView) screen.findViewById(R.id.now_speed);
		screen.findViewById(R.id.start_button).performClick();
		waitFor(() -> !speed.getText().toString().equals("0kb/s"));
		// Clearing the label lets the second wait tell a new result from the first one, which
		// already matches the pattern.
		speed.setText("");
		screen.findViewById(R.id.start_button).performClick();
		waitFor(() -> speed.getText().toString().matches("[1-9]\\d*kb/s"));
	}

	@Test
	public void soundTestRecordsThenPlaysBack() throws Exception {
		MyPhoneTextSoundActivity screen = Robolectric.buildActivity(MyPhoneTextSoundActivity.class).setup().get();
		// The first tap starts recording, and the button switches to the playback prompt.
		screen.findViewById(R.id.mypsound_begintext).performClick();
		assertEquals("播放录音", text(screen, R.id.mypsound_begintext));
		// The recording is found in FilePhotoUtils.SDPATH by name, and exactly one must exist, so
		// a leftover recording from another test would break the count.
		File[] recorded = new File(FilePhotoUtils.SDPATH).listFiles((d, n) -> n.startsWith("recording") && n.endsWith(".3gp"));
		assertEquals(1, recorded.length);
		// The shadow player can only prepare a data source that has registered media info; here
		// the duration is 1000 ms and the preparation delay is 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded[0].getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

		// The second tap plays the recording back: the label returns to the start text, the player
		// is STARTED on that file, and the file is already deleted.
		screen.findViewById(R.id.mypsound_begintext).performClick();
		assertEquals("开始测试", text(screen, R.id.mypsound_begintext));
		MediaPlayer player = ReflectionHelpers.getField(screen, "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(DataSource.toDataSource(recorded[0].getAbsolutePath()), shadowOf(player).getDataSource());
		assertFalse(recorded[0].exists());
	}

	@Test
	public void soundTestStaysUsableWhenRecordingOrPlaybackFails() throws Exception {
		MyPhoneTextSoundActivity screen = Robolectric.buildActivity(MyPhoneTextSoundActivity.class).setup().get();
		String sdpath = FilePhotoUtils.SDPATH;
		// the recorder cannot be set up: its folder's parent is missing
		FilePhotoUtils.SDPATH = sdpath + "missing/sound/";
		try {
			screen.findViewById(R.id.mypsound_begintext).performClick();
			// The label stays at the start text, so a recorder that cannot be set up leaves the
			// button ready for another try.
			assertEquals("开始测试", text(screen, R.id.mypsound_begintext));
		} finally {
			// SDPATH is a static field shared by every test, so it is restored in finally even if
			// the assertion fails.
			FilePhotoUtils.SDPATH = sdpath;
		}
		// recording works, but its file cannot be played back: the player is not started unprepared
		MediaPlayer player = ReflectionHelpers.getField(screen, "player");
		// With ASSERT, the shadow fails the test on any call made in the wrong state, such as
		// start() on an unprepared player.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		screen.findViewById(R.id.mypsound_begintext).performClick();
		assertEquals("播放录音", text(screen, R.id.mypsound_begintext));
		File recording = ReflectionHelpers.getField(screen, "audioFile");
		// Registering an IOException for this file's data source makes setting it on the player
		// throw. The third tap must still reset the label and delete the recording.
		ShadowMediaPlayer.addException(DataSource.toDataSource(recording.getAbsolutePath()), new IOException("unreadable"));
		screen.findViewById(R.id.mypsound_begintext).performClick();
		assertEquals("开始测试", text(screen, R.id.mypsound_begintext));
		assertFalse(recording.exists());
	}

	@Test
	public void leavingTheSoundTestReleasesRecorderAndPlayer() {
		ActivityController<MyPhoneTextSoundActivity> c = Robolectric.buildActivity(MyPhoneTextSoundActivity.class).setup();
		c.get().findViewById(R.id.mypsound_begintext).performClick();
		MediaRecorder recorder = ReflectionHelpers.getField(c.get(), "recorder");
		MediaPlayer player = ReflectionHelpers.getField(c.get(), "player");
		// Runs the lifecycle in order through destroy. The test only requires that both objects
		// are released somewhere along this path.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		// END is the state a MediaPlayer enters after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		((File) ReflectionHelpers.getField(c.get(), "audioFile")).delete();
	}
}
