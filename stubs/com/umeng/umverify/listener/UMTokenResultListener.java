package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng's one-tap sign-in SDK, which no registry here serves.
 */
public interface UMTokenResultListener {

  void onTokenSuccess(String ret);

  void onTokenFailed(String ret);
}
