/*
 * Pay page for an OrderPayInfo. Each pay-type button asks OrderPayUtil to create an order and
 * keeps the one the server returns; when the page leaves the stack, onClosed asks the server about
 * that order and reports to the callback.
 */
package com.game.sdk.lib.mvp;

import static com.game.sdk.lib.util.StConstants.ST_PAY_TYPE_ALIPAY;
import static com.game.sdk.lib.util.StConstants.ST_PAY_TYPE_WECHAT;

import android.content.Context;
import android.widget.TextView;

import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.sdk_pay.OrderPayUtil;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;

/**
 * Pay page: a button for each pay type makes the order; when the page leaves the stack the
 * callback gets the order's state.
 */
public class PayViewBinder extends CommonViewBinder<OrderPayInfo> {

  private final OnPayCallback callback;
  /**
   * Null until the server creates an order; a second tap replaces it with the newer order.
   */
  private OrderPayInfo order;

  public PayViewBinder(Context context, OrderPayInfo payInfo, OnPayCallback callback) {
    super(context, R.layout.st_view_pay, payInfo);
    this.callback = callback;
    ((TextView) rootView.findViewById(R.id.tv_st_pay_product)).setText(payInfo.getProductName());
    ((TextView) rootView.findViewById(R.id.tv_st_pay_amount)).setText(payInfo.getAmount() + "元");
    rootView.findViewById(R.id.btn_st_pay_alipay).setOnClickListener(v -> pay(ST_PAY_TYPE_ALIPAY));
    rootView.findViewById(R.id.btn_st_pay_wechat).setOnClickListener(v -> pay(ST_PAY_TYPE_WECHAT));
    rootView.findViewById(R.id.btn_st_pay_close)
        .setOnClickListener(v -> SDKGlobalDataDialogHelper.getInstance().popup());
  }

  private void pay(int payType) {
    // The order is stored before the pay page is started, so onClosed can check it after the
    // player returns.
    OrderPayUtil.getInstance().createOrder(data, payType, createdOrder -> order = createdOrder);
  }

  @Override
  public void onClosed() {
    // With no order yet checkOrder reports onPayFailed; with a null callback it does nothing at
    // all.
    OrderPayUtil.getInstance().checkOrder(order, callback);
  }
}
