/*
 * Keeps one process-wide client logged in to a rotating list of login servers over HTTPS, and
 * applies what each successful login sends back. init stores the settings, splits the
 * pipe-separated server list and starts a monitor thread; that thread starts a login loop and
 * replaces the loop whenever a single login request stays in flight for more than 30 seconds. Each
 * login goes through doPost, which reads tokens, server lists and other values from the response
 * headers and reads the body. login then copies those values into the shared instance and
 * Parameter, and the loop passes any command XML in the body to parseNmpCommand, which dispatches
 * to the SoapListener. Repeated failures move to the next server through switchOCS. Many static
 * methods dereference mInstance directly, so init has to run first.
 */
package com.jalnotor.sdk.soap;

import android.text.TextUtils;
import android.util.Log;

import com.base.application.MyApplication;
import com.base.config.ConfigUtilManager;
import com.base.player.live.LiveUtils;
import com.base.subjectImpl.MessageSubjectImpl;
import com.base.util.SWToast;
import com.base.util.SharedPreUtils;
import com.jalnotor.sdk.ad.AdManager;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.logs.LogsManager;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient.SoapResponse;
import com.jalnotor.sdk.util.HttpHelper;
import com.jalnotor.sdk.util.StringUtil;
import com.quabera.msg.MsgUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All state sits on instance fields of the single mInstance, and every caller reaches it through
 * static methods and the two background threads.
 */
public class SoapClientJustLogin {
	private static final String TAG = "SoapClientJustLogin";
	/**
	 * Created lazily by init; nothing in this class replaces or clears it afterwards.
	 */
	private static SoapClientJustLogin mInstance = null;
    /**
     * One helper is shared by the plain posts and the registration posts; the monitor thread swaps
     * in a new one when a login hangs.
     */
    private HttpHelper mHelper;
    /**
     * Set the first time a server switch after three failures starts LiveUtils.refrush; while it
     * stays set, later switches in this class skip the refresh, and this class never clears it.
     */
    static boolean isChangeOcsError = false;
    /**
     * Extra wait added after a successful login with no commands before the next login, in ms.
     */
    private static final long SLEEP_LOGIN_SUCCESS = 60 * 1000;
    /**
     * Extra wait added after a failed login before the next attempt, in ms.
     */
    private static final long SLEEP_LOGIN_FAIL = 3 * 1000;

    /**
     * Pipe-separated server list as received, e.g. "a|b", kept next to its split form oisList.
     */
    private String oisStr;
    private String epgsStr;
    private String epgTemplateStr;
    private String oisToken;
    private String epgsToken;
    /**
     * Server time from the last successful login, converted from seconds to ms.
     */
    private long oisUtc;

    private String[] oisList;
    private String[] epgsList;
    /**
     * Index into oisList that getOcs uses; switchOCS advances it and wraps it back to 0.
     */
    private int curOisIdx = 0;
    /**
     * Only ever used modulo the epgsList length, so it stays valid even when the list shrinks.
     */
    private int curEpgsIdx = 0;
    /**
     * Counts EPG errors reported through addEpgsError; reset to 0 when it triggers a switch.
     */
    private int mEpgsErrorCount = 0;
    /**
     * Both background loops run while this is true; init sets it and this class never sets it back
     * to false.
     */
    private boolean runFlag = false;

    /**
     * Counts failed logins since the last forced server switch; a successful login leaves it
     * unchanged, so failures that are not consecutive still add up.
     */
    private int loginFailedCount = 0;

    private static String mobile;

    public static String[] cdsList = {"203.0.113.230", "203.0.113.218:5002", "203.0.113.246:5002",
            "203.0.113.139:5002", "203.0.113.231:5002", "203.0.113.232:5002", "203.0.113.247:5002",
            "203.0.113.248:5002", "203.0.113.249:5002", "203.0.113.152:5002", "203.0.113.151:5002",
            "203.0.113.150:5002", "203.0.113.149:5002", "203.0.113.140:5002", "203.0.113.141:5002",
            "203.0.113.219:5002", "203.0.113.220:5002"};
    
    /**
     * Start time of the login request in flight, or 0 when none is in flight; the monitor thread
     * reads it to detect a hung request.
     */
    private long mLoginTime;

    /**
     * When false, both loops keep polling but start no logins and no restarts.
     */
    private boolean autoProcess = false;
    private SoapListener listener = null;

	/**
	 * Wall-clock time of the last successful login and the base that mSleepTime is measured from;
	 * it starts at 0, so the first check in the loop passes at once.
	 */
	private long mLoginSuccesTimeUtcMs;
    // 保持登录时用(从服务器返回的数据中解析出)
    private String EPGX = Parameter.get("epgx") != null ? Parameter.get("epgx") : "203.0.113.212:8080";
    /**
     * Like EPGX, these fall back to a built-in host when Parameter has no value; a login that
     * returns a non-empty header of the same name overwrites them.
     */
    private String FILES = Parameter.get("files") != null ? Parameter.get("files") : "203.0.113.141:8083";
    public String MPS = Parameter.get("mps") != null ? Parameter.get("mps") : "203.0.113.212:8443";
    /**
     * Holds a full https URL including the port; getSMPIHttps inspects the port before handing it
     * out.
     */
    public String SMPIHTTPS = "https://itv.example:8443";
    /**
     * Lock held by doPost, so login and logout requests go out one at a time; the registration
     * posts do not take it.
     */
    private Object mSyncObj = new Object(); // 同步锁
    /**
     * Interval that must pass after mLoginSuccesTimeUtcMs before the loop logs in again; a value
     * below the time already elapsed makes the next iteration log in immediately.
     */
    private long mSleepTime = SLEEP_LOGIN_FAIL;
    /**
     * Created together with the instance; a Thread can only be started once, and init starts it
     * only on the call that first sets runFlag.
     */
    private Thread monitorThread = new Thread(new Runnable() {
        public void run() {
        	
        	// The first login loop is started from this thread, not by init, so it exists only
        	// once monitoring is running.
        	LoginRunnable loginProc = new LoginRunnable();
        	Thread loginThread = new Thread(loginProc);
        	loginThread.start();
        	
            // Polls once per second until runFlag drops.
            while(mInstance.runFlag) {
                if(mInstance.autoProcess) {
                    // mLoginTime is stamped at the start of every login and cleared when its
                    // request returns. Once a login has been in flight for 30 s, the HTTP helper is
                    // rebuilt and a new LoginRunnable takes over. The old runnable leaves only at
                    // its next check of isExit, so a login already in flight there still finishes.
                    if(mInstance.mLoginTime != 0 && (System.currentTimeMillis() > (mInstance.mLoginTime + 30 * 1000))) { //30s 超时，重建连接并重启登录线程
                        try {
                        	// The hung request keeps using the old helper object, which is
                        	// disconnected first; every later post goes through the new helper.
                        	mInstance.mHelper.disconnect();
                            mInstance.mHelper = new HttpHelper(true);
                            mInstance.mHelper.connect();
                            // The old runnable is only flagged, not interrupted, so it leaves at
                            // its next loop check.
                            loginProc.isExit = true;
                            loginProc = new LoginRunnable();
                            Thread loginThread1 = new Thread(loginProc);
                        	loginThread1.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                delay(1000);
            }
        }
    });
    
    /**
     * One login loop; each instance runs on its own thread until runFlag is false or the monitor
     * sets isExit.
     */
    class LoginRunnable implements Runnable{
    	boolean isExit = false;
		@Override
		public void run() {
			while(mInstance.runFlag && !isExit) {
	            // Logs in once the time since the last success exceeds mSleepTime; e.g. last
	            // success at 1,000,000 ms with mSleepTime 60,000 means the next login starts after
	            // 1,060,000.
	            if (mInstance.autoProcess && ((System.currentTimeMillis() - mInstance.mLoginSuccesTimeUtcMs) > mInstance.mSleepTime)) {
	                // Passing isToken as true means a change of server list during this login
	                // never saves the user or password.
	                SoapResponse res = SoapClientJustLogin.login(Parameter.get("user"), Parameter.get("password"), Parameter.get("terminal_id"),
	                        Parameter.get("terminal_type"), Parameter.get("mac"), Parameter.get("netmode"), Parameter.get("soft_ver"), Parameter.get("hard_ver"),
	                        Parameter.get("epg"), true);
	                boolean hasNMP = false;
	                // Commands are only looked for in a 200 response with a non-empty body.
	                if(res != null && 200 == res.statusCode) {
	                    if(res.body != null && (!res.body.isEmpty())) {
	                        hasNMP = parseNmpCommand(res.body, Parameter.get("terminal_id"), Parameter.get("user"));
	                    }
	                }

	                if (res != null && 200 == res.statusCode) {//登录成功
	                    if (hasNMP) {//有命令时
	                        // Just after a success, mLoginSuccesTimeUtcMs is close to now, e.g. 5
	                        // ms elapsed gives mSleepTime -95, so the loop logs in again right
	                        // away to fetch further commands.
	                        mSleepTime = System.currentTimeMillis() - mLoginSuccesTimeUtcMs - 100;
	                        delay(10);
	                    } else {
	                        // With 5 ms elapsed this gives 60,005, so the next login comes about
	                        // 60 s after the success.
	                        mSleepTime = System.currentTimeMillis() - mLoginSuccesTimeUtcMs + SLEEP_LOGIN_SUCCESS;
	                        delay(10);
	                    }
	                } else {//登录失败
	                    // On failure the base time is still the old success time (or 0), so
	                    // elapsed plus 3000 puts the next attempt about 3 s from now whichever
	                    // base is used.
	                    mSleepTime = System.currentTimeMillis() - mLoginSuccesTimeUtcMs + SLEEP_LOGIN_FAIL;
	                    delay(10);
	                }
	            }
	            // Short poll so a forced immediate relogin, from a command, a new server list or a
	            // logout, is picked up within about 10 ms.
	            delay(10);
	        }
		}
    }
    

    /**
     * Returns true without applying the new arguments if monitoring already runs. It returns false
     * when the helper cannot connect or ois is empty, though autoProcess and listener are set
     * before either check. epgs is only stored here; getEpgs splits it later.
     */
    public static boolean init(String ois, String epgs, String epgTemplate, boolean auto, SoapListener lsn) {
        if (mInstance == null) mInstance = new SoapClientJustLogin();
        if (mInstance.runFlag) return true;

        mInstance.autoProcess = auto;
        mInstance.listener = lsn;
        if (mInstance.mHelper == null) {
            mInstance.mHelper = new HttpHelper(true);
            if (!mInstance.mHelper.connect()) {
                return false;
            }
        }

        mInstance.oisStr = ois;
        mInstance.epgsStr = epgs;
        mInstance.epgTemplateStr = epgTemplate;
        // Returning before runFlag is set means no thread starts and isInit stays false.
        if(mInstance.oisStr == null || mInstance.oisStr.equals("")) return false;
        // The regex "[|]" matches a literal pipe, so "a|b" becomes {"a","b"}.
        mInstance.oisList = mInstance.oisStr.split("[|]");
        mInstance.curOisIdx = 0;
        mInstance.runFlag = true;
        mInstance.monitorThread.start();
        return true;
    }
    
    /**
     * The catch covers a call before init, where reading runFlag on a null mInstance throws, and
     * reports false.
     */
    public static boolean isInit() {
        try {
            if (mInstance.runFlag) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }

        return false;
    }

	/**
	 * Must follow init, because mInstance is dereferenced without a null check.
	 */
	public static void setAutoProcess(boolean auto) {
        mInstance.autoProcess = auto;
    }

    /**
     * Stamps mLoginTime, posts the login, then handles three outcomes: no response, a non-200
     * status, or success. Only success updates tokens, server lists and the service hosts. isToken
     * is true for the background loop and false for the public overload.
     */
    private static SoapResponse login(String user, String password, String terminal_id, String terminal_type, String mac, String netmode, String soft_ver, String hard_ver, String epg, boolean isToken) {
        if(!isInit()) {
            Log.i(TAG, "SoapClient not init, return!");
            return null;
        }
        
        // Lets the monitor thread measure how long this request has been in flight.
        mInstance.mLoginTime = System.currentTimeMillis();
        
        Log.i(TAG, "SoapClient login...ocs: " + getOcs());
        String url = "https://" + getOcs() + "/ois/user/login";
        // Sends the token from the last success, or "DEFAULT_TOKEN" when there is none yet.
        String content = SoapBase.getLoginEntity(user, password, terminal_id, terminal_type, mac, netmode, soft_ver, hard_ver, epg, getOcsToken());
        SoapResponse res = doPost(url, content);
        // Cleared whatever the outcome, so the monitor never restarts the loop over a request that
        // has already returned.
        mInstance.mLoginTime = 0;
        // A null result means doPost got no response or hit an exception.
        if (res == null) {
            Log.i(TAG, "Soapclient login failed ! connect to OIS failed! mInstance.loginFailedCount = " + mInstance.loginFailedCount);
            mInstance.loginFailedCount ++;
            // Failures 1 and 2 retry the same server; the third drops the EPG token, moves to the
            // next server and resets the count.
            if(mInstance.loginFailedCount >= 3) {
                mInstance.epgsToken = null;
                switchOCS();
                Log.i(TAG, "start change ocs " + getOcs());

                mInstance.loginFailedCount = 0;
                // The live refresh runs once per process from this class, on its own thread so the
                // login loop is not blocked.
                if(!isChangeOcsError)
                {
                	Log.v(TAG,"LiveUtils.refrush()");
                	isChangeOcsError = true;

            		new Thread(){
            			public void run(){
                            LiveUtils.refrush();
            			}
            		}.start();

            	}
            }

        } else if(200 != res.statusCode) {
            Log.i(TAG, user + " Soapclient login failed ! statusCode = " + res.statusCode);
            // The listener hears of every non-200 status before the retry policy below is applied.
            if(mInstance.listener != null)
                mInstance.listener.onLoginFailed(res.statusCode);
            // Status 410 moves to the next server at once, without counting a failure or dropping
            // the EPG token.
            if(res.statusCode == 410) {
                switchOCS();
            } else {
                mInstance.loginFailedCount ++;
                if(mInstance.loginFailedCount >= 3) {
                    mInstance.epgsToken = null;
                    switchOCS();
                    Log.i(TAG, "start change ocs " + getOcs());
                    
                    mInstance.loginFailedCount = 0;
                    if(!isChangeOcsError)
                    {
                    	Log.v(TAG,"LiveUtils.refrush()");
                    	isChangeOcsError = true;    					

                    	new Thread(){
                			public void run(){
                                LiveUtils.refrush();
                			}
                		}.start();

                	}
                }
            }
        } else {
            // Everything below runs only on status 200; each value is applied only when its header
            // was present and non-empty.
            Log.i(TAG, "Soapclient login success !");
            // Tokens and the password are logged only as masked markers.
            Log.i(TAG, "mInstance.oisToken = " + (TextUtils.isEmpty(res.oisToken) ? "" : "***"));
            Log.i(TAG, "mInstance.epgsToken = " + (TextUtils.isEmpty(res.epgsToken) ? "" : "***"));
            Log.i(TAG, "ois = " + res.ois);
            Log.i(TAG, "epgs = " + res.epgs);
            Log.i(TAG, "logs = " + res.logs);
            Log.i(TAG, "Epgid = " + res.epgId);
            Log.i(TAG, "isLocal = " + res.isLocal);
            Log.i(TAG, "mobile = " + res.mobile);
            Log.i(TAG, "OMPPWD = " + (TextUtils.isEmpty(res.OMPPWD) ? "" : "***"));
            Log.i(TAG, "MPS = " + res.MPS);
            Log.i(TAG, "SMPAPI_HTTPS = https://" + res.SMPAPI_HTTPS);
             
            if(!TextUtils.isEmpty(res.logs)) {
            	Parameter.setLogs(true, res.logs);
            }

            Log.i(TAG, "utc = " + res.utc);
            // Stamped before the loop returns, so the loop's mSleepTime arithmetic measures from
            // this success.
            mInstance.mLoginSuccesTimeUtcMs = System.currentTimeMillis();
            mInstance.oisToken = res.oisToken;
            mInstance.epgsToken = res.epgsToken;
            // Seconds to ms, e.g. 1,700,000,000 becomes 1,700,000,000,000.
            mInstance.oisUtc = res.utc * 1000;
            Parameter.setMobile(res.mobile);//手机号码
            if(!TextUtils.isEmpty(res.OMPPWD)) {
            	Parameter.setXjPassword(res.OMPPWD);
            }
            
            // Concatenating with "" stores the text "null" when no mobile header was sent.
            SharedPreUtils.saveUdbPhone(MyApplication.getInstance(), SharedPreUtils.UDBMOBILE, res.mobile + "");
            if(mInstance.listener != null)
                mInstance.listener.onLoginSuccess();

            // Set when the EPG template or EPG server list changes, and triggers the refreshes
            // further down.
            boolean isChange = false;
            // A new, non-empty template id is persisted and broadcast; the same id as before does
            // nothing.
            if(res.epgId != null && !"".equals(res.epgId)) {
                if (!res.epgId.equals(mInstance.epgTemplateStr)) {
                    Log.i(TAG, "=======================  epg  template change !!! ===================");

                    mInstance.epgTemplateStr = res.epgId;
                    Parameter.setEpg(true,res.epgId);
                    MessageSubjectImpl.getMessageSubjectImplInstance().notice(res.epgId);
                    isChange = true;
                }
            }
            
            if(res.isLocal != null && !"".equals(res.isLocal)) {
            	Parameter.setIsLocal(true, res.isLocal);
            	Log.i(TAG, "save is_local is: " + res.isLocal);
            }

            // Values of 8 characters or fewer are ignored; a changed list is persisted, EPG
            // configuration is reinitialised and the listener told.
            if(res.epgs != null && !res.epgs.equals("") && res.epgs.length() > 8) {
                if (!res.epgs.equals(mInstance.epgsStr)) {
                    Log.i(TAG, "=======================  epgs change !!! ===================");

                    mInstance.epgsStr = res.epgs;

                    Parameter.set("epgs", mInstance.epgsStr);
                    Parameter.save();
                    
                    ConfigUtilManager.getInstance().init(SWToast.getToast().getAppContext());//EPG重新配置
                    
                    if(mInstance.listener != null)
                        mInstance.listener.onEpgsChange();

                    isChange = true;
                }
            }

            // Values of 5 characters or fewer are ignored, and so is an unchanged list.
            if(res.ois != null && !res.ois.equals("") && res.ois.length() > 5) {
                if (!res.ois.equals(mInstance.oisStr)) {
                    Log.i(TAG, "=======================  ois change !!! ===================" + "res.ois = " + res.ois);

                    String[] oisList = res.ois.split("[|]");

                    // A value made only of pipes splits to an empty array and is ignored.
                    if(oisList != null && oisList.length > 0) {
                        mInstance.oisStr = res.ois;
                        mInstance.oisList = oisList;
                        // A new list always starts again from its first server.
                        mInstance.curOisIdx = 0;

                        Parameter.set("ois", mInstance.oisStr);
                        Parameter.save();
                        // Only a login from the public overload saves the user name and password
                        // with the new list.
                        if(!isToken) {
                        	Parameter.setUser(false,user);
                        	Parameter.setPassword(true, password);
                        }
                        // Forces the loop to log in again at once, against the first server of the
                        // new list.
                        mInstance.mSleepTime = System.currentTimeMillis() - mInstance.mLoginSuccesTimeUtcMs - 100;
                    }
                }
            }       

            // 更新
            if(!TextUtils.isEmpty(res.EPGX)) {
                Log.i(TAG, "res.EPGX : " + res.EPGX);
                // These hosts replace the built-in defaults and are read through getEPX, getFILES
                // and getMPSHttps.
                mInstance.EPGX = res.EPGX;
            }

            // 更新
            if(!TextUtils.isEmpty(res.FILES))
            {
                Log.i(TAG, "res.FILES : " + res.FILES);
                mInstance.FILES = res.FILES;
            }

            // 更新
            if(!TextUtils.isEmpty(res.MPS)) {
                Log.i(TAG, "res.MPS_HTTP : " + res.MPS);
                mInstance.MPS = res.MPS;
            }

            // 更新
            if(!TextUtils.isEmpty(res.SMPAPI_HTTPS))
            {
                Log.i(TAG, "res.SMPIHTTPS : https://" + res.SMPAPI_HTTPS);
                mInstance.SMPIHTTPS = "https://" + res.SMPAPI_HTTPS;
            }

            Log.i(TAG, "isChange : " + isChange);
            if(isChange) {
            	// Ads and columns are refreshed once, even when the template and the EPG list both
            	// changed.
            	AdManager.refrush();
            	ColumnManager.refreshByChangeEPG();
            }

            if(!TextUtils.isEmpty(res.group_Id)) {
                Log.i(TAG, "res.group_Id : " + res.group_Id);
                // Stored only when the response carried a group id.
                MsgUtil.saveGroupID(res.group_Id);
            }
        }

        Log.i(TAG, "Soapclient login end !");
        // Returns the response on every path, which may be null or a failure status.
        return res;
    }

    /**
     * Public entry for a login made by the caller; it runs on the caller's thread and shares the
     * doPost lock with the background loop.
     */
    public static SoapResponse login(String user, String password, String terminal_id, String terminal_type, String mac, String netmode, String soft_ver, String hard_ver, String epg) {
        return login(user, password, terminal_id, terminal_type, mac, netmode, soft_ver, hard_ver, epg, false);
    }

    /**
     * Posts a registration request built with the fixed "DEFAULT_TOKEN" string to the current
     * server and returns only its status code, or null on failure.
     */
    public static SoapResponse xJReg(String user, String token) {
        if(!isInit()) {
            Log.i(TAG, "SoapClient not init, return!");
            return null;
        }
        String url = "https://" + getOcs() + "/ois/ompuser/register";
        Log.v(TAG, "---xj-url:"+url);
        String content = SoapBase.getXJRegEntity(user, "DEFAULT_TOKEN");
        Log.v(TAG, "---xj-content:"+content);
        return doPostXJ(url, content);
    }

    /**
     * Queries the registration state; doPostCheckXJ also saves an OMPPWD header when the response
     * has one.
     */
    public static SoapResponse checkXJReg(String user, String token) {
        if(!isInit()) {
            Log.i(TAG, "SoapClient not init, return!");
            return null;
        }
        String url = "https://" + getOcs() + "/ois/ompuser/search";
        Log.v(TAG, "---xj-url:"+url);
        String content = SoapBase.getXJRegEntity(user, token);
        Log.v(TAG, "---xj-content:"+content);
        return doPostCheckXJ(url, content);
    }

    /**
     * Requests a password reset through the same path as checkXJReg, so a returned OMPPWD header
     * is saved as well.
     */
    public static SoapResponse resetXjiaPwd(String user) {
        if(!isInit()) {
            Log.i(TAG, "SoapClient not init, return!");
            return null;
        }
        String url = "https://" + getOcs() + "/ois/ompuser/setpassword";
        Log.v(TAG, "---xj-url:"+url);
        String content = SoapBase.getXJResetPwdEntity(user);
        Log.v(TAG, "---xj-content:"+content);
        return doPostCheckXJ(url, content);
    }
	
    /**
     * Joins the list with pipes, e.g. {"a","b"} gives "a|b", keeps the caller's array as oisList,
     * restarts at index 0 and persists the string. A null or empty list changes nothing.
     */
    public static void setOcsList(String[] oisList) {
        Log.i(TAG, "setOisList, " + oisList);

        if (oisList == null || oisList.length <= 0)
            return;

        mInstance.oisStr = oisList[0];
        for (int i = 1; i < oisList.length; i++) {
            mInstance.oisStr += "|";
            mInstance.oisStr += oisList[i];
        }

        mInstance.oisList = oisList;
        mInstance.curOisIdx = 0;

        Parameter.set("ois", mInstance.oisStr);
        Parameter.save();
    }

    public static long getLoginSuccessTimeUtcMs() {
        return mInstance.mLoginSuccesTimeUtcMs;
    }

    /**
     * Statuses 200, 401, 402 and 403 all count as logged out. It returns the status, or -1 when
     * not initialised or when there was no response.
     */
    public static int logout(String user, String terminal_id) {
        if(!isInit()) {
            Log.i(TAG, "SoapClient not init, return!");
            return -1;
        }


        String url = "https://" + getOcs() + "/ois/user/logout";
        String content = SoapBase.getLogoutEntity(user, terminal_id);
        SoapResponse res = doPost(url, content);
        if(res == null || (res.statusCode !=200 && res.statusCode != 401 && res.statusCode !=402 && res.statusCode != 403)) {
            Log.i(TAG, user + "logout failed!" + " statusCode = " + (res==null?"null":res.statusCode));
        } else {
            Log.i(TAG, user + "logout success!");
            // Forces the background loop to log in again on its next iteration.
            mInstance.mSleepTime = System.currentTimeMillis() - mInstance.mLoginSuccesTimeUtcMs - 100;
        }

        return res == null ? -1 : res.statusCode;
    }

    public static void setSoapListener(SoapListener lsn) {
        if(mInstance != null)
            mInstance.listener = lsn;
    }

    /**
     * Returns the current server. An index past the end falls back to the last entry, e.g. 2
     * servers with index 5 gives entry 1; no instance or no list gives "".
     */
    public static String getOcs() {
        if (mInstance == null || mInstance.oisList == null)
            return "";

        if (mInstance.oisList.length > mInstance.curOisIdx)
            return mInstance.oisList[mInstance.curOisIdx];
        else if (mInstance.oisList.length > 0) {
            return mInstance.oisList[mInstance.oisList.length - 1];
        } else {
            return "";
        }
    }

    public static String getEPX() {
        if(mInstance == null || mInstance.EPGX == null) {
            return "";
        }
        else {
            return mInstance.EPGX;
        }
    }

    public static String getFILES() {
        if(mInstance == null || mInstance.FILES == null) {
            return "";
        }
        else {
            return mInstance.FILES;
        }
    }

    /**
     * Uses epgsStr, or the persisted "epgs" parameter when that is null. Strings of more than 5
     * characters are split, replacing epgsList; shorter ones leave any earlier list in place.
     */
    public static String getEpgs() {
        if (mInstance != null) {
            String str = mInstance.epgsStr;
            if(str == null) {
                str = Parameter.get("epgs");
            }

            if(!(str == null || TextUtils.isEmpty(str) || str.length() <= 5)) {
                String[] epgsList = str.split("[|]");
                if(epgsList != null && epgsList.length > 0)
                    mInstance.epgsList = epgsList;
            }

            // 如果多epgs，则根据idx选择
            if(mInstance.epgsList != null && mInstance.epgsList.length > 0) {
                // E.g. "a|b" with curEpgsIdx 3 gives 3 % 2 = 1, so "b".
                str = mInstance.epgsList[mInstance.curEpgsIdx % mInstance.epgsList.length];
            }

            return str;
        } else {
            // Only reached before init has created the instance.
            Log.w(TAG, "getEpgs use default epgs " + DefaultParam.epgs);
            return DefaultParam.epgs;
        }
    }

    /**
     * Falls back to the fixed "DEFAULT_TOKEN" string before the first successful login.
     */
    public static String getOcsToken() {
        if (mInstance == null || TextUtils.isEmpty(mInstance.oisToken)) {
            return "DEFAULT_TOKEN"; // default token
        }
        return mInstance.oisToken;
    }

    public static void setOcsToken(String token) {
        if(mInstance != null)
            mInstance.oisToken = token;
    }

    public static String getEpgsToken() {
        if (mInstance == null || TextUtils.isEmpty(mInstance.epgsToken))
            return "DEFAULT_TOKEN"; // default token
        return mInstance.epgsToken;
    }

    /**
     * Returns the server time recorded at the last login, which does not advance, or the device
     * clock when none was recorded.
     */
    public static long getOcsUtcMs() {
        if (mInstance == null || (mInstance.oisUtc <= 0))
            return System.currentTimeMillis();
        return mInstance.oisUtc;
    }

    public static String getMPSHttps() {
        if(mInstance == null || mInstance.MPS == null) {
            return "";
        }
        else {
            return mInstance.MPS;
        }
    }

    public static String getSMPIHttps() {
        String url = "https://itv.example:8443";
        if(null == mInstance || null == mInstance.SMPIHTTPS) {
            url = "https://itv.example:8443";
        } else {
            String[] SMPStr = mInstance.SMPIHTTPS.split(":");
            if(SMPStr!=null&&SMPStr.length>=3){
                if(SMPStr[2].equals("0")){
                    url  = "https://itv.example:8443";
                }else {
                    url = mInstance.SMPIHTTPS;
                }
            }else url  = "https://itv.example:8443";
        }
        return url;
    }

    /**
     * Parses the XML body and walks each child of every Body element under the root. Commands are
     * matched by name ignoring case; most are checked against peer_id, which must be missing, "*"
     * or terminal_id, and message is checked against its user attribute in the same way. Most
     * dispatch branches set ret to true, and unknown names are skipped. It returns false at once
     * when there is no listener or no body.
     */
    public static boolean parseNmpCommand(String xmlDescription, String terminal_id, String user) {
        boolean ret = false;

        if(null == mInstance.listener || null == xmlDescription || xmlDescription.equals("")) {
            return false;
        }

        StringReader read = null;
        try {
            /** 创建一个新的字符串 */
            read = new StringReader(xmlDescription);
            /** 创建一个新的输入源 */
            InputSource source = new InputSource(read);
            /** 获取一个 SAXReader 解析器 */
            SAXReader reader = new SAXReader();
            // 禁止加载外部实体
            try {
                // External entity and DTD loading is switched off; if the parser rejects a
                // feature, the error is only printed and parsing goes ahead.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) {
                e.printStackTrace();
            }
            /** 得到Document对象 */
            Document doc = reader.read(source);

            // Closed as soon as the document is built; read is nulled so the close at the end is
            // skipped.
            read.close();
            read = null;
            /** 得到xml的根节点 */
            Element rootElt = doc.getRootElement();
            /** 遍历根节点下的 Body 节点 */
            Iterator iter = rootElt.elementIterator("Body");
            while(iter.hasNext()) {
                Element recordElm = (Element) iter.next();
                Iterator iters = recordElm.elementIterator();
                while(iters.hasNext()) {
                    Element itemElm = (Element) iters.next();
                    String cmd = itemElm.getName();

                    // A child named exactly "user" is skipped before any matching.
                    if(cmd.equals("user"))
                        continue;
                    
                    Log.i(TAG,  "===========================> receive nmp command: " + cmd);

                    if(cmd.equalsIgnoreCase("getparam")) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        // E.g. with terminal_id "T1", peer_id "T2" is skipped, while "T1", "*" or
                        // no attribute at all passes.
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String name = itemElm.attributeValue("name");
                        if( name == null || name.equals("") ) {
                            continue;
                        } else {
                            mInstance.listener.onGetParam(name);
                            ret = true;
                        }
                    } else if(cmd.equalsIgnoreCase("getallparam")) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        mInstance.listener.onGetAllParam();
                        ret = true;
                    } else if (cmd.equalsIgnoreCase("setparam")) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String name = itemElm.attributeValue("name");
                        String value = itemElm.attributeValue("value");
                        // Skipped unless both name and value are non-empty.
                        if( name == null || name.isEmpty() || value == null || value.isEmpty() ) {
                            continue;
                        } else {
                            mInstance.listener.onSetParam(name, value);
                            ret = true;
                        }
                    } else if( cmd.equalsIgnoreCase("saveparam") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        mInstance.listener.onSaveParam();
                        ret = true;
                    } else if( cmd.equalsIgnoreCase("delparam") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String name = itemElm.attributeValue("name");
                        String value = itemElm.attributeValue("value");
                        // Skipped unless both name and value are non-empty; only the name goes to
                        // the listener.
                        if( name == null || name.isEmpty() || value == null || value.isEmpty() ) {
                            continue;
                        }else {
                            mInstance.listener.onDelParam(name);
                            ret = true;
                        }
                    } else if( cmd.equalsIgnoreCase("openurl") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String url = itemElm.attributeValue("url");
                        if( url == null || url.equals("") ) {
                            continue;
                        }else {
                            mInstance.listener.onOpenUrl(url);
                            ret = true;
                        }
                    } else if( cmd.equalsIgnoreCase("marquee") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String title = itemElm.attributeValue("title");
                        String content = itemElm.attributeValue("content");
                        // Numeric attributes are converted by StringUtil.string2int before they
                        // are passed on.
                        int fontSize = StringUtil.string2int(itemElm.attributeValue("fontSize"));
                        String fontColor = itemElm.attributeValue("fontColor");
                        int speed = StringUtil.string2int(itemElm.attributeValue("speed"));
                        int loop = StringUtil.string2int(itemElm.attributeValue("loop"));
                        int duration = StringUtil.string2int(itemElm.attributeValue("duration"));

                        mInstance.listener.onMarquee(title, content, fontSize, fontColor, speed, loop, duration);
                        ret = true;
                    } else if( cmd.equalsIgnoreCase("alertmsg") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        // Title and content are passed as read, including null when an attribute
                        // is missing.
                        String title = itemElm.attributeValue("title");
                        String content = itemElm.attributeValue("content");
                        mInstance.listener.onAlertmsg(title, content);
                        ret = true;
                    } else if( cmd.equalsIgnoreCase("message") ) {
                        // 验证，匹配user
                        String userid = itemElm.attributeValue("user");
                        // Filtered by user rather than peer_id: a missing attribute, "*" or the
                        // logged-in user passes.
                        if( userid != null && !userid.equals(user) && !userid.equals("*")) {
                            Log.i(TAG, "user not match, nmp command unvalid!");
                            continue;
                        }

                        String title = itemElm.attributeValue("title");
                        String content = itemElm.attributeValue("content");

                        mInstance.listener.onMessage(title, content);
                        ret = true;
                    } else if( cmd.equalsIgnoreCase("assignuser") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String userid = itemElm.attributeValue("user");
                        String password = itemElm.attributeValue("password");
                        // User and password are passed as read, without checks.
                        mInstance.listener.onAssignUser(userid, password);
                        ret = true;
                    }
                    else if( cmd.equalsIgnoreCase("mediaplay") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String url = itemElm.attributeValue("url");
                        // url is passed as read and may be null.
                        mInstance.listener.onMediaPlay(url);
                    } else if( cmd.equalsIgnoreCase("mediastop") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        mInstance.listener.onMediaStop();
                        ret = true;
                    } else if( cmd.equalsIgnoreCase("upgrade") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        String url = itemElm.attributeValue("url");
                        // url is passed as read and may be null.
                        mInstance.listener.onUpgrade(url);
                        ret = true;
                    } else if(cmd.equalsIgnoreCase("restart") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        mInstance.listener.onRestart();
                        ret = true;
                    } else if(cmd.equalsIgnoreCase("standby") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        mInstance.listener.onStandby();
                        ret = true;
                    } else if(cmd.equalsIgnoreCase("wakeup") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        mInstance.listener.onWakeup();
                        ret = true;
                    } else if(cmd.equalsIgnoreCase("shutdown") ) {
                        // 验证，匹配term
                        String peerId = itemElm.attributeValue("peer_id");
                        if( peerId != null && !peerId.equals(terminal_id) && !peerId.equals("*")) {
                            Log.i(TAG, "peerId not match, nmp command unvalid!");
                            continue;
                        }

                        mInstance.listener.onShutDown();
                        ret = true;
                    }
                    else {
                        // Nothing choosed, do nothing
                        continue;
                    }
                }
            } // while end

        } catch (DocumentException e) {
            // Only reading the document throws this, and that happens before any dispatch, so the
            // method then returns false.
            Log.i(TAG, "parse param error");
            e.printStackTrace();
        }

        // Still open only if reading failed before the early close.
        if(read!=null)
            read.close();
        return ret;
    }

    /****
     * 切换OCS
     * @return false,仅一个或无OCS; true,成功
     *
     */
    public static boolean switchOCS() {
        // Cycles through the list, e.g. 3 servers at index 2 wrap to 0; returns false and stays
        // put with a single server.
        if (mInstance.oisList.length > 1) {
            if (mInstance.curOisIdx + 1 >= mInstance.oisList.length) {
            	mInstance.curOisIdx = 0;
            } else {
            	mInstance.curOisIdx++;
            }
            return true;
        }
        return false;
    }

    /**
     * Advances cyclically, e.g. 2 entries at index 1 go to 0; does nothing when getEpgs has not
     * built a list yet.
     */
    public static void switchEPGS() {
        if(mInstance.epgsList == null || mInstance.epgsList.length <= 0) 
            return;

        mInstance.curEpgsIdx = (mInstance.curEpgsIdx + 1) % mInstance.epgsList.length;
        Log.w(TAG, "switchEPGS to " + mInstance.epgsList[mInstance.curEpgsIdx]);
    }

    /**
     * Synchronized on the class, so callers on different threads count correctly; the fourth error
     * resets the count, reports the error and switches EPG server.
     */
    public static synchronized void addEpgsError() {
        if(mInstance != null) {
            mInstance.mEpgsErrorCount ++;
            Log.i(TAG, "addEpgsError " + mInstance.mEpgsErrorCount);
            if(mInstance.mEpgsErrorCount > 3) {
                mInstance.mEpgsErrorCount = 0;
                
                LogsManager.getInstance().sendExceptionEpg();
                switchEPGS();
            }
        }
    }

    /**
     * An interrupted sleep is only printed, so the loops keep polling.
     */
    private static void delay(long ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Posts without the doPost lock and keeps only the status code. No response resets the
     * connection and returns null, and so does an exception.
     */
    private static SoapResponse doPostXJ(String url, String content) {
        SoapResponse ret = null;
        try {
            HttpResponse resp = mInstance.mHelper.doPost(url, content);
            // Reconnecting here leaves the helper usable for the next call, while this one returns
            // null.
            if(resp == null) {
                mInstance.mHelper.disconnect();
                mInstance.mHelper.connect();
            } else {
                ret = new SoapResponse();
                ret.statusCode = resp.getStatusLine().getStatusCode();

            }
        } catch(Exception e) {
            Log.e(TAG, "-------error:" + e.getMessage());
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * Like doPostXJ, but additionally saves a non-empty OMPPWD response header as the password.
     */
    private static SoapResponse doPostCheckXJ(String url, String content) {
        SoapResponse ret = null;
        try {
            HttpResponse resp = mInstance.mHelper.doPost(url, content);
            if(resp == null) {
                mInstance.mHelper.disconnect();
                mInstance.mHelper.connect();
            } else {
                ret = new SoapResponse();
                ret.statusCode = resp.getStatusLine().getStatusCode();

                /* 从响应头取出 OMPPWD，非空时保存 */
                String xJpd = "";
                if(resp.getFirstHeader("OMPPWD") == null) {
                    xJpd = "";
                } else {
                    xJpd = resp.getFirstHeader("OMPPWD").getValue();
                }
                if(!TextUtils.isEmpty(xJpd)) {
                	Parameter.setXjPassword(xJpd);
                }
                Log.i(TAG, "---xJpd:" + (TextUtils.isEmpty(xJpd) ? "" : "***"));
            }
        } catch(Exception e) {
            Log.e(TAG, "-------error:" + e.getMessage());
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * Holds mSyncObj for the whole exchange. On 200 it reads the body, and for login URLs all the
     * login headers as well; on 301 or 302 it keeps only Location. No response resets the
     * connection and returns null, and any exception returns null.
     */
    private static SoapResponse doPost(String url, String content) {
        synchronized (mInstance.mSyncObj) {
            SoapResponse ret = null;
            try {
                HttpResponse resp = mInstance.mHelper.doPost(url, content);
                if(resp == null) {
                    mInstance.mHelper.disconnect();
                    mInstance.mHelper.connect();
                } else {
                   ret = new SoapResponse();
                   ret.statusCode = resp.getStatusLine().getStatusCode();
                   if (ret.statusCode == 200 ) {
                       // The last five characters pick the login call, e.g. ".../ois/user/login"
                       // gives "login" while ".../ois/user/logout" gives "ogout".
                       String method = url.substring(url.length() - 5);
                       if (method != null && method.equalsIgnoreCase("login")) {
                           String auth = resp.getFirstHeader("Token") == null ? "" : resp.getFirstHeader("Token").getValue();
                           if(auth!=null && !auth.equals("")) {
                        	   ret.oisToken = auth;//ocs接口token
                           }
                           auth = resp.getFirstHeader("EPGS-Token") == null ? "" : resp.getFirstHeader("EPGS-Token").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.epgsToken = auth;//epg token 
                           }
                           auth = resp.getFirstHeader("OIS") == null ? "" : resp.getFirstHeader("OIS").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.ois = auth;//ocs列表
                           }
                           auth = resp.getFirstHeader("MPS_HTTP") == null ? "" : resp.getFirstHeader("MPS_HTTP").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.MPS = auth;//mps头
                           }
                           auth = resp.getFirstHeader("SMPAPI_HTTPS") == null ? "" : resp.getFirstHeader("SMPAPI_HTTPS").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.SMPAPI_HTTPS = auth;//当前智能媒资头
                           }
                           auth = resp.getFirstHeader("EPGS") == null ? "" : resp.getFirstHeader("EPGS").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.epgs = auth;//epg列表 
                           }
                           auth = resp.getFirstHeader("LOGS") == null ? "" : resp.getFirstHeader("LOGS").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.logs = auth;
                           }
                           auth = resp.getFirstHeader("UTC") == null ? "" : resp.getFirstHeader("UTC").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   // A non-numeric UTC header throws, and the catch then turns the
                        	   // whole login into a null, failed result.
                        	   ret.utc = Long.parseLong(auth);
                           }
                           auth = resp.getFirstHeader("Epg_Id") == null ? "" : resp.getFirstHeader("Epg_Id").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.epgId = auth;
                           }
                           
                           auth = resp.getFirstHeader("Is_Local") == null ? "" : resp.getFirstHeader("Is_Local").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.isLocal = auth;
                           }
                           auth = resp.getFirstHeader("create_utc") == null ? "" : resp.getFirstHeader("create_utc").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   // As with UTC, a non-numeric value makes the whole call return
                        	   // null.
                        	   ret.create_Utc = Integer.parseInt(auth);
                           }
                           auth = resp.getFirstHeader("group_utc") == null ? "" : resp.getFirstHeader("group_utc").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.group_Utc = Integer.parseInt(auth);
                           }
                           auth = resp.getFirstHeader("group_id") == null ? "" : resp.getFirstHeader("group_id").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.group_Id = auth;
                           }
                           auth = resp.getFirstHeader("Activity_Utc") == null ? "" : resp.getFirstHeader("Activity_Utc").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.Activity_Utc = auth;
                           }
                           auth = resp.getFirstHeader("EPGX") == null ? "" : resp.getFirstHeader("EPGX").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.EPGX = auth;
                           }
                           auth = resp.getFirstHeader("FILES") == null ? "" : resp.getFirstHeader("FILES").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.FILES = auth;
                           }
                           auth = resp.getFirstHeader("mobile") == null ? "" : resp.getFirstHeader("mobile").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.mobile = auth;//登录手机号码
                           }
                           auth = resp.getFirstHeader("OMPPWD") == null ? "" : resp.getFirstHeader("OMPPWD").getValue();
                           if(auth!=null && !auth.equals("")){
                        	   ret.OMPPWD = auth;//账号密码
                           }
                       }
                       BufferedReader reader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent(), "UTF-8"));
                       // Content length is in bytes; when it is unknown or 0 the body is not read
                       // at all.
                       int count = (int) resp.getEntity().getContentLength();
                       if(count > 0 ){
                           // The buffer is capped at 4096 chars and the loop reads until end of
                           // stream, e.g. a 10,000-byte body takes several reads.
                           char[] buf = new char[Math.min(count, 4096)];
                           ret.body = "";
                           while(true) {
                               int size = reader.read(buf, 0, buf.length);
                               if (size < 0 )
                                   break;
                               if( size > 0 ) {
                                   ret.body += String.copyValueOf(buf, 0, size);
                               }
                           }
                       }
                       // Kept on 200 as well, or "" when the header is absent.
                       ret.location = resp.getFirstHeader("Location") == null ? "" : resp.getFirstHeader("Location").getValue();
                       reader.close();
                       Log.i(TAG, "httpsPost success ");
                   } else if (ret.statusCode == 301|| ret.statusCode == 302) {
                       ret.location = resp.getFirstHeader("Location") == null ? "" : resp.getFirstHeader("Location").getValue();
                       Log.i(TAG, "httpsPost 30X " + ret.location);
                   }
                }
            } catch(Exception e) {
                // Any failure, including header parsing or body reading, is reported to callers as
                // no response.
                e.printStackTrace();
                return null;
            }

            return ret;
        }

    }
    
}
