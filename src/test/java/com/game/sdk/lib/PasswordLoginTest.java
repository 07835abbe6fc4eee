/*
 * Clears the stored token and denies phone state so that the login page opens. The test then tries
 * an empty, a wrong and the right password; only the last reaches the game's log and shows the
 * floating icon.
 */
package com.game.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.game.sdk.lib.util.StConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and password login reaches the game's login listener and shows the icon.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends GameTestSupport {

  @Test
  public void passwordLoginReachesTheGameAndShowsTheFloatingIcon() {
    // Storing a verified session first gives player a real name on the server, so the later
    // password login skips the real-name page.
    storeVerifiedSession("player", "secret");
    prefs().edit().remove(StConstants.ST_SP_NET_TOKEN).commit();
    Activity activity = startGame().get();
    answerPhoneState(activity, PackageManager.PERMISSION_DENIED);

    loginByPassword(activity, "player", "");
    // The empty-password toast is checked without waiting, because it is shown before
    // loginByPassword returns.
    assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    loginByPassword(activity, "player", "wrong");
    waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertNotNull(shown(activity, R.id.btn_st_login));

    loginByPassword(activity, "player", "secret");
    waitFor(() -> logged(LOGIN_TAG, "login true"));

    String result = ShadowLog.getLogsForTag(LOGIN_TAG).get(0).msg;
    // The pattern expects userId 10001, the account name and a 36-character UUID session token.
    assertTrue(result, result.matches("login true 10001 player [0-9a-f-]{36} "));
    assertNotNull(shown(activity, R.id.iv_st_sdk_floating));
  }
}
