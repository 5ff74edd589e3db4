/*
 * Requests a payment URL on a background thread and hands the response to a listener on the UI
 * thread. The Type chosen at construction picks one of four service calls. The two buy types send
 * sid and the renew flag, the two recharge types send the amount, and every call sends user and
 * desc.
 */
package com.privenor.mop.task;

import android.os.AsyncTask;

import com.jalnotor.sdk.soap.SoapClient;

public class GetPayUrlTask extends AsyncTask<String, Integer, SoapClient.PayUrlResponse>
{
	public GetPayUrlListener getPayUrlListener = null;
	
	private String user;
	
	private String sid;
	
	private String desc;
	
	private boolean renew = false;
	
	private int amount;
	
	private Type type = Type.PaypalBuy;
	
	//0: 包月PaypalBuy
	//1: Paypal充值PaypalRecharge
	//2: 连连(或者10Pay)包月TenBuy
	//3: 连连(或者10Pay)充值TenRecharge
	public static enum Type{ PaypalBuy, PaypalRecharge, TenBuy, TenRecharge, };
	/**
	 * 构造函数
	 * @param type 支付类型
	 * @param user 用户名
	 * @param sid 专辑或者栏目ID
	 * @param desc 描述
	 * @param renew 续订
	 * @param amount 充值时的金额
	 * @param listener 回调监听器
	 */
	public GetPayUrlTask(Type type, String user, String sid, String desc, boolean renew, int amount, GetPayUrlListener listener)
	{
		this.type = type;
		this.user = user;
		this.sid = sid;
		this.desc = desc;
		this.renew = renew;
		this.amount = amount;
		this.getPayUrlListener = listener;
	}
	
	@Override
	protected SoapClient.PayUrlResponse doInBackground(String... params)
	{
		// Stays null when type is null, and the listener then receives null.
		SoapClient.PayUrlResponse puRes = null;

		//判断编号是否合法
		if (type != null)
		{
			// amount is not passed on the buy paths, and sid and renew are not passed on the
			// recharge paths.
			switch(type)
			{
			case PaypalBuy://0:paypal包月
				puRes = SoapClient.getPayPalPayBuyUrl(user, sid, renew, desc);
				break;
			case PaypalRecharge://1:Paypal充值
				puRes = SoapClient.getPaypalRechargeUrl(user, amount, desc);
				break;
			case TenBuy://2：连连包月
				puRes = SoapClient.getWAPTenPayBuyUrl(user, sid, renew, desc);
				break;
			case TenRecharge://3：连连充值
				puRes = SoapClient.getWAPTenPayRechargeUrl(user, amount, desc);
				break;
			}
		}
		
		return puRes;
	}

	@Override
	protected void onPostExecute(SoapClient.PayUrlResponse puRes)
	{
		if (getPayUrlListener != null)
		{//结果回调
			getPayUrlListener.done(puRes);
		}
		super.onPostExecute(puRes);
	}

}
