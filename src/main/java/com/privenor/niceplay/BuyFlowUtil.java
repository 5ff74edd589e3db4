/*
 * Walks the user through buying a data package in three dialogs: a chooser with two offers, a
 * confirmation that names the chosen offer, and a result dialog, after which a GET request is sent
 * on a new thread. Every dialog is built the same way: 80% of the screen width, centered, not
 * closed by an outside touch, with its layout set after show. The offer code, "1" or "3", chosen
 * in the first dialog flows through the confirmation into the request URL along with the user's
 * mobile number. The response body is only read and logged.
 */
package com.privenor.niceplay;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class BuyFlowUtil {
	private static final String TAG = "BuyFlowUtil";
	/**
	 * Each dialog field holds the latest dialog of its kind, which the click handlers dismiss.
	 */
	private AlertDialog dialogBuyFlow;
	private AlertDialog dialogBuyConfirm;
	private AlertDialog dialogBuyResult;
	/**
	 * Used to inflate layouts, build dialogs, read strings and reach the window service; it must
	 * be able to host dialogs, such as an Activity.
	 */
	private Context mContext;
	public BuyFlowUtil(Context context){
		mContext = context;
	}
	/**
	 * Each buy button dismisses the chooser and opens the confirmation with its offer code; the
	 * close button only dismisses.
	 */
	public void showBuyFlowDialog() {
		dialogBuyFlow = new AlertDialog.Builder(mContext).create();
		// 加载对话框布局
		View dialogView = LinearLayout.inflate(mContext,
				R.layout.dialog_buy_flow, null);

		dialogBuyFlow.setCanceledOnTouchOutside(false);
		Window window = dialogBuyFlow.getWindow();
		LayoutParams lp = window.getAttributes();

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
        lp.height = LayoutParams.WRAP_CONTENT;
        // The width is 80% of the default display width, truncated: a 1366-pixel screen gives
        // 1092.8, which becomes 1092.
        lp.width = (int) (screenWidth *0.8);

		window.setGravity(Gravity.CENTER);// 居中显示

		window.setAttributes(lp);

		// The dialog builds its own content when it is first shown, so the custom view is set on
		// the window afterwards to replace that content.
		dialogBuyFlow.show();
		// 在显示的Dialog空间中指定为自己的dialogView
		window.setContentView(dialogView);

		Button buyBtn1 = (Button)dialogView.findViewById(R.id.buy_flow_1);
		Button buyBtn2 = (Button)dialogView.findViewById(R.id.buy_flow_2);
		Button closeBtn = (Button)dialogView.findViewById(R.id.buy_flow_close);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBuyFlow != null) {
					dialogBuyFlow.dismiss();
				}
			}
		});
		buyBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBuyFlow != null) {
					dialogBuyFlow.dismiss();
				}
				// The codes map to the offer texts in the confirmation: "1" is 5元6G and "3" is
				// 25元30G.
				showBuyConfirmDialog("1");
			}
		});
		buyBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBuyFlow != null) {
					dialogBuyFlow.dismiss();
				}
				showBuyConfirmDialog("3");
			}
		});
	}

	/**
	 * type is final because the confirm listener captures it for the URL and for the result
	 * dialog.
	 */
	private void showBuyConfirmDialog(final String type){
		dialogBuyConfirm = new AlertDialog.Builder(mContext).create();
		// 加载对话框布局
		View dialogView = LinearLayout.inflate(mContext,
				R.layout.dialog_buy_confirm, null);

		dialogBuyConfirm.setCanceledOnTouchOutside(false);
		Window window = dialogBuyConfirm.getWindow();
		LayoutParams lp = window.getAttributes();

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (screenWidth *0.8);

		window.setGravity(Gravity.CENTER);// 居中显示

		window.setAttributes(lp);

		dialogBuyConfirm.show();
		// 在显示的Dialog空间中指定为自己的dialogView
		window.setContentView(dialogView);
		
		TextView content = (TextView)dialogView.findViewById(R.id.buy_content);
		String contentType;
		// Any code other than "1" falls to the larger offer, so "3" and unknown codes both show
		// 25元30G.
		if ("1".equals(type)) {
			contentType = "5元6G";
		} else {
			contentType = "25元30G";
		}
		content.setText(mContext.getString(R.string.buy_flow_des, contentType));

		Button confirmBtn = (Button)dialogView.findViewById(R.id.buy_confirm);
		Button cancelBtn = (Button)dialogView.findViewById(R.id.buy_cancel);
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBuyConfirm != null) {
					dialogBuyConfirm.dismiss();
				}
				// When the buyflow parameter is null, the fixed fallback base is used, and the
				// service path is appended to the base. Phone and type are appended without
				// encoding, so type "3" ends the URL with "&type=3".
				String subContext = (Parameter.get("buyflow") != null ? Parameter.get("buyflow") : "http://203.0.113.10:8083")
						+ "/uis/index.php/Sinkiang/Flow/bugDirectionalFlowForeUHD";
				String url = subContext + "?phone=" + Parameter.getMobile()
				+ "&type=" + type ;
				Log.i(TAG, "url: "+url);
				// The result dialog opens before the request is sent, and its text does not depend
				// on the server's answer.
				showBuyResultDialog(type);
				buyFlow(url);
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBuyConfirm != null) {
					dialogBuyConfirm.dismiss();
				}
			}
		});
	}


	/**
	 * Builds a dialog the same way as the confirmation, but with the result string and one close
	 * button.
	 */
	private void showBuyResultDialog(final String type){
		dialogBuyResult = new AlertDialog.Builder(mContext).create();
		// 加载对话框布局
		View dialogView = LinearLayout.inflate(mContext,
				R.layout.dialog_buy_result, null);

		dialogBuyResult.setCanceledOnTouchOutside(false);
		Window window = dialogBuyResult.getWindow();
		LayoutParams lp = window.getAttributes();

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.width = (int) (screenWidth *0.8);

		window.setGravity(Gravity.CENTER);// 居中显示

		window.setAttributes(lp);

		dialogBuyResult.show();
		// 在显示的Dialog空间中指定为自己的dialogView
		window.setContentView(dialogView);

		TextView content = (TextView)dialogView.findViewById(R.id.buy_content);
		String contentType;
		if ("1".equals(type)) {
			contentType = "5元6G";
		} else {
			contentType = "25元30G";
		}
		content.setText(mContext.getString(R.string.buy_flow_result, contentType));
		
		// This button id also appears in the chooser layout; here it dismisses only the result
		// dialog.
		Button confirmBtn = (Button)dialogView.findViewById(R.id.buy_flow_close);
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogBuyResult != null) {
					dialogBuyResult.dismiss();
				}
			}
		});
		
	}
	/**
	 * Sends the GET on a new plain thread so the UI thread does not block; nothing is returned to
	 * the caller.
	 */
	private void buyFlow(final String reqUri) {
		new Thread() {
			public void run() {

				try {
					// Connect and read timeouts are both 10 * 1000 = 10000 ms, so a stalled
					// connect or read ends in an exception after ten seconds.
					BasicHttpParams httpParams = new BasicHttpParams();

					// 设置连接超时时间
					HttpConnectionParams.setConnectionTimeout(httpParams,
					10 * 1000);
					// 设置请求超时时间
					HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
					HttpClient client = new DefaultHttpClient(httpParams);

					Log.i(TAG, "http get url " + reqUri);
					HttpGet httpGet = new HttpGet(reqUri);
					HttpResponse response = client.execute(httpGet);
					Log.i(TAG,
							"httpGet() StatusCode = "
									+ response.getStatusLine()
											.getStatusCode());
					// Only a 200 status has its body read; any other status goes straight to
					// shutdown.
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream inputStream = response.getEntity()
								.getContent();
						BufferedReader br = new BufferedReader(
								new InputStreamReader(inputStream, "utf-8"));
						StringBuffer sbResult = new StringBuffer();
						String data;
						// readLine drops line breaks, so a body of several lines is joined into
						// one string.
						while ((data = br.readLine()) != null) {
							sbResult.append(data);
						}
						inputStream.close();
						String jsonResult = sbResult.toString();
						Log.i(TAG, "httpGet() jsonResult :" + jsonResult);
						
					}
					// Shutdown runs only on the normal path; when any exception is thrown, the
					// catch only logs it.
					client.getConnectionManager().shutdown();
				} catch (Exception e) {
					Log.e(TAG, "e " + e.toString());
				}
			};
		}.start();
	}

}
