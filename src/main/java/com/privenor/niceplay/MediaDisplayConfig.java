/*
 * Builds Universal Image Loader display options as static fields in init(), and classifies a
 * MediaBean by getMeta() to pick options and fill an info label. init() must run before any
 * getter, or the getters return null. isLive and isLiveChannel share meta codes 0, 5 and 7, and
 * isLive also accepts 8. setMediaInfo writes an EPG time range, a score or an episode count into a
 * TextView, depending on meta.
 */
package com.privenor.niceplay;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.base.player.live.LiveUtils;
import com.jalnotor.sdk.epg.EPGBean;
import com.jalnotor.sdk.media.MediaBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.privenor.niceplay.uhd.R;

import java.text.SimpleDateFormat;

public class MediaDisplayConfig
{
    /**
     * Formats EPG start and end times as 24-hour hour:minute, for example "20:00-21:30".
     */
    private static SimpleDateFormat	sdf						= new SimpleDateFormat("HH:mm");
    private static DisplayImageOptions	mDisplayConfigVod					= null;
    private static DisplayImageOptions	mDisplayConfigLive				= null;
    private static DisplayImageOptions	mDisplayConfigLiveDetailSmall		= null;
    private static DisplayImageOptions	mDisplayConfigLiveCurOld			= null;
    private static DisplayImageOptions	mDisplayConfigLiveCurNew			= null;

    
    public static void init()
    {
        // The builder keeps the last value set, so the second imageScaleType call replaces
        // EXACTLY_STRETCHED and VOD posters scale with IN_SAMPLE_INT.
        mDisplayConfigVod = new DisplayImageOptions.Builder()
        			.showImageOnLoading(R.drawable.poster_h_bg)
        			.resetViewBeforeLoading(true)
        			.showImageForEmptyUri(R.drawable.poster_h_bg)
        			.showImageOnFail(R.drawable.poster_h_bg)
        			.cacheInMemory(true).cacheOnDisc(true)
        			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        			.bitmapConfig(Bitmap.Config.RGB_565)
        			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        			.build();

        mDisplayConfigLive = new DisplayImageOptions.Builder()
        			.showImageOnLoading(R.drawable.live_curepg)
        			.resetViewBeforeLoading(true)
        			.showImageForEmptyUri(R.drawable.live_curepg)
        			.showImageOnFail(R.drawable.live_curepg)
        			.cacheInMemory(true).cacheOnDisc(true)
        			.considerExifParams(true)
        			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        			.bitmapConfig(Bitmap.Config.RGB_565)
        			.considerExifParams(true)
        			.build();

        // No placeholder drawables are set, so the view is blank while loading, for an empty URI
        // and on failure.
        mDisplayConfigLiveDetailSmall = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build();

        // The view is not reset before loading, so the old picture stays until the new one
        // arrives. Images are cached in memory only, and live_curepg is shown for an empty URI or
        // a failed load.
        mDisplayConfigLiveCurOld = new DisplayImageOptions.Builder()
			.showImageOnLoading(0)
			.showImageOnLoading(null)
			.resetViewBeforeLoading(false)
			.showImageForEmptyUri(R.drawable.live_curepg)
			.showImageOnFail(R.drawable.live_curepg)
			.cacheInMemory(true).cacheOnDisc(false)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build();

        // Same as the Old variant but with no empty-URI or failure drawable.
        mDisplayConfigLiveCurNew = new DisplayImageOptions.Builder()
        .showImageOnLoading(0)
        .showImageOnLoading(null)
			.resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisc(false)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build();
    }

    public static DisplayImageOptions getVodConfig() {   	
        return mDisplayConfigVod;
    }

    public static DisplayImageOptions getLiveConfig() {   	
        return mDisplayConfigLive;
    }
    
    public static DisplayImageOptions getLiveCurConfigOld() {   	
        return mDisplayConfigLiveCurOld;
    }
    public static DisplayImageOptions getLiveCurConfigNew() {   	
        return mDisplayConfigLiveCurNew;
    }


    public static DisplayImageOptions getLiveDetailSmallConfig() {
        return mDisplayConfigLiveDetailSmall;
    }


    /**
     * Meta 0, 5, 7 and 8 get the live options. Every other meta, and a null bean, gets the VOD
     * options.
     */
    public static DisplayImageOptions getConfig(MediaBean bean) {   	
        return isLive(bean) ? getLiveConfig() : getVodConfig();
    }


    /**
     * A null bean counts as not live.
     */
    public static boolean isLive(MediaBean bean){
    	boolean ret = false;
    	if(bean != null){
    		switch(bean.getMeta()){
			case 0:
			case 5:
			case 7:
			case 8:
				ret = true;
				break;
    		}
    	}
    	
		return ret;
    }

    /**
     * Same as isLive except that meta 8 is excluded.
     */
    public static boolean isLiveChannel(MediaBean bean)
    {
        boolean ret = false;
        if(bean != null){
            switch(bean.getMeta()){
                case 0:
                case 5:
                case 7:
                    ret = true;
                    break;
            }
        }

        return ret;
    }


    public static void setMediaInfo(MediaBean bean, TextView textview)
	{
		switch(bean.getMeta()){
        case 0:
        case 5:
        case 7:
        {
            String ret = "";
            if(bean != null)
            {
                // Looks up the current EPG entry by channel id. With no entry the label is set to
                // an empty string.
                EPGBean epgBean = LiveUtils.getCurEpgBean(bean.getId());
                if(epgBean != null){
                    ret = sdf.format(epgBean.getUtcMs()) + "-" + sdf.format(epgBean.getEndUtcMs());
                }
            }
            textview.setText(ret);
            textview.setTextColor(textview.getResources().getColor(R.color.home_media_info));
            break;
        }
		case 1:
        case 3:
        case 6:
            // The score is held in tenths, so 87 gives 87 / 10 = 8 and 87 % 10 = 7, shown as
            // "8.7".
            textview.setText(bean.getScore() / 10 + "." + bean.getScore() % 10);
            textview.setTextColor(textview.getResources().getColor(R.color.score_color));
			break;

		case 2:
			// The series is still airing while total exceeds current. For example, total 40 and
			// current 12 gives the update-to string with 12. Otherwise the all-episodes string is
			// shown with the total.
			if(bean.getTotalSerial() > bean.getCurSerial() ){
				textview.setText(textview.getResources().getString(R.string.home_drama_update_to, bean.getCurSerial()));
			}else{
				textview.setText(textview.getResources().getString(R.string.home_drama_update_all, bean.getTotalSerial()));
			}
			textview.setTextColor(textview.getResources().getColor(R.color.home_media_info));
			break;

		case 4:
			textview.setText(textview.getResources().getString(R.string.home_variety_update, bean.getCurSerial()));
			textview.setTextColor(textview.getResources().getColor(R.color.home_media_info));
			break;

		// Other meta codes leave the text and its color untouched.
		default:
			break;
		}
	}


}
