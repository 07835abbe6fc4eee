package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng's one-tap sign-in SDK, which no registry here serves.
 */
public interface UMPreLoginResultListener {

  void onTokenSuccess(String vendor);

  void onTokenFailed(String vendor, String ret);
}
