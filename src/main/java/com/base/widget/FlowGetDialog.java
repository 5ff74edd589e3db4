/*
 * Shows a dialog that offers a free data package and then shows a success panel, a purchase panel
 * or a toast, depending on the server's reply. showDialog inflates one layout that holds three
 * panels, and setDialogContent picks which one is visible. onClick handles the close, claim and
 * buy buttons. The claim button starts GetFreeFlowTask, which shows a progress dialog and runs
 * getFreeFlow on a pool thread; getFreeFlow sends an HTTP GET and reduces the JSON reply to a
 * result string. Back on the main thread, the task maps that string to a new dialog or a toast.
 * showDialog must run before setDialogContent or hideDialog can do anything, because only
 * showDialog assigns the view and dialog fields.
 */
package com.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.config.WebConfig;
import com.base.encrypt.Decrypt;
import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;
import com.quabera.me.ui.WebViewActivity;
import com.privenor.niceplay.uhd.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowGetDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * Panel selectors for setDialogContent: ONE shows the claim panel, TWO the success panel and
	 * THREE the purchase panel; any other value leaves visibility unchanged.
	 */
	public static final int LAYOUT_ONE = 0X1;
	public static final int LAYOUT_TWO = 0x2;
	public static final int LAYOUT_THREE = 0x3;
	public static final String REQ_SUC_STATE = "1";
	public static final String REMIND_FLAG_TRUE = "true";
	public static final String REMIND_FLAG_FALSE = "false";

	private static final String TAG = "FlowGetDialog";
	private static final String UPLOAD_STATE = "status";

	/**
	 * Values of the reply's "status" field: 0 makes the reply's "message" the result string, and 1
	 * makes the result "success".
	 */
	private static final int REQ_STATUS_FAIL  = 0;
	private static final int REQ_STATUS_SUC = 1;

	/**
	 * Result strings that getFreeFlow returns and onPostExecute compares against; REPEAT_GET and
	 * NO_XJDX_USER can only match when the server's "message" equals them exactly.
	 */
	private static final String REQ_SUC_STR = "success"; 
	private static final String REQ_FAIL_STR = "fail"; 
	private static final String REPEAT_GET = "not-repeat-get";
	private static final String NO_XJDX_USER = "no-telecom-user";

	private Context context;
	private RelativeLayout getSucLayout;
	private RelativeLayout getLayout;
	private RelativeLayout buyLayout;
	private AlertDialog dialog;
	private ImageView getCloseBtn;
	private ImageView hasGetCloseBtn;
	private ImageView sucCloseBtn;
	private Button freeGetBtn;
	private Button buySmallBtn;
	private Button buylagerBtn;
	private boolean isInitDialog;
	private boolean isDianXin;
	/**
	 * Created on the first loading(true) call and reused by every later claim.
	 */
	private DialogProgress mDialogProgress = null;

	public FlowGetDialog(Context contxt, boolean isDianXin) {
		context = contxt;
		this.isDianXin = isDianXin;
	}

	/**
	 * 加载中提示框
	 */
	private void loading(boolean isload) {
		// Shows the progress dialog, creating it first if needed; a false call dismisses it only
		// if it was ever created.
		if (isload) {
			if (mDialogProgress == null) {
				mDialogProgress = DialogProgress.create(context, "", true,
						true, R.anim.highlight_spinner, null);
				mDialogProgress
						.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
				mDialogProgress.setText(R.string.logining);

			}
			mDialogProgress.show();
		} else {
			if (mDialogProgress != null) {
				mDialogProgress.dismiss();
			}
		}
	}

	/**
	 * 显示流量领取提示框
	 */
	public void showDialog(int layoutNum) {
		// Each call builds a fresh AlertDialog and replaces the dialog field without dismissing
		// the old one, which is why onClick hides the current dialog itself.
		View view = LinearLayout.inflate(context, R.layout.dialog_flow_get,
				null);

		dialog = new AlertDialog.Builder(this.context).create();
		// The custom view is set only after show(), because AlertDialog installs its own layout
		// when first shown and would otherwise replace it.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attriLayoutParams = window.getAttributes();
		//设置显示位置
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		m.getDefaultDisplay().getWidth();

		// WRAP_CONTENT in both directions plus centre gravity sizes the window to the visible
		// panel.
		attriLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attriLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(attriLayoutParams);
		window.setContentView(view);

		getSucLayout = (RelativeLayout) view.findViewById(R.id.flow_free_get_suc_layout);
		getLayout = (RelativeLayout) view.findViewById(R.id.flow_free_get_layout);
		getCloseBtn = (ImageView) view.findViewById(R.id.dialog_get_close_btn);
		sucCloseBtn = (ImageView) view.findViewById(R.id.dialog_suc_close_btn);
		freeGetBtn = (Button) view.findViewById(R.id.flow_get_btn);
		
		buyLayout = (RelativeLayout) view.findViewById(R.id.flow_buy_layout);
		buySmallBtn = (Button) view.findViewById(R.id.flow_buy_small_btn);
		buylagerBtn = (Button) view.findViewById(R.id.flow_buy_lager_btn);
		hasGetCloseBtn = (ImageView) view.findViewById(R.id.has_get_close_btn);

		// All six clickable views share this object as listener, and onClick tells them apart by
		// id.
		sucCloseBtn.setOnClickListener(this);
		getCloseBtn.setOnClickListener(this);
		hasGetCloseBtn.setOnClickListener(this);
		freeGetBtn.setOnClickListener(this);
		buySmallBtn.setOnClickListener(this);
		buylagerBtn.setOnClickListener(this);
		
		isInitDialog = true;
		// Runs only after the lookups above, because it dereferences the three panel fields.
		setDialogContent(layoutNum);
		dialog.setOnDismissListener(this);
	}
	/**
	 * 设置dialog显示内容
	 */
	public void setDialogContent(int dialogNum){
		// Guards only the context; the panel fields still have to be set by showDialog first.
		if(context !=null){
			switch(dialogNum){
			case LAYOUT_ONE:
				getLayout.setVisibility(View.VISIBLE);
				getSucLayout.setVisibility(View.GONE);
				buyLayout.setVisibility(View.GONE);
				break;
			case LAYOUT_TWO:
				getLayout.setVisibility(View.GONE);
				getSucLayout.setVisibility(View.VISIBLE);
				buyLayout.setVisibility(View.GONE);
				break;
			case LAYOUT_THREE:
				getLayout.setVisibility(View.GONE);
				getSucLayout.setVisibility(View.GONE);
				buyLayout.setVisibility(View.VISIBLE);
				
				break;
			}

		}	

	}

	@Override
	public void onClick(View view) {
		// The three close icons all just hide the dialog.
		switch (view.getId()) {
		case R.id.dialog_get_close_btn:
		case R.id.dialog_suc_close_btn:
		case R.id.has_get_close_btn:
			hideDialog();
			break;
		case R.id.flow_get_btn:
			GetFreeFlowTask getFreeFlowTask = new GetFreeFlowTask();
			// The thread-pool executor lets this request run alongside other AsyncTasks instead of
			// queueing on the serial executor. The dialog is hidden at once, and the outcome comes
			// back through onPostExecute.
			getFreeFlowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			hideDialog();
			break;
			
		case R.id.flow_buy_small_btn:
		case R.id.flow_buy_lager_btn:
			// Both purchase buttons open the same web page, identified by
			// WebConfig.FLOW_QUERY_ITEM.
			Intent intent = new Intent();
			intent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.FLOW_QUERY_ITEM);
			intent.setClass(context, WebViewActivity.class);
			context.startActivity(intent);
			hideDialog();

			break;
		default:
			break;
		}
	}
	
	/**
	 * 隐藏dialog
	 */
	private void hideDialog() {
		// dialog is null until showDialog runs, and the isShowing check avoids dismissing it
		// twice.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	@Override
	public void onDismiss(DialogInterface arg0) {

	}
	
	/**
	 * Detaches the view's background before freeing it. A BitmapDrawable's bitmap is recycled
	 * unless it already has been; any other drawable is only detached.
	 */
	public static void releaseViewResouce(RelativeLayout view){
		if(view == null){
			return;
		}
		Drawable drawable = view.getBackground();
		view.setBackgroundDrawable(null);
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				Log.i(TAG, "recycle Bitmap resource!!");
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap mBlurBitmap = bd.getBitmap();
				if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
					mBlurBitmap.recycle();
				}
			}
		}		
		
	}

	/**
	 * 领取免费流量
	 * 
	 * @param userName
	 * @return
	 */
	private String getFreeFlow(String userName) {

		String code = null;
		String url = null;

		// The user name is encrypted and then URL-encoded so that characters such as '+' or '='
		// survive the query string. If either step throws, code keeps its last value (null if
		// encryption failed) and the request is still sent.
		try {
			code = Decrypt.encryptData(userName);
			code = URLEncoder.encode(code, "UTF-8");
		} catch (Exception e1) {

		}

		url = Parameter.getUserInfo() + "uis/index.php/Sinkiang/Flow/getFlowPackageSevenDay?phone=" + code;
		String res = UtilHttps.executeGet(url, null);

		Log.i(TAG, "getFreeFlow " + res);
		// Results: a null or empty reply gives "fail", unparsable JSON gives "fail", status 1
		// gives "success", and any other status gives "fail". Status 0 (also the optInt default
		// when "status" is missing) returns "message"; a missing message gives "", which
		// onPostExecute treats as a generic failure.
		String state = REQ_FAIL_STR;
		if(res != null && !"".equals(res)){
			JSONObject  responseJson = getResponseDataJson(res);
			if(null == responseJson){
				return state;
			}

			int responseStatus = responseJson.optInt(UPLOAD_STATE);

			if (REQ_STATUS_FAIL == responseStatus) {			
				state = responseJson.optString("message");
			}else if (REQ_STATUS_SUC == responseStatus) {

				state = REQ_SUC_STR;

			}else {
				state = REQ_FAIL_STR;
			}
		}

		return state;
	}
	/**
	 * Returns null for null input or text that is not a JSON object, so the caller only has to
	 * test for null.
	 */
	private JSONObject getResponseDataJson(String result) {

		Log.e(TAG, "getFreeFlowState result: " + result);
		if (null == result) {
			return null;
		}
		JSONObject lapaResultJson = null;
		try {
			lapaResultJson = new JSONObject(result);

		} catch (JSONException e) {
			Log.e(TAG, "getFreeFlowState result: " + result + " exception: " + e.toString());
			return lapaResultJson;
		}

		return lapaResultJson;
	}

	
	
	
	/**
	 * onPreExecute and onPostExecute run on the main thread around the blocking network call in
	 * doInBackground, so the progress dialog brackets the request.
	 */
	private class GetFreeFlowTask extends AsyncTask<Void, Void, String>{
		
		@Override
		protected void onPreExecute() {
			loading(true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs on a worker thread, because the HTTP GET in getFreeFlow blocks.
			String userName = Parameter.getUser();
			String state = FlowGetDialog.this.getFreeFlow(userName);
			Log.i(TAG, "GetFreeFlowTask get state:" + state);
			return state;
		}
		@Override
		protected void onPostExecute(String result) {
			loading(false);
			// "success" opens the success panel, and "not-repeat-get" opens the purchase panel.
			// "fail" and any unknown message show the failure toast, and the no-user message shows
			// its own toast.
			if(REQ_SUC_STR.equals(result)){
				showDialog(LAYOUT_TWO);
			}else if(REQ_FAIL_STR.equals(result)){
				Toast.makeText(context, context.getResources().getString(R.string.get_free_flow_fail), Toast.LENGTH_SHORT).show();
				hideDialog();
			}else if(REPEAT_GET.equals(result)){
				showDialog(LAYOUT_THREE);
			}else if(NO_XJDX_USER.equals(result)){
				Toast.makeText(context, context.getResources().getString(R.string.get_free_flow_noxjdx), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.get_free_flow_fail), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	
	
}
