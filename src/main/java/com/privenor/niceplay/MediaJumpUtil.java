/*
 * Sends a MediaBean to the screen that opens it. A bean in the VR column goes to the panorama
 * player after a device check and a background detail fetch. A web recommendation or meta 20 goes
 * to WebViewActivity, and everything else goes to PlayerActivity with the bean as the "MediaBean"
 * extra. A static isGetting flag keeps at most one VR detail fetch running, and the flag is
 * cleared when that fetch's result arrives.
 */
package com.privenor.niceplay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.base.application.MyApplication;
import com.base.config.WebConfig;
import com.base.player.media.UrlUtil;
import com.base.util.SWToast;
import com.bestv.app.panorama.VideoViewPanorama;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.recommend.RecommendManager;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.ui.home.PlayerActivity;
import com.privenor.niceplay.uhd.R;

public class MediaJumpUtil {
    private final static String TAG = "MediaJumpUtil";
    /**
     * While set, further VR requests are dropped rather than queued, until onPostExecute clears
     * it.
     */
    private static boolean isGetting = false;
    /**
     * Exact Build.MODEL values refused for VR whatever their screen.
     */
    private static final String[] STRINGS_MODEL = {
            "HUAWEI NXT-CL00",
            "HUAWEI MT7-TL10"};

    /**
     * 打开播放的默认方式，根据MediaBean的参数判断是直接播放还是跳转指定页面
     * @param context
     * @param mediaBean
     */
    public static void startPlayMediaBean( Context context, MediaBean mediaBean){
        if(context == null || mediaBean == null){
            return;
        }

		// Order matters. The VR column is checked before type 4 and meta 20, so a bean that matches
		// several conditions goes to VR.
		if(mediaBean.getColumnId() == MyApplication.COLUMNID_VR){
			startPlayVR(context,mediaBean);
		}else if(mediaBean.getType() == RecommendManager.TYPE_WEB){ //推荐页
            Intent mIntent = new Intent();
            // A web recommendation uses the bean's recommendation URL, while meta 20 uses its
            // first UrlBean's URL. Both open in WebViewActivity tagged as AD.
            String url = mediaBean.getRcmUrl();
            mIntent.setClass(context, WebViewActivity.class);
            mIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
            mIntent.putExtra("LoadUrl", url);
            mIntent.putExtra("name", mediaBean.getTitle());
            context.startActivity(mIntent);
        }else if(mediaBean.getMeta() == 20){
            Intent mIntent = new Intent();
            // Stays empty when the bean has no URLs or the first entry is null.
            String url = "";
            if(mediaBean.getUrls() != null && mediaBean.getUrls().size() > 0){
                UrlBean urlBean = mediaBean.getUrls().get(0);
                if(urlBean != null){
                    url = urlBean.getUrl();
                }
            }
            mIntent.setClass(context, WebViewActivity.class);
            mIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
            mIntent.putExtra("LoadUrl", url);
            mIntent.putExtra("name", mediaBean.getTitle());
            context.startActivity(mIntent);
        }else{
        	//PlayerActivity
            Intent intent = new Intent(context,PlayerActivity.class);
            intent.putExtra("MediaBean", mediaBean);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the player intent without starting it. FLAG_ACTIVITY_NEW_TASK lets the caller start
     * it from a context outside an activity task. Returns null for a null context or bean.
     */
    public static Intent startPlayMediaBeanWithFlag(Context context, MediaBean mediaBean) {
        if (context == null || mediaBean == null) {
            return null;
        }
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MediaBean", mediaBean);
        return intent;
    }

	public static void startPlayVR(Context context, final MediaBean mediaBean) {
        boolean isEnable = false;
        for (String model : STRINGS_MODEL) {
            if(model.equals(Build.MODEL)) {
                isEnable = true;
                break;
            }
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Log.i(TAG, "dm.heightPixels = " + dm.heightPixels + ",dm.widthPixels = " + dm.widthPixels+",dm.xdpi = "+dm.xdpi+",dm.ydpi ="+dm.ydpi + "," + Build.MODEL);
        // Listed models and low-spec screens cannot play VR
        if(isEnable || dm.heightPixels < 1080 || dm.widthPixels < 1080 || dm.xdpi < 360 || dm.ydpi < 360){
            SWToast.getToast().toast("您的手机配置过低, 无法观看VR节目",false);
            return;
        }

        getMediaDetail(context,mediaBean);

    }

	private static void getMediaDetail(final Context context,final MediaBean mediaBean){
	    // A call made while a fetch is pending returns without any message.
	    if(!isGetting){
	        isGetting = true;
	        MediaTask mediaTask = new MediaTask(context,mediaBean);
	        mediaTask.execute(new String[0]);
        }
    }

    private static class MediaTask extends AsyncTask<String,Integer,MediaBean>{
	    private Context context;
	    private MediaBean mediaBean;
        public MediaTask(Context context, MediaBean mediaBean) {
            this.context = context;
            this.mediaBean = mediaBean;
        }

        @Override
        protected MediaBean doInBackground(String... params) {
            // Fetches the full detail by column and id in the current language, because the bean
            // passed in may lack playable URLs.
            MediaBean mediaBean = MediaManager.detail(this.mediaBean.getColumnId(),
                    this.mediaBean.getId(),
                        0,
                        0,
                        null,
                        Parameter.getLanguage());
            return mediaBean;
        }

        @Override
        protected void onPostExecute(MediaBean mediaBean) {
            super.onPostExecute(mediaBean);
            // Cleared before the null check, so a failed fetch does not block later VR requests.
            isGetting = false;
            if (mediaBean == null){
                Log.e(TAG, " urlBean == null");
                return;
            }

            if(mediaBean.getUrls() == null || mediaBean.getUrls().size() == 0){
                SWToast.getToast().toast(R.string.payer_url_none, true);
            }else{
                UrlBean urlBean = mediaBean.getUrls().get(0);
                if(null != urlBean){
                    if (urlBean.getUrl().startsWith("mop://")) {
                        String url = UrlUtil.mopUrl2RealUrl(mediaBean, urlBean, null, 0, false, null, -1);
                        if (TextUtils.isEmpty(url)) {
                            Log.e(TAG, " url == null");
                        } else {
                            Log.i(TAG, "url = " + url);
                            // The panorama player reads its URL from this static field rather than
                            // from the intent, so the field must be set before startActivity.
                            VideoViewPanorama.videoUrl = url;
                            Intent mIntent = new Intent(context, com.example.bestvplayerpanorama.PlayerActivity.class);
                            context.startActivity(mIntent);
                        }
                    }
                }else{
                    Log.e(TAG, " urlBean == null");
                }
            }
        }
    }


}
