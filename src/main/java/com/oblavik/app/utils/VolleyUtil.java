/*
 * Sends GET and POST requests through the application's shared Volley queue and builds query URLs.
 * The typed get parses JSON into a class and reports both network and parse failures. The string
 * get and post pass no error listener, so their callbacks hear only successes. buildUrl adds fixed
 * client fields from stored preferences to the caller's map, and formatMap joins them as
 * URL-encoded pairs.
 */
package com.oblavik.app.utils;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VolleyUtil {

    public static <T> void get(String url,Class<T> type,final VolleyCallback<T> callback){

        Log.d("getUrl", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new GsonResponseListener(type,callback), new FailureListener(callback));
        BaseApplication.getInstance().addToRequestQueue(request);

    }


    public static void get(String url,final VolleyCallback<String> callback){

        Log.d("getUrl", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new StringSuccessListener(callback), null);
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public static void post(String url,final Map<String, String> params,final VolleyCallback<String> callback){
        Log.d("getUrl", url);
        ParamsStringRequest request = new ParamsStringRequest(Request.Method.POST, url,new StringResponseListener(callback),null, params);
        BaseApplication.getInstance().addToRequestQueue(request);
    }



    public static String buildUrl(String url){
        return buildUrl(url, null);
    }

    public static String buildUrl(String url, Map<String, Object> params){
        return buildUrl(url, params, false);
    }

    /**
     * Writes into the given map, so after the call the caller's map also holds the added fields.
     * Any caller keys named version, app, channel, os, zgid, token or tokenSource are overwritten.
     * A null map is replaced by a new HashMap.
     */
    public static String buildUrl(String url, Map<String, Object> params, boolean withToken){
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        if (withToken) {
            params.put("token", SystemPreferences.getString("token"));
            params.put("tokenSource", "__android__");
        }
        params.put("version", SystemPreferences.getString(HomeConfig.KEY_SET_VERSION_NAME));
        params.put("app", "dealshop");
        params.put("channel", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));
        params.put("os", "android");
        params.put("zgid", SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID));
        return url + "?" + formatMap(params);
    }

    public static String formatMap(Map<String, Object> paramsMap){
        StringBuffer buffer = new StringBuffer();
        Iterator<Map.Entry<String, Object>> iterator = paramsMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Object> item = iterator.next();
            // Keys are appended as they are, while values are URL-encoded; a null value becomes
            // the text null. For example, "a b&c" encodes to a+b%26c.
            String val = "" + item.getValue();
            try {
                buffer.append(item.getKey())
                        .append("=")
                        .append(URLEncoder.encode(val, "utf-8"));

                buffer.append("&");
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
        // Drops the trailing & after the last pair. An empty map leaves nothing to delete, so this
        // would throw, but buildUrl always adds entries first.
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

}
