package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for Umeng's analytics agent, which no registry here serves: it only logs what it is
 * given.
 */
public class MobclickAgent {

  public enum PageMode {
    AUTO
  }

  public static void setPageCollectionMode(PageMode mode) {
    Log.i("MobclickAgent", "setPageCollectionMode " + mode);
  }
}
