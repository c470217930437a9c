/*
 * Runs a network speed test screen: the start button launches a download of a fixed URL on one
 * thread while a second thread polls the shared NetWorkSpeedInfo once a second and posts to a
 * main-thread Handler. The Handler turns each sample into a current and running-average kb/s
 * reading, updates two text views and rotates the needle image from its last angle to one mapped
 * from the speed by getDuShu. netWorkSpeedInfo is passed into the download and read by the monitor
 * loop, whose byte counts decide when polling stops. A static ping helper times a reachability
 * check on its own.
 */
package com.example.haoke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoke.R;
import com.example.haoke.abs.AbsActivity;
import com.callerex.haoke.utils.NetWorkSpeedInfo;
import com.callerex.haoke.utils.ReadFile;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         手机测试--网络测试
 */
public class MyPhoneTextNetActivity extends AbsActivity {

	// 图片测试地址
	private String url = "http://apk.hiapk.com/web/api.do?qt=8051&id=608";
	Button b;
	ImageView btnback;// 返回按钮
	Button netBtn;// 网络
	/**
	 * Receives the value returned by ReadFile.getFileFromUrl when the download thread finishes.
	 */
	byte[] imageData = null;
	NetWorkSpeedInfo netWorkSpeedInfo = null;
	// 获取网速消息
	private final int UPDATE_SPEED = 1;
	/**
	 * what value the monitor thread sends once the finished byte count equals the total.
	 */
	private final int UPDATE_DNOE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphonetextnet_activity);
		initview();
		// 这里添加事件监听器
		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 清空集合和临时变量
				list.clear();
				// These reset the activity's own fields; the Handler keeps separate fields with
				// the same names, so its average keeps including samples from earlier runs.
				current = 0;
				average = 0;
				numberTotal = 0;
				// 开启线程
				new Thread(downloadThread).start();
				// downloadThread and monitorThread are Thread objects used here only as Runnables:
				// each click wraps them in new Thread instances, so both run() bodies can run
				// again on later clicks.
				new Thread(monitorThread).start();
			}
		});

	}

	private ImageView imageView;// 速度表
	private Button startButton;// 开始测速
	private TextView connectionType;// 网络类型
	private TextView nowSpeed;// 当前时间点网速
	private TextView avageSpeed;// 始终平均网速

	/**
	 * Angle the needle ended at after the last animation; startAnimation rotates from here and
	 * then stores the new end.
	 */
	private long begin = 0;// 开始角度
	long current = 0;
	long average = 0;
	long numberTotal = 0;
	List<Long> list = new ArrayList<Long>();

	private void initview() {

		TextView title1 = (TextView) findViewById(R.id.tvTitle1);
		title1.setText("手机测试");
		btnback = (ImageView) findViewById(R.id.btnBack);
		btnback.setVisibility(View.VISIBLE);
		imageView = (ImageView) findViewById(R.id.iv_needle);
		startButton = (Button) findViewById(R.id.start_button);
		connectionType = (TextView) findViewById(R.id.connection_type);
		nowSpeed = (TextView) findViewById(R.id.now_speed);
		avageSpeed = (TextView) findViewById(R.id.average_speed);

		// One NetWorkSpeedInfo is created per screen and shared by both worker threads and the
		// Handler.
		netWorkSpeedInfo = new NetWorkSpeedInfo();

	}

	// 按钮点击事件
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}

	}

	// 下载线程
	Thread downloadThread = new Thread() {
		// Download thread. netWorkSpeedInfo is filled as bytes arrive, and monitorThread polls it while this
		// runs.
		public void run() {
			Log.i("开始", "**********开始  ReadFile*******");
			imageData = ReadFile.getFileFromUrl(url, netWorkSpeedInfo);
		};
	};

	// 流量监测线程
	Thread monitorThread = new Thread() {
		public void run() {
			Log.i("开始", "**********开始  netWorkSpeedInfo1*******");
			// 判断 下完比较好
			while (netWorkSpeedInfo.hadFinishedBytes < netWorkSpeedInfo.totalBytes) {
				// Polls once a second until hadFinishedBytes reaches totalBytes. Both fields are
				// written by the download in downloadThread.
				try {
					// 睡眠1秒钟
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 发送消息
				handler.sendEmptyMessage(UPDATE_SPEED);

			}
			// Sends the done message and zeroes hadFinishedBytes, so a later run does not start
			// its while condition with the old count.
			if (netWorkSpeedInfo.hadFinishedBytes == netWorkSpeedInfo.totalBytes) {
				handler.sendEmptyMessage(UPDATE_DNOE);
				// 重新赋值
				netWorkSpeedInfo.hadFinishedBytes = 0;
			}
		};
	};

	// 定义Handler核心类，更新网速
	private Handler handler = new Handler() {
		// Separate from the activity fields of the same names; list collects every kb/s sample
		// this Handler has received since it was created.
		long current = 0;
		long average = 0;
		long numberTotal = 0;
		List<Long> list = new ArrayList<Long>();

		// 覆写这个方法，
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 读取网速的线程
			case UPDATE_SPEED:
				// Dividing the reported speed by 1024 gives the value shown as kb/s, e.g. 262144
				// becomes 256.
				current = netWorkSpeedInfo.speed/1024;
				list.add(current);
				// 平均速度工具
				Log.i("a", "tem****" + current);
				// The average is recomputed from the whole list on each message: samples 100, 200
				// and 300 sum to 600, giving 200; numberTotal is then zeroed so the next sum
				// starts from nothing.
				for (long numberLong : list) {
					numberTotal = numberTotal + numberLong;
				}
				average = numberTotal / list.size();
				numberTotal = 0;
				nowSpeed.setText(current + "kb/s");
				avageSpeed.setText(average + "kb/s");
				// The long speed is widened to double for the angle mapping.
				startAnimation(current);
				break;

			}
		}
	};
	/**
	 * Times one InetAddress.isReachable call with a 1000 ms timeout and returns the elapsed
	 * milliseconds, or Long.MAX_VALUE if the host lookup or the check throws; the loop body runs
	 * once, for n equal to 1.
	 */
	public static long ping(String ipAddress) {
		// timeOfPing是ping的时间,默认为无限大
		boolean isReachable = true;
		long timeOfPing = Long.MAX_VALUE;
		int timeOut = 1000;
		try {
			long timeNow = System.currentTimeMillis();
			for (int n = 1; n < 2; ++n) {
				isReachable |= InetAddress.getByName(ipAddress).isReachable(
						timeOut);
			}
			// 计算时间
			timeOfPing = (System.currentTimeMillis() - timeNow);
		} catch (UnknownHostException e) {
			isReachable = false;
			e.printStackTrace();
		} catch (IOException e) {
			isReachable = false;
			e.printStackTrace();
		}
		if (!isReachable) {
			timeOfPing = Long.MAX_VALUE;
		}
		return timeOfPing;
	}
	/**
	 * 开启动画
	 * @param d double 当前网速，用来计算动画结束时的角度
	 */
	protected void startAnimation(double d) {

		AnimationSet animationSet = new AnimationSet(true);
		int end = getDuShu(d);//动画结束的角度值
		Log.i("", "********************begin:" + begin+"***end:"+end);
		/*
		 * RotateAnimation(float fromDegrees, float toDegrees, int
		 * pivotXType, float pivotXValue, int pivotYType,float pivotYValue)
		 * 
		 * fromDegrees  --   动画起始时的旋转角度 

		　　toDegrees  --


		         动画结束时的旋转角度 

		 

		　　pivotXType  --


		         动画在X轴相对于物件位置类型 

		　　pivotXValue  --


		动画相对于物件的X坐标的开始位置 

		　　pivotYType -- 


		         动画在Y轴相对于物件位置类型 

		　　pivotYValue--

		 

		 

		         动画相对于物件的Y坐标的开始位置
		 */
		RotateAnimation rotateAnimation =new RotateAnimation(begin,end,
				RotateAnimation.RELATIVE_TO_SELF, 
				1f, 
				RotateAnimation.RELATIVE_TO_SELF, 
				1f); 
		
		// Rotation runs from begin to end over one second, pivoting at (1, 1) relative to the
		// image, which is its bottom-right corner.
		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);
		imageView.startAnimation(animationSet);
		
		// Without this the next sample would rotate from the old start angle, making the needle
		// jump back before it moves.
		begin = end;
		
	}
	/**
	 * 根据网速计算指针的角度
    * @param number 网速(kb/s)
    * @return 指针角度
    */
public int getDuShu(double number) {
	   // Maps kb/s to degrees in three linear bands capped at 180: 256 gives 256/128*15 = 30, 768
	   // gives 768/256*15+30 = 75, 2048 gives 2048/512*5+80 = 100, and 10240 reaches 180. Band
	   // edges meet: 512 gives 60 in both bands and 1024 gives 90. Negative input or input above
	   // 10240 falls to the else branch and gives 180; the result is truncated to int.
	   int min = 0;
	double angle;//角度
   if(number >= 0 && number <= 512){ //按比例     15/128*number;
	    min = 128;
	    angle = (number/min*15);
   }else if(number > 512 && number <= 1024){
        min = 256;       
       angle = (number/min*15+30);
   }else if (number > 1024 && number <= 10240) {
        min= 512;
       angle = (number/min*5+80);
   }else{
        angle = 180;
   }
   return (int) angle;
}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(downloadThread);
		handler.removeCallbacks(monitorThread);
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.removeCallbacks(downloadThread);
			handler.removeCallbacks(monitorThread);
			finish();
		}
		// Returns true for every key, so all key events are consumed here, not only back.
		return true;
	}

}
