/*
 * Gives the shadow phone a line number the server does not know. One-tap login then registers that
 * number as a new account, and the real-name page opens before any login reaches the game.
 */
package com.game.sdk.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One-tap login by the phone number registers a new player.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest extends GameTestSupport {

  @Test
  public void newPhoneNumberRegistersAndAsksForTheRealName() {
    grantPhoneState();
    shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number("13800000000");

    Activity activity = startGame().get();

    waitFor(() -> shown(activity, R.id.btn_st_real_name_submit) != null);
    // 10002 follows 10001, which the server gave player when it was created for this test.
    assertTrue(logged("StTestSDKImpl", "onRegister userId: 10002  userName: 13800000000"));
    waitFor(() -> logged("SDKManager", "onEvent REGISTER 10002"));
    assertFalse(logged(LOGIN_TAG, "login"));
  }
}
