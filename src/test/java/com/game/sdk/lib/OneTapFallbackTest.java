package com.game.sdk.lib;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One-tap fallbacks: with the permission denied, or with no phone number, the login page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapFallbackTest extends GameTestSupport {

  @Test
  public void deniedPermissionOrNoPhoneNumberFallsBackToTheLoginPage() {
    Activity denied = startGame().get();
    answerPhoneState(denied, PackageManager.PERMISSION_DENIED);
    waitFor(() -> shown(denied, R.id.btn_st_login) != null);
    // Closing the page tells the game that the login failed.
    click(denied, R.id.btn_st_login_close);
    waitFor(() -> logged(LOGIN_TAG, "login false"));
    assertNull(shown(denied, R.id.btn_st_login));

    grantPhoneState();
    Activity noNumber = startGame().get();
    waitFor(() -> shown(noNumber, R.id.btn_st_login) != null);
  }
}
