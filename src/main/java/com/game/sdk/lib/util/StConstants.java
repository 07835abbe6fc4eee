/*
 * Holds the shared keys and codes: preference keys for the SPUtil store, intent extra and
 * local-broadcast action names, and integer codes for session state, auth-init state, login type,
 * captcha count, a payment request and pay types. Changing a preference key string strands any
 * data already saved under the old key.
 */
package com.game.sdk.lib.util;

public class StConstants {

  /**
   * The key text differs from the constant's name, so code that reads the stored token must use
   * this value.
   */
  public static final String ST_SP_NET_TOKEN = "cs_sdk_cookie";
  /**
   * SDKAgreementDialog writes int 1 under this key when the user confirms.
   */
  public static final String ST_SP_AGREEMENT_DIALOG_SHOWN = "ST_SP_AGREEMENT_DIALOG_SHOWN";
  public static final String ST_SP_USER_NAME = "ST_SP_USER_NAME";
  public static final String ST_SP_USER_PASSWORD = "ST_SP_USER_PASSWORD";
  public static final String ST_SP_USER_MOBILE = "ST_SP_USER_MOBILE";
  public static final String ST_SP_USER_TRUE_NAME = "ST_SP_USER_TRUE_NAME";
  public static final String ST_SP_USER_ID_CARD = "ST_SP_USER_ID_CARD";
  public static final String ST_SP_LAST_LOGIN_TYPE = "ST_SP_LAST_LOGIN_TYPE";
  /**
   * Session states are 0 to 4, and the groups below reuse 0, 1 and 2, so a bare int does not show
   * which group it belongs to.
   */
  public static final int ST_SESSION_STATE_NO_AUTH = 0;
  public static final int ST_SESSION_STATE_LOGIN_SUCCESS = 1;
  public static final int ST_SESSION_STATE_AUTH_SUCCESS = 2;
  public static final int ST_SESSION_STATE_AUTH_FAILED = 3;
  public static final int ST_SESSION_STATE_REGISTER = 4;
  public static final String ST_INTENT_LOGIN_USER = "ST_INTENT_LOGIN_USER";
  public static final String ST_ACTION_LOGIN_SUCCESS = "ST_ACTION_LOGIN_SUCCESS";
  public static final String ST_ACTION_LOGIN_FAILED = "ST_ACTION_LOGIN_FAILED";
  public static final String ST_ACTION_REGISTER = "ST_ACTION_REGISTER";
  public static final String ST_ACTION_LOGOUT = "ST_ACTION_LOGOUT";
  public static final String ST_ACTION_CLOSE_DIALOG = "ST_ACTION_CLOSE_DIALOG";
  public static final String ST_ACTION_USER_PROFILE = "ST_ACTION_USER_PROFILE";
  public static final int ST_AUTH_LOGIN_UN_INIT = 0;
  public static final int ST_AUTH_LOGIN_INIT_SUCCESS = 1;
  public static final int ST_AUTH_LOGIN_INIT_FAILED = 2;
  public static final int DEFAULT_CAPTCHA_COUNT = 60;
  public static final int ST_LOGIN_BY_PASSWORD = 0;
  public static final int ST_LOGIN_BY_MOBILE = 1;
  public static final int ST_REQUEST_CODE_PAY = 39318;
  /**
   * Pay type codes start at 1, unlike the login-type codes, so 0 is not a pay type.
   */
  public static final int ST_PAY_TYPE_ALIPAY = 1;
  public static final int ST_PAY_TYPE_WECHAT = 2;
}
