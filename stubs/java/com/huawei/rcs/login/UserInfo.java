/* Stand-in for the RCS SDK's login account (vendor SDK, not served here). */
package com.huawei.rcs.login;

public class UserInfo {
	public String countryCode;
	public String username;
	public String password;
}
