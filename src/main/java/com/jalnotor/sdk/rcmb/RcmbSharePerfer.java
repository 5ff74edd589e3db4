/*
 * Stores and restores the home column list in the private SharedPreferences file "rcmblist". The
 * list is written with Java object serialization and kept as a Base64 string under a key built
 * from "home_column_list", the EPG name and the EPGS host without its port, so each EPG and server
 * pair has its own entry. Both methods must see the same Parameter and SoapClient values for a
 * saved list to be found again.
 */
package com.jalnotor.sdk.rcmb;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.base.util.SWToast;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class RcmbSharePerfer {
	private static final String TAG = "RcmbSharePerfer";
	
	private static final String KEY_NAME = "home_column_list";
	private static final String KEY_LIST = "rcmblist";
    public static ArrayList<ColumnBean> getColumnList() {
        SharedPreferences preferences = SWToast.getToast().getAppContext().getSharedPreferences(KEY_LIST,
                Context.MODE_PRIVATE);
        ArrayList<ColumnBean> bean = null;
        try
        {
            // For an EPGS value "host:8080" only "host" is used, giving "home_column_list_"
            // followed by the EPG name and "host".
            String key = Parameter.getEpg() + SoapClient.getEpgs().split(":")[0];
            key = KEY_NAME + "_" + key;
            Log.i(TAG, "getColumnList key " + key);
            // Any failure to decode or deserialize, including a missing entry whose placeholder
            // "0" is not a serialized list, is logged and returns null.
            String str = preferences.getString(key, "0");
            bean = String2List(str);
        }
        catch (Exception e){
            Log.e(TAG, "e " + e.toString());
        }
        return bean;
    }

    public static void saveList(ArrayList<ColumnBean> columnList) {
        SharedPreferences preferences = SWToast.getToast().getAppContext().getSharedPreferences(KEY_LIST,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Only IOException is caught here, for example when a list element cannot be serialized;
        // commit writes synchronously.
        try {
            String key = Parameter.getEpg() + SoapClient.getEpgs().split(":")[0];
            key = KEY_NAME + "_"+ key;
            Log.i(TAG, "saveList key " + key);
            edit.putString(key, list2String(columnList));
            edit.commit();
        } catch (IOException e) {
            Log.e(TAG, "e " + e.toString());
        }
    }

    private static String list2String(ArrayList<ColumnBean> columnList) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(columnList);
        // Base64.DEFAULT inserts line breaks, which String2List accepts because it decodes with
        // the same flag.
        String SceneListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return SceneListString;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<ColumnBean> String2List(String SceneString) throws StreamCorruptedException, IOException,
            ClassNotFoundException {
        byte[] mobileBytes = Base64.decode(SceneString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        ArrayList<ColumnBean> bean = (ArrayList<ColumnBean>)objectInputStream.readObject();
        objectInputStream.close();
        return bean;
    }
    
}
