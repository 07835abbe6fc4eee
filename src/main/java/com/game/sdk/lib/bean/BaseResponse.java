package com.game.sdk.lib.bean;

/**
 * The envelope of every server answer; code 1 is success.
 */
public class BaseResponse<T> {

  private int code;
  private String msg;
  private T data;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public T getData() {
    return data;
  }
}
