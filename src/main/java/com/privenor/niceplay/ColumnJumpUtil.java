/*
 * Routes a tapped column, described by a ColumnBean, to the screen that shows it.
 * startColumnActivity tests the column id, its type string, its mould id and further ids in a
 * fixed order and acts on the first match. It may start an activity, open a web view with a URL
 * taken from remark2, send the user to the login screen first, or show a confirm dialog that
 * launches another installed app or opens a download page in the browser. The four-argument
 * overload handles the recommend "more" case and otherwise delegates to the three-argument one.
 * getStartColumnActivityIntentWithNewTask follows much of the same order but returns the intent
 * instead of starting it, and the static intentF is the only state shared between calls.
 */
package com.privenor.niceplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.application.MyApplication;
import com.base.config.WebConfig;
import com.base.util.Tools;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.recommend.RcmBaseMoreClickBean;
import com.quabera.interview.InterviewLoginActivity;
import com.quabera.main.ui.CamaraOtherActivity;
import com.quabera.main.ui.FunnyActivity;
import com.quabera.main.ui.Vod2Activity;
import com.quabera.main.ui.VodActivity;
import com.quabera.main.ui.original.OriginalActivity;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.me.ui.WebViewActivityForTianYuan;
import com.quabera.ui.home.HomeSwitch;
import com.quabera.ui.me.LoginActivity;
import com.quabera.ui.weilive.ActivityWeilive;
import com.quabera.video.monitor.VideoMonitorMainActivity;
import com.privenor.children.ChildrenEventActivity;
import com.privenor.fram.SpecialTopicDetailActivityForHome;
import com.privenor.temp.TempAllEventActivity;
import com.privenor.temp.TempHistoryActivity;
import com.privenor.temp.TempleEventActivity;
import com.privenor.tylr.TYLRActivity;

public class ColumnJumpUtil {
	/**
	 * moreType value that sends a "more" click straight to VodActivity with both the column and
	 * the click bean attached.
	 */
	public static final int MORE_TYPE_RCM = 3;
	
	private static final String TAG = "ColumnJumpUtil";
	
	/**
	 * Written by the two dialog branches with the result of getLaunchIntentForPackage; their
	 * button listeners read it only when the button is pressed.
	 */
	private static Intent intentF;
	
	/**
	 * Entry point for "more" clicks: only a non-null moreBean whose type is MORE_TYPE_RCM is
	 * handled here.
	 */
	public static void startColumnActivity(Context context, ColumnBean bean, HomeSwitch mHomeSwitch, RcmBaseMoreClickBean moreBean) {
		Log.i(TAG, "moreBean : " + moreBean);
		// A null moreBean or any other more type goes to the three-argument overload, which never
		// sees moreBean.
		if (moreBean != null && moreBean.getMoreType() == MORE_TYPE_RCM) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(context, VodActivity.class);
			bundle.putSerializable(VodActivity.COLUMNBEAN, bean);

			if(moreBean != null) {
				bundle.putSerializable(VodActivity.MOREBEAN, moreBean);
			}

			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			startColumnActivity(context, bean, mHomeSwitch);
		}
	}
	
	public static void startColumnActivity(final Context context, final ColumnBean bean, final HomeSwitch mHomeSwitch) {
		// Null context or bean makes the call do nothing, with no error.
		if (context == null || bean == null) {
			return;
		}

		Log.i(TAG, "columnid " + bean.getId());
		Log.i(TAG, "column type " + bean.getType());
		Log.i(TAG, "column title " + bean.getTitle());
		Log.i(TAG, "column CategoryId " + bean.getCategoryId());
		Log.i(TAG, "column remark2 " + bean.remark2);

		// These two ids switch the home screen in place and start nothing; without a HomeSwitch
		// they fall through the chain below and end at VodActivity unless a later branch matches.
		if (mHomeSwitch != null) {
			if (bean.getId() == MyApplication.COLUMNID_EVENT) {
				mHomeSwitch.switchTo(2);
				return;
			} else if (bean.getId() == MyApplication.COLUMNID_MISSHOME) {
				mHomeSwitch.switchTo(3);
				return;
			}
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Branch order decides the target: earlier id checks beat later type checks, so a WEILIVE
		// column of type "K" still opens ActivityWeilive, with no extras.
		if (bean.getId() == MyApplication.COLUMNID_WEILIVE) {// 微直播
			intent.setClass(context, ActivityWeilive.class);
		} else if ("K".equalsIgnoreCase(bean.getType())) {
			// Type "K" starts ColumnListActivity at once and returns, skipping the shared start at
			// the end.
			intent.setClass(context, ColumnListActivity.class);
			bundle.putSerializable(ColumnListActivity.COLUMN_ID_KEY, bean);
			intent.putExtras(bundle);
			context.startActivity(intent);
			return;
		} else if ("L".equalsIgnoreCase(bean.getType())) {
			Intent i = new Intent(context, WebViewActivity.class);
			try {
				if (!TextUtils.isEmpty(bean.remark2)) {
					if (bean.remark2.contains("url=")) {
						// Here "url=" may appear anywhere in remark2, not only at the start, and
						// the whole string is handed to Tools.getHttpUrlTypeL.
						String url = Tools.getHttpUrlTypeL(bean.remark2);
						// Every '|' in the resulting URL becomes '&', so "a?x=1|y=2" is loaded as
						// "a?x=1&y=2".
						if (url.contains("|")) {
							url = url.replace("|", "&");
						}
						i.putExtra("LoadUrl", url);
					} else if(!TextUtils.isEmpty(bean.remark2)){
						i.putExtra("LoadUrl", bean.remark2);
					}
				}
			} catch (Exception e) {
				// A failure while parsing is only logged; the web view still starts, without a
				// LoadUrl extra.
				Log.v(TAG, e.getMessage());
			}
			// Title and ITEM_EXTRA are set on every web-view intent, whether or not LoadUrl was
			// found.
			i.putExtra("name", bean.getTitle());
			i.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
			context.startActivity(i);
			return;
		} else if(bean.getId() == MyApplication.COLUMNID_YI_LIVE){
			intent.setClass(context, ColumnActivity.class);
			bundle.putSerializable(ColumnActivity.COLUMN_ID_KEY, bean);
			intent.putExtras(bundle);
			context.startActivity(intent);
			return;
		} else if(bean.getId() == MyApplication.COLUMNID_TIANYUANGO){
			// Unlike type "L", remark2 must start with "url=" here, the remainder is used as is
			// with no '|' replacement, and another web view class is opened.
			Intent i = new Intent(context, WebViewActivityForTianYuan.class);
			try {
				if (!TextUtils.isEmpty(bean.remark2)) {
					if (bean.remark2.startsWith("url=")){
						// split only at the first '=' so the URL's own query string is kept
						String [] arrays = bean.remark2.split("=", 2);
						if (!TextUtils.isEmpty(arrays[1])) {
							i.putExtra("LoadUrl", arrays[1]);
							
						}
					}else{
						if(!TextUtils.isEmpty(bean.remark2)){
							i.putExtra("LoadUrl", bean.remark2);
						}
					}
				}
			} catch (Exception e) {
				Log.v(TAG, e.getMessage());
			}
			i.putExtra("name", bean.getTitle());
			i.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
			context.startActivity(i);
			return;
		}else if (bean.getTypeColumn() == 5) {
			Intent i = new Intent(context, WebViewActivity.class);
			try {
				if(!TextUtils.isEmpty(bean.remark2)){
					if(bean.remark2.startsWith("url=")){
						// split only at the first '=' so the URL's own query string is kept
						String [] arrays = bean.remark2.split("=", 2);
						if (!TextUtils.isEmpty(arrays[1])) {
							i.putExtra("LoadUrl", arrays[1]);
						}
					}else{
						if(!TextUtils.isEmpty(bean.remark2)){
							i.putExtra("LoadUrl", bean.remark2);
						}
					}
				}	
			} catch (Exception e) {
				Log.v(TAG, e.getMessage());
			}
			i.putExtra("name", bean.getTitle());
			i.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
			context.startActivity(i);
			return;
		} else if(bean.getId() == MyApplication.COLUMNID_EVENT_FARILY) {
			try {
				// For this id, a dialog asks before leaving the app; nothing is started until the
				// user presses a button.
				AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
				PackageManager packageManager = context.getPackageManager();
				intentF = packageManager.getLaunchIntentForPackage("com.cn21.ecloud.family");
				
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher activity, which selects the download prompt below.
				if(intentF != null) {
					
					builder.setMessage("正在请求打开家庭云APP，是否进行打开？").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							context.startActivity(intentF);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					})
					.show();
					builder.create();
					return;
				} else {
					builder.setMessage("尊敬的用户你好，当前没有安装家庭云APP，是否需要下载？").setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The positive button opens the download page with
									// ACTION_VIEW, so the system browser or another URL handler
									// takes it.
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://home.cloud.189.cn/"));  
									context.startActivity(i); 
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							})
							.show();
					builder.create();
					return;
				}
			} catch(Exception e) {
				// Any exception while building or showing the dialog is printed and the method
				// returns without starting anything.
				e.printStackTrace();
				return;
			}
		} else if (bean.getId() == MyApplication.COLUMNID_EVENT_HIS) {
			intent.setClass(context, TempHistoryActivity.class);
			bundle.putSerializable("columnbean", bean);
			intent.putExtras(bundle);
		} else if(bean.getId() == MyApplication.COLUMNID_CAMERA_OTHER) {
			// When the current user equals the default user value, the login screen opens instead
			// of the camera screen.
			if(DefaultParam.user.equals(Parameter.getUser())){
				Intent intent22 = new Intent(context, LoginActivity.class);
				context.startActivity(intent22);
				return;
			}
			context.startActivity(new Intent(context,CamaraOtherActivity.class));
			return;
		} else if(bean.getId() == MyApplication.COLUMNID_CAMERA){
			if(DefaultParam.user.equals(Parameter.getUser())){
				Intent intent22 = new Intent(context, LoginActivity.class);
				context.startActivity(intent22);
				return;
			}
			context.startActivity(new Intent(context,VideoMonitorMainActivity.class));
			return;
			
		} else if(bean.getId() == MyApplication.COLUMNID_WIFI_CHECK) {
			// Same ask-then-launch-or-download flow as the dialog branch above, for another
			// package and download page.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
				PackageManager packageManager = context.getPackageManager();
				intentF = packageManager.getLaunchIntentForPackage("com.wanwei.zhuangwei.wifiqualityevaluation");
				
				if(intentF != null) {
					
					builder.setMessage("正在请求打开智能组网评测，是否进行打开？").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							context.startActivity(intentF);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					})
					.show();
					builder.create();
					return;
				} else {
					builder.setMessage("尊敬的用户你好，当前没有安装智能组网评测，是否需要下载？").setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://zhjt.msjbm.cn/"));  
									context.startActivity(i); 
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							})
							.show();
					builder.create();
					return;
				}
			} catch(Exception e) {
				e.printStackTrace();
				return;
			}
		
		} 
		else if ("J".equalsIgnoreCase(bean.getType()) || "JC".equals(bean.getType()) || "JB".equals(bean.getType())) {
			intent.setClass(context, ChildrenEventActivity.class);
			bundle.putSerializable("columnbean", bean);
			intent.putExtras(bundle);
		} else if ("JA".equalsIgnoreCase(bean.getType())) {
			intent.setClass(context, TYLRActivity.class);
			bundle.putSerializable("columnbean", bean);
			intent.putExtras(bundle);
		} else if (("E".equalsIgnoreCase(bean.getType()))
				&& !TextUtils.isEmpty(bean.getCategoryId())) {
			intent.setClass(context, SpecialTopicDetailActivityForHome.class);
			bundle.putSerializable("columnbean", bean);
			intent.putExtras(bundle);
		}
        else if(bean.mouldId!=0){
            Intent intent1= new Intent();
    		Bundle bundle1 = new Bundle();
        	intent1.setClass(context, TempleEventActivity.class);
    		bundle1.putSerializable("columnbean", bean);
    		// The key is stored with a null value, so the receiver finds the key present but reads
    		// null.
    		bundle1.putSerializable("listBean", null);
            intent1.putExtras(bundle1);       	
    		context.startActivity(intent1);			
    		return;
        }
		else if (bean.getId() == MyApplication.COLUMNID_EVENT_ALL) {
			intent.setClass(context, TempAllEventActivity.class);
			bundle.putSerializable("columnbean", bean);
			intent.putExtras(bundle);
		 	
		} else if (bean.getId() == MyApplication.COLUMNID_ORIGINAL || bean.getId() == MyApplication.COLUMNID_NEWS) {
			// Original and news columns share one screen and the same "columnbean" key.
			intent.setClass(context, OriginalActivity.class);
			bundle.putSerializable("columnbean", bean);
			intent.putExtras(bundle);
		} else if (bean.getId() == MyApplication.COLUMN_VOD || bean.getId() == MyApplication.COLUMN_TV
				|| bean.getId() == MyApplication.COLUMNID_VIP) {
			// isSlider picks Vod2Activity; both screens read the bean under
			// VodActivity.COLUMNBEAN.
			if (bean.isSlider) {
				intent.setClass(context, Vod2Activity.class);
				bundle.putSerializable(VodActivity.COLUMNBEAN, bean);
				intent.putExtras(bundle);
			} else {
				intent.setClass(context, VodActivity.class);
				bundle.putSerializable(VodActivity.COLUMNBEAN, bean);
				intent.putExtras(bundle);
			}
		} else if (bean.getId() == MyApplication.COLUMNID_INTERVIEW) {
			// Same default-user check as the camera branches: the login screen opens first,
			// otherwise the interview login screen.
			if (DefaultParam.user.equals(Parameter.getUser())) {
				Intent intent22 = new Intent(context, LoginActivity.class);
				context.startActivity(intent22);
				return;
			} else {
				context.startActivity(new Intent(context, InterviewLoginActivity.class));
				return;
			}
		} else if (bean.getId() == MyApplication.COLUMNID_FUNNY) {
			intent.setClass(context, FunnyActivity.class);
			bundle.putSerializable("columnbean", bean);
			intent.putExtras(bundle);
		} else {
			// Any column not matched above opens VodActivity with its bean.
			intent.setClass(context, VodActivity.class);
			bundle.putSerializable(VodActivity.COLUMNBEAN, bean);
			intent.putExtras(bundle);
		}
		
		// Single start for the branches above that only filled in intent and bundle; branches that
		// start their own intent or show a dialog returned earlier.
		context.startActivity(intent);
	}
	
    /**
     * Returns the intent startColumnActivity would start for most columns, or null when context or
     * bean is null, so callers must check.
     */
    public static Intent getStartColumnActivityIntentWithNewTask(Context context, ColumnBean bean, HomeSwitch mHomeSwitch) {

        if (context == null || bean == null) {
            return null;
        }

        Log.i(TAG, "columnid " + bean.getId());
        Log.i(TAG, "column type " + bean.getType());
        Log.i(TAG, "column title " + bean.getTitle());
        Log.i(TAG, "column CategoryId " + bean.getCategoryId());

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // No home switching and no dialog, tianyuan or typeColumn 5 branches exist here, so such
        // columns reach the later branches and end at VodActivity unless one of them matches.
        if (bean.getId() == MyApplication.COLUMNID_WEILIVE) {// 微直播
            intent.setClass(context, ActivityWeilive.class);
        } else if ("K".equalsIgnoreCase(bean.getType())) {
            intent.setClass(context, ColumnListActivity.class);
            bundle.putSerializable(ColumnListActivity.COLUMN_ID_KEY, bean);
            intent.putExtras(bundle);
        } else if ("L".equalsIgnoreCase(bean.getType())) {
            Intent i = new Intent(context, WebViewActivity.class);
            try {
                if (!TextUtils.isEmpty(bean.remark2)){
                    if (bean.remark2.contains("url=")) {
                        String url = Tools.getHttpUrlTypeL(bean.remark2);
                        if (url.contains("|")) {
                            url = url.replace("|", "&");
                        }
                        i.putExtra("LoadUrl", url);
                    }else{
                        if(!TextUtils.isEmpty(bean.remark2)){
                            i.putExtra("LoadUrl", bean.remark2);
                        }
                    }
                }

            } catch (Exception e) {
                Log.v(TAG, e.getMessage());
            }
            i.putExtra("name", bean.getTitle());
            i.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
            // The web-view intent is returned directly, built with the same remark2 parsing and
            // extras as in startColumnActivity.
            return i;
        } else if(bean.getId() == MyApplication.COLUMNID_YI_LIVE){
            intent.setClass(context, ColumnActivity.class);
            bundle.putSerializable(ColumnActivity.COLUMN_ID_KEY, bean);
            intent.putExtras(bundle);
        } else if (bean.getId() == MyApplication.COLUMNID_EVENT_HIS) {
            intent.setClass(context, TempHistoryActivity.class);
            bundle.putSerializable("columnbean", bean);
            intent.putExtras(bundle);
        } else if(bean.getId() == MyApplication.COLUMNID_CAMERA){
            // Default-user check returns the login intent instead of the camera one.
            if(DefaultParam.user.equals(Parameter.getUser())){
                Intent intent22 = new Intent(context, LoginActivity.class);
                return intent22;
            }
            return new Intent(context,VideoMonitorMainActivity.class);
        } else if ("J".equalsIgnoreCase(bean.getType()) || "JC".equals(bean.getType()) || "JB".equals(bean.getType())) {
            intent.setClass(context, ChildrenEventActivity.class);
            bundle.putSerializable("columnbean", bean);
            intent.putExtras(bundle);
        } else if ("JA".equalsIgnoreCase(bean.getType())) {
            intent.setClass(context, TYLRActivity.class);
            bundle.putSerializable("columnbean", bean);
            intent.putExtras(bundle);
        } else if (("E".equalsIgnoreCase(bean.getType()))
                && !TextUtils.isEmpty(bean.getCategoryId())) {
            intent.setClass(context, SpecialTopicDetailActivityForHome.class);
            bundle.putSerializable("columnbean", bean);
            intent.putExtras(bundle);
        }
        else if(bean.mouldId!=0){
            Intent intent1= new Intent();
            Bundle bundle1 = new Bundle();
            intent1.setClass(context, TempleEventActivity.class);
            bundle1.putSerializable("columnbean", bean);
            bundle1.putSerializable("listBean", null);
            intent1.putExtras(bundle1);
            return intent1;
        }
        else if (bean.getId() == MyApplication.COLUMNID_EVENT_ALL ) {
            intent.setClass(context, TempAllEventActivity.class);
            bundle.putSerializable("columnbean", bean);
            intent.putExtras(bundle);

        } else if (bean.getId() == MyApplication.COLUMNID_ORIGINAL ) {
            intent.setClass(context, OriginalActivity.class);
            bundle.putSerializable("columnbean", bean);
            intent.putExtras(bundle);
        } else if (bean.getId() == MyApplication.COLUMN_VOD || bean.getId() == MyApplication.COLUMN_TV
                || bean.getId() == MyApplication.COLUMNID_VIP) {
            if (bean.isSlider) {
                intent.setClass(context, Vod2Activity.class);
                bundle.putSerializable(VodActivity.COLUMNBEAN, bean);
                intent.putExtras(bundle);
            } else {
                intent.setClass(context, VodActivity.class);
                bundle.putSerializable(VodActivity.COLUMNBEAN, bean);
                intent.putExtras(bundle);
            }
        } else if (bean.getId() == MyApplication.COLUMNID_INTERVIEW) {
            if (DefaultParam.user.equals(Parameter.getUser())) {
                Intent intent22 = new Intent(context, LoginActivity.class);
                return intent22;
            } else {
                return new Intent(context, InterviewLoginActivity.class);
            }
        } else if (bean.getId() == MyApplication.COLUMNID_FUNNY) {
            intent.setClass(context, FunnyActivity.class);
            bundle.putSerializable("columnbean", bean);
            intent.putExtras(bundle);
        } else {
            intent.setClass(context, VodActivity.class);
            bundle.putSerializable(VodActivity.COLUMNBEAN, bean);
            intent.putExtras(bundle);
        }
        // Every branch that only filled in intent and bundle returns it from here.
        return intent;
    }

}
