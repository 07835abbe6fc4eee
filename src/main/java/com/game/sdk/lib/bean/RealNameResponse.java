/*
 * Holds the server's real-name answer for the account; LoginViewBinder branches on its code, and
 * Utils.saveUserRealNameInfo keeps the name and ID card.
 */
package com.game.sdk.lib.bean;

/**
 * Real-name state of the account: code 0 not verified, 1 verified.
 */
public class RealNameResponse {

  private int code;
  private String trueName;
  private String idCard;

  public int getCode() {
    return code;
  }

  public String getTrueName() {
    return trueName;
  }

  public String getIdCard() {
    return idCard;
  }

  @Override
  public String toString() {
    return "RealNameResponse{code=" + code + ", trueName='" + trueName + "', idCard='" + idCard
        + "'}";
  }
}
