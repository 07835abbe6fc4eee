/*
 * Callbacks for the two outcomes of initialisation, success or failure.
 */
package com.game.sdk.lib.listener;

public interface OnAuthLoginCallback {

  void onInitSuccess();

  void onInitFailed();
}
