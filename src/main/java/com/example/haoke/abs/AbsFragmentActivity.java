/*
 * Base activity that registers itself with the ScreenManager on every resume, not only on
 * creation, and offers a progress dialog shown and hidden on demand.
 */
package com.example.haoke.abs;

import android.support.v4.app.FragmentActivity;

import com.callerex.haoke.utils.LogUtil;
import com.callerex.haoke.utils.ScreenManager;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.ProgressDialogGS;

public abstract class AbsFragmentActivity extends FragmentActivity {
	public ProgressDialogGS pdgs;
	
	@Override
	protected void onResume(){
		super.onResume();
		ScreenManager.getScreenManager().pushActivity(this);  //入站
		LogUtil.i("activity:" + getLocalClassName() + " onResume");
	}
	
	public void showPd(String msg) {
		if(pdgs == null)
			pdgs = new ProgressDialogGS(this);
		
		// Null or empty messages keep the dialog's current text.
		if(!Tools.isNull(msg))
			pdgs.setMessage(msg);
		pdgs.show();
		LogUtil.i("PDGS.show");
	}
	
	public void dismissPd() {
		// Does nothing if no dialog was created yet or it is already hidden.
		if(pdgs!=null && pdgs.isShowing()){
			pdgs.dismiss();
			LogUtil.i("PDGS.dismiss");
		}
	}
}
