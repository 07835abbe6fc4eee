package com.game.sdk.lib.util;

import android.text.TextUtils;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.listener.OnRealNameCallback;
import com.game.sdk.lib.network.HttpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the real name kept on this device for the logged-in account.
 */
public class RealNameChecker {

  /**
   * Without a true name and ID card kept here, or when the server refuses them, onSetFailed.
   */
  public void setRealNameState(OnRealNameCallback callback) {
    String trueName = GameSDKHelper.getSpUtil().getString(StConstants.ST_SP_USER_TRUE_NAME);
    String idCard = GameSDKHelper.getSpUtil().getString(StConstants.ST_SP_USER_ID_CARD);
    if (TextUtils.isEmpty(trueName) || TextUtils.isEmpty(idCard)) {
      callback.onSetFailed();
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("trueName", trueName);
    map.put("idCard", idCard);
    HttpManager.getInstance()
        .setRealName(map)
        .compose(Utils.transformRequest())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> callback.onSetSuccess(), e -> callback.onSetFailed());
  }
}
