package com.mobile.game.sdklib.third;

/**
 * Stand-in for the game SDK framework: the analytics events a plug-in reports.
 */
public enum SDKEvent {
  LOGIN,
  REGISTER
}
