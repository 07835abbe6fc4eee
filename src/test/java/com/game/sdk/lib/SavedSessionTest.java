/*
 * Starts the game over a cookie stored in preferences. A real session logs player in with no login
 * page. A cookie the server has no session for opens the login page, and the game logs no login.
 */
package com.game.sdk.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.game.sdk.lib.util.StConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A stored session cookie logs in with no page; one the server refuses opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSessionTest extends GameTestSupport {

  @Before
  public void setUp() {
    grantPhoneState();
  }

  @Test
  public void storedSessionLogsInWithoutAPage() {
    storeVerifiedSession("player", "secret");

    Activity activity = startGame().get();

    waitFor(() -> logged(LOGIN_TAG, "login true 10001 player"));
    assertNull(shown(activity, R.id.btn_st_login));
  }

  @Test
  public void refusedSessionFallsBackToTheLoginPage() {
    // The stored token is the whole cookie text, and "unknown" matches no session the server has
    // made.
    prefs().edit().putString(StConstants.ST_SP_NET_TOKEN, "st_session=unknown").commit();

    Activity activity = startGame().get();

    waitFor(() -> shown(activity, R.id.btn_st_login) != null);
    assertFalse(logged(LOGIN_TAG, "login"));
  }
}
