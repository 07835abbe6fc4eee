package com.mobile.game.sdklib.third;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the game SDK framework's third-party analytics: it only logs what it is given.
 */
public class SDKManager {

  private static final String TAG = "SDKManager";
  private static final SDKManager INSTANCE = new SDKManager();

  public static SDKManager getInstance() {
    return INSTANCE;
  }

  public void startInit(Activity activity) {
    Log.i(TAG, "startInit " + activity);
  }

  public void onEvent(Activity activity, SDKEvent event, String userId) {
    Log.i(TAG, "onEvent " + event + " " + userId);
  }
}
