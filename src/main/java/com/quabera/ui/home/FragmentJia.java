/*
 * Shows a page with a single register button; a tap shows the loading dialog and calls
 * SoapClientJustLogin.xJReg on a new thread with the current user and token. The thread posts the
 * response status code, or -1 when there was no response, to handler, which runs on the main
 * thread. For 200 and 402 it opens HomeSickActivity, sets isReXJ and calls switchTo(0) on
 * MainActivity; other codes show a short toast or only close the dialog.
 */
package com.quabera.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.base.application.FragmentBase;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.homesick.HomeSickActivity;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentJia extends FragmentBase {
    protected static final String TAG = "FragmentJia";

    private View mVroot = null;

    @ViewInject(R.id.up_line)
    private View mUpLine = null;
    
    @ViewInject(R.id.btn_regis_onepass)
    private Button regBtn = null;
    
    private final static int SUCCESS = 200;
	private final static int ERROR = 400;
	private final static int REGED = 402;
	private final static int UDBREGED = 404;
    
	/**
	 * msg.what is either the SOAP response status code or -1 when no response came back. The
	 * activity is cast to MainActivity, so this fragment only works inside that activity. A reply
	 * that comes after the user left only closes the loading dialog.
	 */
	private Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		MainActivity activity = (MainActivity) getActivity();
    		if (activity == null) {
    			loading(false);
    			return;
    		}
    		switch (msg.what) {
			case SUCCESS:
				loading(false);
				startActivity(new Intent(activity,HomeSickActivity.class));
				activity.isReXJ = true;
				activity.switchTo(0);
				break;
			case ERROR:
				Toast.makeText(getActivity(), "注册想家失败", Toast.LENGTH_SHORT).show();
				loading(false);
				break;
			// Treated like SUCCESS: the home-sick screen opens and MainActivity switches to index
			// 0.
			case REGED:
				// 用户已注册过
				startActivity(new Intent(activity,HomeSickActivity.class));
				activity.isReXJ = true;
				activity.switchTo(0);
				loading(false);
				break;
			case UDBREGED:
				// 用户已注册过
				Toast.makeText(getActivity(), "失败", Toast.LENGTH_SHORT).show();
				loading(false);
				break;
			case -1:
				Toast.makeText(getActivity(), "失败", Toast.LENGTH_SHORT).show();
				loading(false);
				break;
	
			// Any other status code closes the dialog without a message.
			default:
				loading(false);
				break;
			}
    	};
    };
    private DialogProgress mDialogProgress = null;
    /**
     * The dialog is created on first use with its text and cannot be closed by touching outside
     * it; any exception while showing or dismissing is swallowed.
     */
    private void loading(boolean show){
    	try{if(show){
    		if(mDialogProgress == null){
    			mDialogProgress = DialogProgress.create(getActivity(), "", true, true, R.anim.highlight_spinner,null);
    			mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
    			mDialogProgress.setCanceledOnTouchOutside(false);
    			mDialogProgress.setText(R.string.logining);
    		}
    		mDialogProgress.show();
    	}else{
    		if(mDialogProgress != null){
    			mDialogProgress.dismiss();
    		}
    	}
    	
    	}catch(Exception e){}
    };
    private boolean isRunning = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls return the same view with its click listener already set.
        if(mVroot == null){
            mVroot = LayoutInflater.from(getActivity()).inflate(R.layout.uhd_xiangjia_com, null);
            ViewUtils.inject(this, mVroot);
            new UpLine(mUpLine, null).mTxtVText.setText("想家");

            regBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The dialog is shown before the thread starts, and only the handler closes it
					// again.
					loading(true);
					try {	
					new Thread(){
						public void run() {
							isRunning = true;
							Log.v(TAG, "User:"+Parameter.getUser());
							SoapClient.SoapResponse soapResponse = SoapClientJustLogin.xJReg(Parameter.getUser(),
									SoapClientJustLogin.getOcsToken());
							if (soapResponse != null) {
								// The status code becomes msg.what, so it must match one of the
								// handler's cases for any toast or navigation to happen.
								handler.sendEmptyMessage(soapResponse.statusCode);
							} else {
								handler.sendEmptyMessage(-1);
							}
						};
					}.start();
				
					}catch (Exception e) {
						e.printStackTrace();
						loading(false);
					}
				}
			});
        }

        return mVroot;
    }
    /**
     * Accepts 11 digits: 13x, 145, 15x other than 154, or 18x, followed by eight digits;
     * "13812345678" matches, while "15412345678" and "14612345678" do not.
     */
    public boolean isMobileNO(String mobiles){  
        Pattern p = Pattern.compile("^((13[0-9])|(14[5])|(15[^4,\\D])|(18[0-9]))\\d{8}$");  
        Matcher m = p.matcher(mobiles);  
        return m.matches();  
  
    }  
}
