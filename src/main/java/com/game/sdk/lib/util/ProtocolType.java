package com.game.sdk.lib.util;

import org.json.JSONObject;

/**
 * The agreement pages; each reads its URL from cs_agreement_config.json.
 */
public enum ProtocolType {
  UserProtocol("userProtocolUrl"),
  Privacy("privacyUrl"),
  SDK("sdkUrl");

  private final String key;

  ProtocolType(String key) {
    this.key = key;
  }

  public String getUrlFromJson(JSONObject jsonObject) {
    return jsonObject.optString(key);
  }
}
