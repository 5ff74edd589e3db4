/* Stand-in for the RCS SDK's login options (vendor SDK, not served here). */
package com.huawei.rcs.login;

public class LoginCfg {
	public boolean isAutoLogin;
	public boolean isRememberPassword;
	public boolean isVerified;
}
