package com.game.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.game.sdk.example.ExampleGameActivity;
import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.util.StConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Pay fails at once when logged out; logged in, the chosen pay type makes an order
 * with the game's cpOrderId, opens its pay screen, and the callback gets the order's state.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestSupport {

  private int succeeded;
  private int failed;
  private final OnPayCallback callback = new OnPayCallback() {
    @Override
    public void onPaySuccess() {
      succeeded++;
    }

    @Override
    public void onPayFailed() {
      failed++;
    }
  };

  @Test
  public void payMakesTheOrderOpensItsScreenAndReportsItsState() {
    ExampleGameActivity activity = startGame().get();
    activity.pay("钻石", 6, callback);
    assertEquals(1, failed);
    assertNull(shown(activity, R.id.btn_st_pay_alipay));

    storeVerifiedSession("player", "secret");
    grantPhoneState();
    // The permission request was started for a result too.
    shadowOf(activity).getNextStartedActivityForResult();
    answerPhoneState(activity, PackageManager.PERMISSION_GRANTED);
    waitFor(() -> logged(GameTestSupport.LOGIN_TAG, "login true"));
    // Closing the page before choosing a pay type makes no order.
    activity.pay("钻石", 6, callback);
    click(activity, R.id.btn_st_pay_close);
    waitFor(() -> failed == 2);
    activity.setBaseData("{\"cpOrderId\":\"cp-001\"}");

    JsonObject unpaid = payAndReturn(activity, R.id.btn_st_pay_alipay);
    assertEquals("cp-001", unpaid.get("cpOrderId").getAsString());
    assertEquals(StConstants.ST_PAY_TYPE_ALIPAY, unpaid.get("payType").getAsInt());
    waitFor(() -> failed == 3);

    // Only a test sets an order paid: the server stand-in leaves every order unpaid.
    JsonObject paid = payAndReturn(activity, R.id.btn_st_pay_wechat, true);
    assertEquals(StConstants.ST_PAY_TYPE_WECHAT, paid.get("payType").getAsInt());
    waitFor(() -> succeeded == 1);
    assertEquals(3, failed);
  }

  private JsonObject payAndReturn(ExampleGameActivity activity, int payButton) {
    return payAndReturn(activity, payButton, false);
  }

  /**
   * Chooses a pay type and comes back from the pay screen with RESULT_OK.
   */
  private JsonObject payAndReturn(ExampleGameActivity activity, int payButton, boolean setPaid) {
    activity.pay("钻石", 6, callback);
    click(activity, payButton);
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(StConstants.ST_REQUEST_CODE_PAY, started.requestCode);
    assertEquals(PayWebViewActivity.class.getName(),
        started.intent.getComponent().getClassName());
    String payUrl = started.intent.getStringExtra(PayWebViewActivity.EXTRA_URL);
    JsonObject order = server.order(payUrl.substring(payUrl.lastIndexOf('/') + 1));
    assertTrue(payUrl.startsWith("http://127.0.0.1"));
    if (setPaid) {
      order.addProperty("paid", true);
    }
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
    return order;
  }
}
