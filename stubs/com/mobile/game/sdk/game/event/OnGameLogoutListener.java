package com.mobile.game.sdk.game.event;

/**
 * Stand-in for the game SDK framework: the game's logout listener.
 */
public interface OnGameLogoutListener {

  void onGameLogoutResult();
}
