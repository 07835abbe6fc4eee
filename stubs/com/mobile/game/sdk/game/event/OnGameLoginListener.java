package com.mobile.game.sdk.game.event;

/**
 * Stand-in for the game SDK framework: the game's login listener.
 */
public interface OnGameLoginListener {

  void onCommonLoginResult(boolean success, String userId, String agentId, String userName,
      String token, String platform, String message);
}
