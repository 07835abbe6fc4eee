package com.mobile.game.sdk.game;

import com.mobile.game.sdk.game.event.OnGameLogoutListener;

/**
 * Stand-in for the game SDK framework that loads this library's plug-in; no registry here serves
 * it. It only holds the game's logout listener.
 */
public class GameSDK {

  private static final GameSDK INSTANCE = new GameSDK();
  private OnGameLogoutListener logoutListener;

  public static GameSDK getInstance() {
    return INSTANCE;
  }

  public OnGameLogoutListener getLogoutListener() {
    return logoutListener;
  }

  public void setLogoutListener(OnGameLogoutListener logoutListener) {
    this.logoutListener = logoutListener;
  }
}
