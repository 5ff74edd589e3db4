/*
 * Fetches a remote XML settings file into the app cache, parses it into a ConfigData and pushes
 * selected values into upload limits and Parameter URLs. init records the cache path and the
 * package version name, then starts ConfigTask. Its background step calls downLoad to replace the
 * local file, then getConfigDate, which parses the file once through parse and caches the result
 * in a static field. init must run first, because both the download target and the lookup read the
 * path it sets.
 */
package com.base.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.base.application.MyApplication;
import com.base.upload.media.manager.UploadManager;
import com.jalnotor.sdk.param.Parameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigUtilManager {

    private static final String TAG = "ConfigUtilManager";

    /**
     * Parsed result shared by all callers. It is filled on the first successful lookup and never
     * reset, so a later download does not change what getConfigDate returns.
     */
    private static ConfigData mConfigData;
    private static ConfigUtilManager configUtilManager;
    private String version = "";

    private ConfigUtilManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ConfigUtilManager getInstance() {
        if (configUtilManager == null) {
            configUtilManager = new ConfigUtilManager();
        }
        return configUtilManager;
    }

    /**
     * Cache directory for the settings file. It ends in a slash so a file name can be appended
     * directly, and it is null until init runs.
     */
    private String path;

    public void init(Context mContext) {

        // This must be set before ConfigTask is built, because its constructor copies this path to
        // create the directory.
        path = MyApplication.CACHE_DIR_FULL + "/privenor/uhd/configme/";

        PackageManager pm = mContext.getPackageManager();
        try {
            // The version name comes from the installed package. If the lookup fails, the
            // exception is only printed and version keeps its empty default.
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "version : " + version);

        // Runs the download and apply steps off the main thread. init returns before they finish,
        // so an early getConfigDate may find no file yet.
        new ConfigTask().execute();
    }

    /**
     * Returns null whenever the file is missing, even if a parsed result is cached. When the file
     * exists, it parses only if nothing is cached yet, so a null result from parse is retried on
     * the next call, while a non-null one is reused from then on.
     */
    public ConfigData getConfigDate() {
        ConfigData t = null;
        File file = new File(path + "config_me.xml");
        if (file.exists()) {
            if (mConfigData == null) {
                mConfigData = parse(path + "config_me.xml");
            }
            if (mConfigData != null) {
                t = mConfigData;
            }
        }
        return t;
    }

    /**
     * Walks the pull-parser events and fills one ConfigData per document. The object is created on
     * START_DOCUMENT, so an exception before that yields null. An exception after that returns
     * whatever fields were filled up to that point, since the catch only logs. Tags not listed are
     * skipped, and a repeated tag calls its setter again, so the last occurrence wins.
     */
    public ConfigData parse(String path) {

        ConfigData config = null;
        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullFactory.newPullParser();
            // The explicit encoding argument fixes decoding to UTF-8.
            parser.setInput(new FileInputStream(new File(path)), "UTF-8");


            int eventType = parser.getEventType();
            String name;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        config = new ConfigData();
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        Log.i(TAG, "name : " + name);
                        // Most tags match case-insensitively. nextText reads the element's text
                        // and leaves the parser on its END_TAG, so the next call to next moves
                        // past it.
                        if ("loginremind_dx_auto".equalsIgnoreCase(name)) {
                            config.setLoginremind_dx_auto(parser.nextText());
                        } else if ("loginremind_dx_get".equalsIgnoreCase(name)) {
                            config.setLoginremind_dx_get(parser.nextText());
                        } else if ("loginremind_no_dx".equalsIgnoreCase(name)) {
                            config.setLoginremind_no_dx(parser.nextText());
                        } else if ("notify_no_wifi".equalsIgnoreCase(name)) {
                            config.setNotify_no_wifi(parser.nextText());
                        } else if ("notify_delay_time".equalsIgnoreCase(name)) {
                            config.setNotify_delay_time(parser.nextText());
                        } else if ("loginremind_no_regis_title".equalsIgnoreCase(name)) {
                            config.setLoginremind_no_regis_title(parser.nextText());
                        } else if ("loginremind_dx_auto_title".equalsIgnoreCase(name)) {
                            config.setLoginremind_dx_auto_title(parser.nextText());
                        } else if ("loginremind_no_dx_title".equalsIgnoreCase(name)) {
                            config.setLoginremind_no_dx_title(parser.nextText());
                        } else if ("notify_no_wifi_title".equalsIgnoreCase(name)) {
                            config.setNotify_no_wifi_title(parser.nextText());
                        } else if ("membership".equalsIgnoreCase(name)) {
                            config.setMembership(parser.nextText());
                        } else if ("flow".equalsIgnoreCase(name)) {
                            config.setFlow(parser.nextText());
                        } else if ("cart".equalsIgnoreCase(name)) {
                            config.setCart(parser.nextText());
                        } else if ("subscrib".equalsIgnoreCase(name)) {
                            config.setSubscrib(parser.nextText());
                        } else if ("feedback".equalsIgnoreCase(name)) {
                            config.setFeedback(parser.nextText());
                        } else if ("check".equalsIgnoreCase(name)) {
                            config.setCheck(parser.nextText());
                        } else if ("multiscreen".equalsIgnoreCase(name)) {
                            config.setMultiscreen(parser.nextText());
                        } else if ("remote".equalsIgnoreCase(name)) {
                            config.setRemote(parser.nextText());
                        } else if ("uploadmedia".equalsIgnoreCase(name)) {
                            config.setUploadmedia(parser.nextText());
                        } else if ("share".equalsIgnoreCase(name)) {
                            config.setShare(parser.nextText());
                        } else if ("advise".equalsIgnoreCase(name)) {
                            config.setAdvise(parser.nextText());
                        } else if ("about".equalsIgnoreCase(name)) {
                            config.setAbout(parser.nextText());
                        } else if ("quality_auto_vod".equalsIgnoreCase(name)) {
                            config.setQuality_auto_vod(parser.nextText());
                        } else if ("quality_auto_live".equalsIgnoreCase(name)) {
                            config.setQuality_auto_live(parser.nextText());
                        } else if ("flow_url".equalsIgnoreCase(name)) {
                            config.setFlow_url(parser.nextText());
                        } else if ("cart_url".equalsIgnoreCase(name)) {
                            config.setCart_url(parser.nextText());
                        } else if ("upload_image_size".equalsIgnoreCase(name)) {
                            // A missing or non-numeric value falls back to a default: 10 for image
                            // size, 100 for video size, 15 for image count and 5 for video count.
                            // For example, the text "abc" makes parseInt throw, and the image size
                            // becomes 10.
                            try {
                                String imageSizeStr = parser.nextText();
                                int imageSize = Integer.parseInt(imageSizeStr);
                                config.setImageSize(imageSize);
                            } catch (Exception e) {
                                config.setImageSize(10);// 设置默认值
                            }
                        } else if ("upload_video_size".equalsIgnoreCase(name)) {
                            try {
                                String videoSizeStr = parser.nextText();
                                int videoSize = Integer.parseInt(videoSizeStr);
                                config.setVideoSize(videoSize);
                            } catch (Exception e) {
                                config.setVideoSize(100);// 设置默认值
                            }
                        } else if ("upload_image_num".equalsIgnoreCase(name)) {
                            try {
                                String imageNumStr = parser.nextText();
                                int imageNum = Integer.parseInt(imageNumStr);
                                config.setImageNum(imageNum);
                            } catch (Exception e) {
                                config.setImageNum(15);// 设置默认值
                            }
                        } else if ("upload_video_num".equalsIgnoreCase(name)) {
                            try {
                                String videoNumStr = parser.nextText();
                                int videoNum = Integer.parseInt(videoNumStr);
                                config.setVideoNum(videoNum);
                            } catch (Exception e) {
                                config.setVideoNum(5);// 设置默认值
                            }
                        } else if ("android_version".equalsIgnoreCase(name)) {
                            config.setAndroid_version(parser.nextText());
                        } else if ("function_guide".equalsIgnoreCase(name)) {
                            config.setFunction(parser.nextText());
                        } else if ("function_guide_url".equalsIgnoreCase(name)) {
                            config.setFunction_url(parser.nextText());
                        } else if ("open_menber_content".equalsIgnoreCase(name)) {
                            config.setOpen_menber_content(parser.nextText());
                        } else if ("share_content".equalsIgnoreCase(name)) {
                            config.setShare_content(parser.nextText());
                        } else if ("referrer".equalsIgnoreCase(name)) {
                            config.setReferrer(parser.nextText());
                        } else if ("message_center".equalsIgnoreCase(name)) {
                            config.setMessage_center(parser.nextText());
                        } else if ("wifiToMobileContent".equalsIgnoreCase(name)) {
                            config.setWifiToMobileContent(parser.nextText());
                        } else if ("isShowWifiToMobile".equalsIgnoreCase(name)) {
                            // Only the text true, in any letter case, turns the flag on. Any other
                            // text, including empty text, turns it off.
                            config.setShowWifiToMobile("true".equalsIgnoreCase(parser.nextText()));
                        } else if ("isForbidSignUpForUGC".equalsIgnoreCase(name)) {
                            config.setForbidSignUpForUGC("true".equalsIgnoreCase(parser.nextText()));
                        } else if ("video_stream_size".equalsIgnoreCase(name)) {
                            config.setVideo_stream_size(parser.nextText());
                        } else if ("education_video_buy_url".equalsIgnoreCase(name)) {
                            config.setEducation_video_buy_url(parser.nextText());
                        } else if ("broadband_helper".equalsIgnoreCase(name)) {
                            config.setBroadband_helper(parser.nextText());
                        } else if ("isRegisterSucGetGift".equals(name)) {
                            config.setRegister_suc_get_gift(parser.nextText());
                        } else if ("RegisterSucGetGiftBaseUrl".equals(name)) {
                            config.setRegisterSucGetGiftBaseUrl(parser.nextText());
                        } else if ("RegisterSucGetGiftActivityId".equals(name)) {
                            config.setRegisterSucGetGiftActivityId(parser.nextText());
                        } else if ("RegisterSucGetGiftApId".equals(name)) {
                            config.setRegisterSucGetGiftApId(parser.nextText());
                        } else if ("RegisterSucGetGiftKey".equals(name)) {
                            config.setRegisterSucGetGiftKey(parser.nextText());
                        } else if ("guess_like_is_auto_rcmb".equals(name)) {
                            config.setGuess_live_auto_rcmb(parser.nextText());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Advances after every event, including the END_TAG left by nextText, until
                // END_DOCUMENT ends the loop.
                eventType = parser.next();
            }

            Log.i(TAG, "config : " + config);
        } catch (Exception e) {

            e.printStackTrace();

            Log.i(TAG, "e" + e.toString());

        }
        return config;
    }

    /**
     * Writes the response body to config_me.xml in the cache path, and an empty or null URL does
     * nothing. The old file is removed only on status 200, so on any other status or a connection
     * failure the previous copy stays for getConfigDate. Failures are only logged.
     */
    private void downLoad(String url) {
        if (!TextUtils.isEmpty(url)) {
            String st = path + "config_me.xml";
            File file = new File(st);
            Log.i(TAG, "downLoad url = " + url);

            FileOutputStream fs = null;
            InputStream is = null;
            try {
                HttpParams httpParameters = new BasicHttpParams();

                // Connecting and waiting for data are each limited to 10000 ms, so a stalled
                // server ends in an exception that the catch logs.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
                HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                HttpGet request = new HttpGet(url);
                HttpResponse res = httpclient.execute(request);

                Log.i(TAG, "get() StatusCode = " + res.getStatusLine().getStatusCode());
                if (res.getStatusLine().getStatusCode() == 200) {
                    if (file.exists()) {
                        file.delete();
                    }
                    is = res.getEntity().getContent();

                    fs = new FileOutputStream(st);

                    int byteread = 0; // 读取的字节数
                    byte[] buffer = new byte[1204];
                    // Copies until read returns -1 at end of stream. Only the count actually read
                    // is written, so a short final chunk adds no stale bytes from the previous
                    // read.
                    while ((byteread = is.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }


                // Runs whenever the file exists, including an older copy kept after a non-200
                // response.
                if (file.exists()) {
                    Runtime.getRuntime().exec("chmod 777 " + file);
                }

            } catch (Exception e) {

                Log.e(TAG, "Exception e" + e.toString());

            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    // Downloads config_me.xml from the EPG server and applies its upload and URL settings.
    class ConfigTask extends AsyncTask<Void, Void, Void> {

        /**
         * This is the cache directory, not the XML file itself; onPreExecute creates it.
         */
        File file;
        String url;

        ConfigTask() {
            this.file = new File(path);
            // The host is read from Parameter.getEpgs() when the task is built, so a later change
            // to it does not affect this task.
            this.url = "http://" + Parameter.getEpgs() + "/public/apk/config_me.xml";
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the directory exists before the
            // download opens its output file.
            if (!file.exists()) {
                file.mkdirs();
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            downLoad(url);
            ConfigData configData = getConfigDate();
            // Settings are applied only when a result exists and both cart_url and android_version
            // are non-empty. Otherwise the upload limits and Parameter values are left as they
            // were.
            if (configData != null && !TextUtils.isEmpty(configData.getCart_url()) && !TextUtils.isEmpty(configData.getAndroid_version())) {
                String configUrl = configData.getCart_url();
                if (configUrl != null && !"".equals(configUrl)) {
                    Parameter.setUserInfo(true, configUrl);
                }
                // Sizes in the file are in megabytes and become bytes here. For example, the
                // default 100 gives 100 * 1024 * 1024 = 104857600.
                UploadManager.UPLOAD_MAX_VIDEO_SIZE = configData.getVideoSize() * 1024 * 1024;
                UploadManager.UPLOAD_MAX_VIDEO_NUM = configData.getVideoNum();
                UploadManager.UPLOAD_MAX_PHOTO_SIZE = configData.getImageSize() * 1024 * 1024;
                UploadManager.UPLOAD_MAX_PHOTO_NUM = configData.getImageNum();
                // The function guide URL is passed on only when it is present.
                if (!TextUtils.isEmpty(configData.getFunction_url())) {
                    Parameter.setFunctionGuideURL(true, configData.getFunction_url());
                }
            }
            return null;
        }
    }
}
