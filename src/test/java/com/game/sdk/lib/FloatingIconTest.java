/*
 * Drives one logged-in game through the floating icon's visibility rules. The icon appears after
 * the game logs "login true" and disappears while the activity is paused. It hides while the user
 * centre is open and returns when the centre closes. After the hideFloatingIcon extension event it
 * stays hidden.
 */
package com.game.sdk.lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.game.sdk.example.ExampleGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The floating icon follows the game activity after login, opens the user centre, and the
 * game can hide it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingIconTest extends GameTestSupport {

  /**
   * JUnit runs the superclass setup first, so the server exists and the permission is granted
   * before startGame.
   */
  @Before
  public void setUp() {
    grantPhoneState();
  }

  @Test
  public void floatingIconFollowsTheGameAndOpensTheUserCentre() {
    // A stored verified session lets startGame log in with no page, which the "login true" wait
    // depends on.
    storeVerifiedSession("player", "secret");
    ActivityController<ExampleGameActivity> game = startGame();
    ExampleGameActivity activity = game.get();
    waitFor(() -> logged(LOGIN_TAG, "login true"));
    assertNotNull(shown(activity, R.id.iv_st_sdk_floating));

    game.pause();
    assertNull(shown(activity, R.id.iv_st_sdk_floating));
    game.resume();
    assertNotNull(shown(activity, R.id.iv_st_sdk_floating));

    click(activity, R.id.iv_st_sdk_floating);
    // The user centre opens asynchronously, so the test waits for its logout button before
    // checking that the icon is gone.
    waitFor(() -> shown(activity, R.id.btn_st_logout) != null);
    assertNull(shown(activity, R.id.iv_st_sdk_floating));
    click(activity, R.id.btn_st_user_profile_close);
    waitFor(() -> shown(activity, R.id.iv_st_sdk_floating) != null);

    activity.extensionEvent("hideFloatingIcon");
    assertNull(shown(activity, R.id.iv_st_sdk_floating));
  }
}
