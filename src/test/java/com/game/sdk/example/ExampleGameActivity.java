/*
 * Example host activity. It starts GameSDKHelper and the plug-in on creation, forwards each
 * life-cycle, result and permission event to GameSDKHelper, and exposes pay, logout, base data and
 * extension events as plain calls.
 */
package com.game.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.listener.OnPayCallback;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdk.test.StTestSDKImpl;

/**
 * Example game activity: the host's part. It starts the library and its plug-in, forwards its
 * life cycle, and offers the calls a player reaches. It logs the login and logout results.
 */
public class ExampleGameActivity extends Activity {

  public static final String TAG = "ExampleGameActivity";
  private final StTestSDKImpl sdk = new StTestSDKImpl();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GameSDKHelper.getInstance().init(getApplication());
    // Follows init with the application; the plug-in's init and login come only after both.
    GameSDKHelper.getInstance().onGameActivityCreate(this);
    sdk.init(this);
    GameSDK.getInstance().setLogoutListener(() -> Log.i(TAG, "logout"));
    // The login callback receives seven values and logs success, user id, name, token and message.
    sdk.login(this, "example", "", true,
        (success, userId, agentId, userName, token, platform, message) -> Log.i(TAG,
            "login " + success + " " + userId + " " + userName + " " + token + " " + message));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each life-cycle step is forwarded after super, so the helper sees the activity in its new
    // state.
    GameSDKHelper.getInstance().onGameActivityResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    GameSDKHelper.getInstance().onGameActivityPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    GameSDKHelper.getInstance().onGameActivityDestroy(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // OrderPayUtil starts the pay page for a result with ST_REQUEST_CODE_PAY, and that result
    // arrives here before being forwarded.
    GameSDKHelper.getInstance().onGameActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    GameSDKHelper.getInstance()
        .onGameRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  public void pay(String productName, int amount, OnPayCallback callback) {
    // The amount is whole yuan as an int; the order and callback go to the helper together.
    GameSDKHelper.getInstance().doPay(new OrderPayInfo(productName, amount), callback);
  }

  public void logout() {
    // Logout goes through the plug-in with no callback of its own.
    sdk.logout(this, null);
  }

  public void setBaseData(String baseData) {
    sdk.setBaseData(baseData);
  }

  public Object extensionEvent(String eventName) {
    // Passes an empty string as the event's extra argument.
    return sdk.onGameExtensionEvent(this, eventName, "");
  }
}
