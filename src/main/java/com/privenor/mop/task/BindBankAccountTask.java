/*
 * Binds a bank account for the current user on a background thread, then passes the integer result
 * to a listener on the UI thread.
 */
package com.privenor.mop.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.BankAccountBean;
import com.jalnotor.sdk.soap.SoapClient;

public class BindBankAccountTask extends AsyncTask<String, Integer, Integer>
{
	/** 银行卡和账户信息*/
	public BankAccountBean bankAccountBean = null;
	
	/** 绑定银行卡结果监听器*/
	public BindBankAccountListener bindBankAccountListener = null;

	/**
	 * 构造函数
	 * @param bindBankAccountBean 银行卡和账户信息
	 * @param bindBankAccountListener 绑定银行卡结果监听器
	 */
	public BindBankAccountTask(BankAccountBean bindBankAccountBean, BindBankAccountListener bindBankAccountListener)
	{
		this.bankAccountBean = bindBankAccountBean;
		this.bindBankAccountListener = bindBankAccountListener;
	}
	
	@Override
	protected Integer doInBackground(String... params)
	{
		// The result stays -1, with no service call, when the account bean is null, the user is
		// empty, or the user equals the default user.
		int ret = -1;

		//先判断参数是否合法
		if (bankAccountBean != null && !TextUtils.isEmpty(Parameter.getUser()) && !Parameter.getUser().equals(DefaultParam.user))
		{
			//参数合法，开始访问接口绑定银行卡
			ret = SoapClient.bindBankAccount(Parameter.getUser(), bankAccountBean);
		}

		return ret;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if (bindBankAccountListener != null)
		{//回调通知结果
			// result is not null here, since doInBackground always returns a boxed int.
			bindBankAccountListener.done(result.intValue());
		}

		super.onPostExecute(result);
	}
}
