package com.game.sdk.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.example.ExampleGameActivity;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.StConstants;
import com.game.sdk.server.GameServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: the server stand-in on the address res/values names with the account
 * player / secret, the agreement accepted, the example game activity, and waiting for answers
 * that arrive on other threads.
 */
abstract class GameTestSupport {

  static final String LOGIN_TAG = ExampleGameActivity.TAG;
  protected GameServer server;

  @Before
  public void startServerWithAgreementAccepted() throws IOException {
    Uri uri = Uri.parse(app().getString(R.string.st_server_url));
    server = new GameServer(uri.getPort(), "player:secret");
    prefs().edit().putInt(StConstants.ST_SP_AGREEMENT_DIALOG_SHOWN, 1).commit();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  static SharedPreferences prefs() {
    return app().getSharedPreferences("st_sp_utils", Context.MODE_PRIVATE);
  }

  static void grantPhoneState() {
    shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
  }

  /**
   * Answers the phone-state permission request as the system does, through the game activity.
   */
  static void answerPhoneState(Activity activity, int result) {
    activity.onRequestPermissionsResult(1000000,
        new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {result});
  }

  static ActivityController<ExampleGameActivity> startGame() {
    return Robolectric.buildActivity(ExampleGameActivity.class).setup();
  }

  /**
   * Logs the account in through the library's own calls, so the session cookie of an earlier
   * login is stored.
   */
  static void storeSession(String account, String password) {
    GameSDKHelper.getInstance().init(app());
    Map<String, Object> login = new HashMap<>();
    login.put("userName", account);
    login.put("password", password);
    HttpManager.getInstance().login(login).blockingFirst();
  }

  /**
   * Stores the session of an account that has a real name on the server.
   */
  static void storeVerifiedSession(String account, String password) {
    storeSession(account, password);
    Map<String, Object> realName = new HashMap<>();
    realName.put("trueName", "张三");
    realName.put("idCard", "110101199003077777");
    HttpManager.getInstance().setRealName(realName).blockingFirst();
  }

  /**
   * Runs the main looper until the condition holds.
   */
  static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  static boolean logged(String tag, String text) {
    return count(tag, text) > 0;
  }

  static long count(String tag, String text) {
    return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
  }

  /**
   * The view with this id that the player can see, or null.
   */
  static View shown(View root, int id) {
    if (root.getId() == id && root.isShown()) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = shown(((ViewGroup) root).getChildAt(i), id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static View shown(Activity activity, int id) {
    return shown(activity.getWindow().getDecorView(), id);
  }

  static void type(Activity activity, int id, String text) {
    ((TextView) shown(activity, id)).setText(text);
  }

  static void click(Activity activity, int id) {
    shown(activity, id).performClick();
  }

  /**
   * Fills the login page and logs in.
   */
  static void loginByPassword(Activity activity, String account, String password) {
    waitFor(() -> shown(activity, R.id.btn_st_login) != null);
    type(activity, R.id.et_st_login_account, account);
    type(activity, R.id.et_st_login_password, password);
    click(activity, R.id.btn_st_login);
  }
}
