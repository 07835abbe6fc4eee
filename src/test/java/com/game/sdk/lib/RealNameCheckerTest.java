/*
 * Calls setRealNameState three times for a logged-in account whose server record has no real name.
 * The callback appends each outcome to results. With no name kept in preferences the call fails; a
 * three-digit id card is refused by the server. An 18-digit id card succeeds, and the account
 * status then reports code 1.
 */
package com.game.sdk.lib;

import static org.junit.Assert.assertEquals;

import com.game.sdk.lib.listener.OnRealNameCallback;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.RealNameChecker;
import com.game.sdk.lib.util.StConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The one-tap login's fallback for other account states: the real name kept on this device is
 * submitted; without one the check fails.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckerTest extends GameTestSupport {

  private final StringBuilder results = new StringBuilder();
  private final OnRealNameCallback callback = new OnRealNameCallback() {
    @Override
    public void onSetSuccess() {
      results.append("success ");
    }

    @Override
    public void onSetFailed() {
      results.append("failed ");
    }
  };

  @Test
  public void keptRealNameIsSubmittedAndNoneFails() {
    storeSession("player", "secret");
    new RealNameChecker().setRealNameState(callback);
    // The first failure is reported before setRealNameState returns, so no wait precedes this
    // check.
    assertEquals("failed ", results.toString());

    prefs().edit().putString(StConstants.ST_SP_USER_TRUE_NAME, "张三")
        .putString(StConstants.ST_SP_USER_ID_CARD, "123").commit();
    new RealNameChecker().setRealNameState(callback);
    // The test waits for any second outcome, and the exact text then shows that it was a failure.
    waitFor(() -> results.length() > "failed ".length());
    assertEquals("failed failed ", results.toString());

    prefs().edit().putString(StConstants.ST_SP_USER_ID_CARD, "110101199003077777").commit();
    new RealNameChecker().setRealNameState(callback);
    waitFor(() -> results.toString().endsWith("success "));
    // Code 1 is the server's mark for an account that now has a true name.
    assertEquals(1, HttpManager.getInstance().getAccountStatus().blockingFirst().getData().getCode());
  }
}
