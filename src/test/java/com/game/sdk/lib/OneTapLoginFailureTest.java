package com.game.sdk.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the server cannot be reached after the one-tap page closed, the login page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginFailureTest extends GameTestSupport {

  @Test
  public void unreachableServerFallsBackToTheLoginPage() {
    grantPhoneState();
    shadowOf(app().getSystemService(TelephonyManager.class)).setLine1Number("13800000000");
    server.stop();

    Activity activity = startGame().get();

    waitFor(() -> shown(activity, R.id.btn_st_login) != null);
  }
}
