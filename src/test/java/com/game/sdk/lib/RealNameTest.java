/*
 * Logs player in by password on an account with no real name, then works through the real-name
 * page. An empty submit shows a toast at once. A five-digit id card gets the server's refusal and
 * no login. An 18-character id card finishes the login and keeps the name in preferences.
 */
package com.game.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.game.sdk.lib.util.StConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An account without a real name gets the real-name page; a valid one finishes the login.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends GameTestSupport {

  @Test
  public void accountWithoutRealNameIsVerifiedBeforeTheLoginFinishes() {
    Activity activity = startGame().get();
    answerPhoneState(activity, PackageManager.PERMISSION_DENIED);
    loginByPassword(activity, "player", "secret");
    waitFor(() -> shown(activity, R.id.btn_st_real_name_submit) != null);
    assertEquals(0, prefs().getInt(StConstants.ST_SP_LAST_LOGIN_TYPE, -1));

    click(activity, R.id.btn_st_real_name_submit);
    assertEquals("请输入真实姓名和身份证号", ShadowToast.getTextOfLatestToast());
    type(activity, R.id.et_st_real_name, "李四");
    type(activity, R.id.et_st_id_card, "12345");
    click(activity, R.id.btn_st_real_name_submit);
    // This text is the server's answer for an id card whose length is not 18.
    waitFor(() -> "请输入正确的姓名和18位身份证号".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(logged(LOGIN_TAG, "login"));

    // The server checks only the length and a non-empty name, so the trailing X is accepted.
    type(activity, R.id.et_st_id_card, "11010119900307888X");
    click(activity, R.id.btn_st_real_name_submit);
    waitFor(() -> logged(LOGIN_TAG, "login true 10001 player"));
    assertEquals("李四", prefs().getString(StConstants.ST_SP_USER_TRUE_NAME, ""));
  }
}
