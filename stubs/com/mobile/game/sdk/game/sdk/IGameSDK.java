package com.mobile.game.sdk.game.sdk;

import android.app.Activity;

import com.mobile.game.sdk.game.event.OnGameLoginListener;
import com.mobile.game.sdk.game.event.OnGameLogoutListener;

/**
 * Stand-in for the game SDK framework: the base of a plug-in, with the calls the game makes.
 */
public abstract class IGameSDK {

  public abstract void init(Activity activity);

  public abstract void login(Activity activity, String platformName, String loginInfo,
      boolean isLandscape, OnGameLoginListener gameLoginListener);

  public abstract void logout(Activity activity, OnGameLogoutListener gameLogoutListener);

  public abstract void pay(Activity activity, String payInfo);

  public abstract void setRoleInfo(Activity activity, String roleInfo);

  public abstract void setBaseData(String baseData);

  public Object onGameExtensionEvent(Activity activity, String eventName, String object) {
    return null;
  }
}
