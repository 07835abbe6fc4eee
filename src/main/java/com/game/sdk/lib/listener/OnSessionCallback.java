/*
 * Session events for the game: login success or failure, logout, and registration, with the user
 * where known.
 */
package com.game.sdk.lib.listener;

import com.game.sdk.lib.bean.UserResponse;

public interface OnSessionCallback {

  void onLoginSuccess(UserResponse userResponse);

  void onLoginFailed();

  void onLogout();

  void onRegister(UserResponse userResponse);
}
