/*
 * Logs out twice in one activity: first through the game's logout call, then through the user
 * centre's logout button. Each time the stored token must become an empty string, the game must
 * log one more "logout", and the login page must appear.
 */
package com.game.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.game.sdk.example.ExampleGameActivity;
import com.game.sdk.lib.util.StConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logout from the plug-in and from the user centre clears the session, tells the game and
 * shows the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends GameTestSupport {

  @Before
  public void setUp() {
    grantPhoneState();
  }

  @Test
  public void logoutFromThePlugInAndFromTheUserCentre() {
    storeVerifiedSession("player", "secret");
    ExampleGameActivity activity = startGame().get();
    waitFor(() -> logged(LOGIN_TAG, "login true"));

    activity.logout();
    waitFor(() -> shown(activity, R.id.btn_st_login) != null);
    // Getting an empty string, not null, shows that the token was overwritten rather than removed.
    assertEquals("", prefs().getString(StConstants.ST_SP_NET_TOKEN, null));
    assertEquals(1, count(LOGIN_TAG, "logout"));
    assertNull(shown(activity, R.id.iv_st_sdk_floating));

    loginByPassword(activity, "player", "secret");
    // The count reaches 2 because the first "login true" came from the stored session when the
    // game started.
    waitFor(() -> count(LOGIN_TAG, "login true") == 2);
    click(activity, R.id.iv_st_sdk_floating);
    waitFor(() -> shown(activity, R.id.btn_st_logout) != null);
    // The user centre shows the logged-in account's name with a prefix.
    assertEquals("账号：player",
        ((TextView) shown(activity, R.id.tv_st_user_name)).getText().toString());
    click(activity, R.id.btn_st_logout);
    waitFor(() -> count(LOGIN_TAG, "logout") == 2);
    waitFor(() -> shown(activity, R.id.btn_st_login) != null);
    assertEquals("", prefs().getString(StConstants.ST_SP_NET_TOKEN, null));
  }
}
