/*
 * Each call reads the device number afresh through TelephonyManager and posts results as JSON from
 * UMTokenRet, while every setter except setAuthListener ignores its argument.
 */
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * Stand-in for Umeng's one-tap sign-in SDK, which no registry here serves. The device supports
 * one-tap when its TelephonyManager gives a phone number; the token is that number. Results go to
 * the listener set last, later on the main thread. No page is drawn.
 */
public class UMVerifyHelper {

  private static final String CODE_SUCCESS = "600000";
  private static final String CODE_PAGE_SHOWN = "600001";
  private static final String CODE_ENV_AVAILABLE = "600024";
  private static final String CODE_NO_NUMBER = "600011";
  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private UMTokenResultListener authListener;

  private UMVerifyHelper(Context context, UMTokenResultListener listener) {
    this.context = context.getApplicationContext();
    this.authListener = listener;
  }

  public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
    return new UMVerifyHelper(context, listener);
  }

  public void setAuthSDKInfo(String secret) {
  }

  public void setLoggerEnable(boolean enable) {
  }

  public void setAuthListener(UMTokenResultListener listener) {
    authListener = listener;
  }

  public void setUIClickListener(UMAuthUIControlClickListener listener) {
  }

  public void removeAuthRegisterXmlConfig() {
  }

  public void removeAuthRegisterViewConfig() {
  }

  public void setAuthUIConfig(UMAuthUIConfig config) {
  }

  public void hideLoginLoading() {
  }

  public void quitLoginPage() {
  }

  /**
   * Ignores the timeout, which in Umeng's SDK bounds the pre-fetch; the vendor name handed back is
   * fixed.
   */
  public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
    String number = phoneNumber();
    mainHandler.post(() -> {
      if (TextUtils.isEmpty(number)) {
        listener.onTokenFailed("stand-in", failure());
      } else {
        listener.onTokenSuccess("stand-in");
      }
    });
  }

  public void checkEnvAvailable(int type) {
    String number = phoneNumber();
    report(TextUtils.isEmpty(number) ? null : new UMTokenRet(CODE_ENV_AVAILABLE, "终端支持认证", null));
  }

  /**
   * Ignores the context and timeout, and posts a page-shown result and then the token at once,
   * with no user tap as Umeng's SDK needs.
   */
  public void getLoginToken(Context context, int timeout) {
    String number = phoneNumber();
    if (TextUtils.isEmpty(number)) {
      report(null);
      return;
    }
    report(new UMTokenRet(CODE_PAGE_SHOWN, "唤起授权页成功", null));
    report(new UMTokenRet(CODE_SUCCESS, "获取token成功", number));
  }

  /**
   * Posts a success, or a failure where ret is null, to the listener set at delivery.
   */
  private void report(UMTokenRet ret) {
    mainHandler.post(() -> {
      if (authListener == null) {
        return;
      }
      if (ret == null) {
        authListener.onTokenFailed(failure());
      } else {
        authListener.onTokenSuccess(ret.toJson());
      }
    });
  }

  private String failure() {
    return new UMTokenRet(CODE_NO_NUMBER, "无法获取本机号码", null).toJson();
  }

  private String phoneNumber() {
    return context.getSystemService(TelephonyManager.class).getLine1Number();
  }
}
