package com.jalnotor.sdk.other;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;

import org.json.JSONObject;

public class OtherDataUtil {

    private static final String TAG = "OtherDataUtil";

    /**
     * Posts MainSn, ReturnCode and Message as a JSON body to the SMPL setting + "euhd/validate". A
     * missing response, a non-200 status or a code other than 100 each yield a bean with the
     * generic retry message. Null is returned only when an exception is thrown while building,
     * sending or parsing.
     */
    public static CheckResultBean checkEuhdAccount(String mainSn, String returnCode, String message) {
        String requestUrl = Parameter.getSmpl() + "euhd/validate";
        Log.i(TAG, "checkEuhdAccount request Url: " + requestUrl);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MainSn", mainSn);
            jsonObject.put("ReturnCode", returnCode);
            jsonObject.put("Message", message);

            Log.i(TAG, "checkEuhdAccount res params " + jsonObject.toString());

            UtilHttps.ResponseData resultData = UtilHttps.executePost(requestUrl, jsonObject.toString());
            CheckResultBean bean = new CheckResultBean();
            if (resultData == null) {
                bean.setMESSAGE("校验异常，请重试");
                Log.i(TAG, "checkEuhdAccount response resultData is null ");
                return bean;
            } else {
                Log.i(TAG, "checkEuhdAccount response str: " + resultData.MsgData);
            }

            if (resultData.StatusData != 200) {
                bean.setCode(resultData.StatusData);
                bean.setMESSAGE("校验异常，请重试");
                return bean;
            }

            String result = resultData.MsgData;
            Log.i(TAG, "checkEuhdAccount result str: " + result);
            JSONObject resultObject = new JSONObject(result);
            // optInt gives 0 when "code" is absent or not numeric, which falls into the failure
            // branch.
            int code = resultObject.optInt("code");
            Log.i(TAG, "checkEuhdAccount result code: " + code);
            bean.setCode(code);

            if (100 == code) {
                String data = resultObject.optString("data");
                // "data" must itself hold JSON object text. If it is absent, optString returns an
                // empty string, the constructor throws, and the method returns null.
                JSONObject dataObject = new JSONObject(data);
                String checkResult = dataObject.optString("MESSAGE");
                String checkCode = dataObject.optString("RETURNCODE");
                bean.setMESSAGE(checkResult);
                bean.setRETURNCODE(checkCode);
                return bean;
            } else {
                bean.setCode(code);
                bean.setMESSAGE("校验异常，请重试");
                return bean;
            }

        } catch (Exception e) {
            Log.i(TAG, "checkEuhdAccount exception: " + e.toString());
        }

        return null;
    }

    public static void reportPlayMediaInfo(String mediaId, String columnId, String metaId, String serial
            , String title, String imageUrl, String playRate, String duration
            , String code, String categoryId, String backUtc) {

        // Empty or null values for these three are sent as the literal text "null", so each key
        // always carries a value. The title and the picture address are URL-encoded; the other
        // parameters are appended as given.
        if (TextUtils.isEmpty(code)) {
            code = "null";
        }

        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "null";
        }

        if (TextUtils.isEmpty(backUtc)) {
            backUtc = "null";
        }

        String reqUrl = (Parameter.get("playlog") != null ? Parameter.get("playlog") : "http://203.0.113.11:8080") + "/epgx/playlogupload/send?";
        // playUtc is taken at send time, in milliseconds since the epoch, rather than passed in.
        reqUrl += "userId=" + Parameter.getUser() + "&mediaId=" + mediaId + "&columnId=" + columnId
                + "&metaId=" + metaId + "&serial=" + serial + "&title=" + Uri.encode(title)
                + "&playUtc=" + System.currentTimeMillis() + "&imageUrl=" + Uri.encode(imageUrl)
                + "&playRate=" + playRate + "&duration=" + duration
                + "&code=" + code + "&categoryId=" + categoryId
                + "&backUtc=" + backUtc
                + "&token=YOUR_TOKEN";

        Log.i(TAG, "reportPlayMediaInfo request Url: " + reqUrl);
        // The response is only logged, so the caller never learns whether the upload succeeded.
        String result = UtilHttps.executeGet(reqUrl, null);
        Log.i(TAG, "reportPlayMediaInfo result: " + result);
    }

}
