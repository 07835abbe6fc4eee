package com.game.sdk.lib.sdk_pay;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.bean.BaseData;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.StConstants;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes orders on the server and opens their pay screen from the game activity.
 */
public class OrderPayUtil {

  private static final OrderPayUtil INSTANCE = new OrderPayUtil();
  private Activity activity;

  public static OrderPayUtil getInstance() {
    return INSTANCE;
  }

  public void init(Activity activity) {
    this.activity = activity;
  }

  /**
   * Has the server make the order, with the game's cpOrderId, hands it to onOrder and opens its
   * pay URL for ST_REQUEST_CODE_PAY.
   */
  public void createOrder(OrderPayInfo payInfo, int payType, Consumer<OrderPayInfo> onOrder) {
    BaseData baseData = GameSDKHelper.getInstance().getBaseData();
    Map<String, Object> map = new HashMap<>();
    map.put("productName", payInfo.getProductName());
    map.put("amount", payInfo.getAmount());
    map.put("payType", payType);
    map.put("cpOrderId", baseData == null ? null : baseData.getCpOrderId());
    HttpManager.getInstance()
        .createOrder(map)
        .compose(Utils.transformRequest())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(Utils.waitLoadingTransformer())
        .subscribe(order -> {
          onOrder.accept(order);
          Intent intent = new Intent(activity, PayWebViewActivity.class);
          intent.putExtra(PayWebViewActivity.EXTRA_URL, order.getPayUrl());
          activity.startActivityForResult(intent, StConstants.ST_REQUEST_CODE_PAY);
        }, e -> Utils.showToast(e.getMessage()));
  }

  /**
   * Tells the callback, where there is one, whether the server says the order is paid; no order
   * or no answer is a failure.
   */
  public void checkOrder(OrderPayInfo order, OnPayCallback callback) {
    if (callback == null) {
      return;
    }
    if (order == null) {
      callback.onPayFailed();
      return;
    }
    HttpManager.getInstance()
        .getOrder(order.getOrderId())
        .compose(Utils.transformRequest())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(state -> {
          if (state.isPaid()) {
            callback.onPaySuccess();
          } else {
            callback.onPayFailed();
          }
        }, e -> callback.onPayFailed());
  }
}
