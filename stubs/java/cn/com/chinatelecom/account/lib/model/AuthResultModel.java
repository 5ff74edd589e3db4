/* Stand-in for the eSurfing sign-in SDK's result (a sign-in service, not served here). */
package cn.com.chinatelecom.account.lib.model;

public class AuthResultModel {
	public String accessToken;
}
