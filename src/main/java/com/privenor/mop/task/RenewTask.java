/*
 * Turns automatic renewal of one subscription on or off for a user on a background thread. It then
 * reports the integer result to whichever listener method matches the renew flag.
 */
package com.privenor.mop.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SubscribeBean;

public class RenewTask extends AsyncTask<String, Integer, Integer>
{
	/** 续订或取消续订*/
	public boolean renew = true;
	
	/** 用户名*/
	public String user = null;
	
	/** 订阅信息*/
	public SubscribeBean subscribeBean = null;
	
	/** 续订结果监听器*/
	public RenewListener renewListener = null;
	
	/**
	 * 构造函数
	 * @param user 用户名
	 * @param renew 续订或者取消续订
	 * @param subscribeBean 订阅信息
	 * @param renewListener 续订结果监听器
	 */
	public RenewTask(String user, boolean renew, SubscribeBean subscribeBean, RenewListener renewListener)
	{
		this.user = user;
		this.renew = renew;
		this.subscribeBean = subscribeBean;
		this.renewListener = renewListener;
	}
	
	@Override
	protected Integer doInBackground(String... params)
	{
		// -1 is returned, with no service call, when user is empty or subscribeBean is null.
		int result = -1;
		
		//判断参数是否为空
		if (!TextUtils.isEmpty(user) && subscribeBean != null)
		{//参数合法
			if (renew)
			{//续订
				// Both calls send the same service id and the same start and end times taken from
				// the subscription; only the flag decides which call runs.
				result = SoapClient.renew(user, subscribeBean.getService_id(), subscribeBean.getStart_utcMs(), subscribeBean.getEnd_utcMs());
			}
			else
			{
				result = SoapClient.cancelRenew(user, subscribeBean.getService_id(), subscribeBean.getStart_utcMs(), subscribeBean.getEnd_utcMs());
			}
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (renewListener != null)
		{//回调通知结果
			// The same public flag that chose the call picks the callback, so the two match as
			// long as the field is not changed while the task runs.
			if (renew)
			{
				renewListener.renew(result.intValue());
			}
			else
			{
				renewListener.cancelRenew(result.intValue());
			}
		}
		
		super.onPostExecute(result);
	}
}
