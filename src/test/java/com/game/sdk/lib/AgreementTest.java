/*
 * Robolectric test of the first-run agreement. It starts the game through GameTestSupport and
 * checks that each named link in the agreement text starts PayWebViewActivity with the matching
 * URL from the agreement JSON. Then it taps agree and checks that the dialog closes, the shown
 * flag is saved and the login check goes on.
 */
package com.game.sdk.lib;

import static com.game.sdk.lib.GameTestSupport.app;
import static com.game.sdk.lib.GameTestSupport.prefs;
import static com.game.sdk.lib.GameTestSupport.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.util.ProtocolType;
import com.game.sdk.lib.util.StConstants;
import com.game.sdk.lib.widget.SDKAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first login opens the agreement; its links open their pages; agreeing goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

  @Test
  public void firstLoginShowsAgreementWhoseLinksOpenPagesAndAgreeGoesOn() {
    Activity activity = startGame().get();

    // The agreement must be the latest dialog Robolectric has seen.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof SDKAgreementDialog);
    assertTrue(dialog.isShowing());
    TextView content = dialog.findViewById(R.id.tv_sdk_agreement_content);
    Spanned text = (Spanned) content.getText();
    String[] phrases = {"《用户隐私政策》", "《用户服务协议》", "《第三方SDK目录》"};
    // Paired by index with phrases, so both arrays must stay in the same order.
    ProtocolType[] types = {ProtocolType.Privacy, ProtocolType.UserProtocol, ProtocolType.SDK};
    for (int i = 0; i < phrases.length; i++) {
      int start = text.toString().indexOf(phrases[i]);
      // Looks up spans over the phrase's first character, so each phrase must appear verbatim in
      // the text.
      ClickableSpan[] links = text.getSpans(start, start + 1, ClickableSpan.class);
      links[0].onClick(content);
      // The started intent is read from the application's shadow.
      Intent page = shadowOf(app()).getNextStartedActivity();
      assertEquals(PayWebViewActivity.class.getName(), page.getComponent().getClassName());
      String url = types[i].getUrlFromJson(GameSDKHelper.getInstance().getAgreementJsonObject());
      // The test config points every agreement URL at the local host.
      assertTrue(url.startsWith("http://127.0.0.1"));
      assertEquals(url, page.getStringExtra(PayWebViewActivity.EXTRA_URL));
    }

    dialog.findViewById(R.id.btn_sdk_agreement_confirm).performClick();
    // Runs the main-looper work the click posted before the assertions below.
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(dialog.isShowing());
    // The flag is stored as 1 once agreed; 0 is the default when absent.
    assertEquals(1, prefs().getInt(StConstants.ST_SP_AGREEMENT_DIALOG_SHOWN, 0));
    // The login check goes on: it asks for the phone-state permission for one-tap login.
    assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
  }
}
