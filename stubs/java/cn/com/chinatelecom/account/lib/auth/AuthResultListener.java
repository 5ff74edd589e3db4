/* Stand-in for the eSurfing sign-in SDK's result callback (a sign-in service, not served here). */
package cn.com.chinatelecom.account.lib.auth;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

public interface AuthResultListener {
	void onSuccess(AuthResultModel authResultModel);

	void onFail(AuthResultModel authResultModel);

	void onCustomDeal();
}
