/*
 * Shows one URL in a full-screen WebView, passed in through EXTRA_URL. start opens an agreement
 * page named by a ProtocolType, and OrderPayUtil starts it for a result with an order's pay URL.
 */
package com.game.sdk.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.util.ProtocolType;

/**
 * Shows an agreement or an order's pay page; it answers RESULT_OK when the player leaves it.
 */
public class PayWebViewActivity extends Activity {

  public static final String EXTRA_URL = "ST_EXTRA_URL";

  /**
   * Looks the URL up under the protocol's key in GameSDKHelper's agreement JSON.
   */
  public static void start(Context context, ProtocolType protocolType) {
    Intent intent = new Intent(context, PayWebViewActivity.class);
    intent.putExtra(EXTRA_URL,
        protocolType.getUrlFromJson(GameSDKHelper.getInstance().getAgreementJsonObject()));
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    // A WebViewClient keeps followed links inside this WebView instead of handing them to a
    // browser.
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    // The result is set at creation, so any way of leaving, back included, reports RESULT_OK.
    setResult(RESULT_OK);
  }
}
