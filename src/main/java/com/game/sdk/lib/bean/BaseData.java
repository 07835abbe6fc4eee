package com.game.sdk.lib.bean;

/**
 * The game's base data; its cpOrderId goes with the next order.
 */
public class BaseData {

  private String cpOrderId;

  public String getCpOrderId() {
    return cpOrderId;
  }

  @Override
  public String toString() {
    return "BaseData{cpOrderId='" + cpOrderId + "'}";
  }
}
