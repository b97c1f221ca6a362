/*
 * Base for the app's activities. onCreate registers a broadcast receiver for connectivity changes
 * and adds the activity to the shared ActivityManager; onDestroy undoes both and closes any open
 * loading dialog. Subclasses also get helpers to show and hide a loading dialog, show a short
 * toast, and close every tracked activity.
 */
package com.wellatix.conference.vm.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.wellatix.conference.vm.dialog.ProgressDialog;
import com.wellatix.conference.vm.receiver.MyReceiver;
import com.wellatix.conference.vm.util.ActivityManager;

public class BaseActivity extends FragmentActivity {
	private MyReceiver receiver;
	private ProgressDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        registerReceiver();
		ActivityManager.getAppManager().addActivity(this);
	}

    protected void showLoadingDialog(String msg) {
        // Each call builds a new dialog with default text and replaces the field, so
        // dismissLoadingDialog reaches only the latest one; a null msg keeps the default text.
        mLoadingDialog = new ProgressDialog(this,"加载中...");
        if(msg!=null){
            mLoadingDialog.setText(msg);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog(){
        if (mLoadingDialog!=null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }
	
	public void promptExit(boolean killSelf) {
        ActivityManager.getAppManager().finishAllActivity();
        // The process is killed only after finishAllActivity, so tracked activities are asked to
        // finish first.
        if (killSelf)
            android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void ShowToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
    private void registerReceiver(){
    	IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new MyReceiver();
    	this.registerReceiver(receiver, intentFilter);
    }
    
    private void unregisterReceiver(){
    	this.unregisterReceiver(receiver);
    }
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getAppManager().finishActivity(this);
        if(receiver != null){
        	unregisterReceiver();
        }
        dismissLoadingDialog();
    }

}
