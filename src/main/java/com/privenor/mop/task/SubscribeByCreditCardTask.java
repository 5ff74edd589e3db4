/*
 * Subscribes a user to an album or column by credit card on a background thread. The bank account
 * bean's card, name, address and contact fields are flattened into one service call. The task
 * itself and the integer result are then passed to the listener on the UI thread.
 */
package com.privenor.mop.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalnotor.sdk.soap.BankAccountBean;
import com.jalnotor.sdk.soap.SoapClient;

public class SubscribeByCreditCardTask extends AsyncTask<String, Integer, Integer>
{
	/** 用户名*/
	public String user = null;
	
	/** 描述，专辑等*/
	public String desc = null;
	
	/** 专辑或栏目编号*/
	public String sid = null;
	
	/** 续订或者一次性支付*/
	public boolean renew = true;
	
	/** 银行卡和账户信息*/
	public BankAccountBean bankAccountBean = null;
	
	/** 结果监听器*/
	public SubscribeByCreditCardListener listener = null;

	/**
	 * 构造函数
	 * @param user 用户名
	 * @param sid 专辑或者栏目编号
	 * @param desc 描述，专辑等
	 * @param renew 续订或者一次性支付
	 * @param bankAccountBean 银行卡和账户信息
	 * @param listener 结果监听器
	 */
	public SubscribeByCreditCardTask(String user, String sid, String desc, boolean renew, BankAccountBean bankAccountBean, SubscribeByCreditCardListener listener)
	{
		this.user = user;
		this.sid = sid;
		this.desc = desc;
		this.renew = renew;
		this.bankAccountBean = bankAccountBean;
		this.listener = listener;
	}
	
	@Override
	protected Integer doInBackground(String... params)
	{
		// -1 is returned, with no call, when user is empty or bankAccountBean is null. sid and
		// desc are not checked and are passed on as they are.
		int result = -1;
		//判断参数是否为空
		if (!TextUtils.isEmpty(user) && bankAccountBean != null)
		{//参数合法
			result = SoapClient.subscribeByCreditCard(user, sid, renew, desc, 
					//信用卡和账户信息
					bankAccountBean.getCard_number(), 
					bankAccountBean.getCard_type(), 
					bankAccountBean.getExpiration_date(), 
					bankAccountBean.getSecurity_code(), 
					bankAccountBean.getFirst_name(), 
					bankAccountBean.getLast_name(), 
					bankAccountBean.getStreet(), 
					bankAccountBean.getStreet2(), 
					bankAccountBean.getCity(), 
					bankAccountBean.getState(), 
					bankAccountBean.getCountry(), 
					bankAccountBean.getPostcode(), 
					bankAccountBean.getBirthday(), 
					bankAccountBean.getPhone(), 
					bankAccountBean.getEmail());
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (listener != null)
		{//回调以通知结果
			// Passing this lets the listener read the finished request's public fields, such as
			// sid and renew.
			listener.done(this, result.intValue());
		}
		super.onPostExecute(result);
	}
}
