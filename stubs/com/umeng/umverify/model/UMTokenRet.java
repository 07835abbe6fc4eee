package com.umeng.umverify.model;

import com.google.gson.Gson;

/**
 * Stand-in for Umeng's one-tap sign-in SDK, which no registry here serves: a result as JSON text.
 */
public class UMTokenRet {

  private String code;
  private String msg;
  private String token;

  public UMTokenRet(String code, String msg, String token) {
    this.code = code;
    this.msg = msg;
    this.token = token;
  }

  public static UMTokenRet fromJson(String json) {
    return new Gson().fromJson(json, UMTokenRet.class);
  }

  public String toJson() {
    return new Gson().toJson(this);
  }

  public String getCode() {
    return code;
  }

  public String getToken() {
    return token;
  }
}
