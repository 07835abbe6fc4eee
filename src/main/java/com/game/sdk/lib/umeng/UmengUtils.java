/*
 * Sets up Umeng analytics with a fixed app key and channel. preInit runs before the full setup,
 * and init also turns on automatic page collection and event processing and creates the one-tap
 * login singleton.
 */
package com.game.sdk.lib.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengUtils {
    public static String channel = "general";
    private static final String TAG = "UmengUtils";
    private static String AppKey = "YOUR_UMENG_APPKEY";//友盟AppKey

    public static void preInit(Context context) {
        Log.e(TAG, "umeng preInit: " + AppKey + " channel: " + channel);
        UMConfigure.preInit(context, AppKey, channel);
    }

    public static void init(Context context) {
        UMConfigure.init(context, AppKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UMConfigure.setProcessEvent(true);

        // Creating UmengLogin here also starts its environment check.
        UmengLogin.getInstance(context);
    }
}
