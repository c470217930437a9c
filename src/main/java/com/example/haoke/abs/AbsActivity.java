/*
 * Adds a progress dialog that is created on first use and reused, and is dismissed whenever the
 * screen pauses so it does not stay up in the background.
 */
package com.example.haoke.abs;

import com.callerex.haoke.utils.LogUtil;
import com.callerex.haoke.utils.Tools;
import com.callerex.haoke.view.ProgressDialogGS;

public abstract class AbsActivity extends AbsFragmentActivity {
	public ProgressDialogGS pdgs;
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	public void showPd(String msg) {
		if(pdgs == null)
			pdgs = new ProgressDialogGS(this);
		
		// The message is replaced only when Tools.isNull(msg) is false; otherwise the previous
		// text stays.
		if(!Tools.isNull(msg))
			pdgs.setMessage(msg);
		pdgs.show();
		LogUtil.i("PDGS.show");
	}
	
	public void dismissPd() {
		if(pdgs!=null && pdgs.isShowing()){
			pdgs.dismiss();
			LogUtil.i("PDGS.dismiss");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissPd();
	}
}
