/*
 * Login page inside the SDK dialog. It prefills saved credentials, sends them, and chains an
 * account-status request onto the login so one loading dialog covers both. A verified account ends
 * in a login-success broadcast carrying the UserResponse; any other status pushes the real-name
 * page on top. Closing the page broadcasts a login failure.
 */
package com.game.sdk.lib.mvp;

import static com.game.sdk.lib.util.StConstants.ST_ACTION_LOGIN_FAILED;
import static com.game.sdk.lib.util.StConstants.ST_ACTION_LOGIN_SUCCESS;
import static com.game.sdk.lib.util.StConstants.ST_INTENT_LOGIN_USER;
import static com.game.sdk.lib.util.StConstants.ST_LOGIN_BY_PASSWORD;
import static com.game.sdk.lib.util.StConstants.ST_SP_LAST_LOGIN_TYPE;
import static com.game.sdk.lib.util.StConstants.ST_SP_USER_NAME;
import static com.game.sdk.lib.util.StConstants.ST_SP_USER_PASSWORD;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Account and password login page.
 */
public class LoginViewBinder extends CommonViewBinder<Void> {

  private final EditText etAccount;
  private final EditText etPassword;

  public LoginViewBinder(Context context) {
    super(context, R.layout.st_view_login, null);
    etAccount = rootView.findViewById(R.id.et_st_login_account);
    etPassword = rootView.findViewById(R.id.et_st_login_password);
    // Prefilled from SPUtil, where the last successful login saved them, so a returning player can
    // tap login at once.
    etAccount.setText(GameSDKHelper.getSpUtil().getString(ST_SP_USER_NAME));
    etPassword.setText(GameSDKHelper.getSpUtil().getString(ST_SP_USER_PASSWORD));
    rootView.findViewById(R.id.btn_st_login).setOnClickListener(v -> login());
    rootView.findViewById(R.id.btn_st_login_close).setOnClickListener(v -> {
      // The failure broadcast goes out before the page pops, so listeners treat closing as a
      // failed login.
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ST_ACTION_LOGIN_FAILED));
      SDKGlobalDataDialogHelper.getInstance().popup();
    });
  }

  /**
   * Logs in, keeps name and password, then asks the account status: code 1 finishes the login,
   * any other code opens the real-name page for the user.
   */
  private void login() {
    String account = etAccount.getText().toString().trim();
    String password = etPassword.getText().toString();
    // The account is trimmed but the password is not, so spaces in a password count; an empty
    // field stops here without a request.
    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
      Utils.showToast("请输入账号和密码");
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("userName", account);
    map.put("password", password);
    // Carries the logged-in user past flatMap, whose output is only the account status, to the
    // final subscriber.
    AtomicReference<UserResponse> loginUser = new AtomicReference<>();
    HttpManager.getInstance()
        .login(map)
        .compose(Utils.transformRequest())
        .flatMap(userResponse -> {
          loginUser.set(userResponse);
          // Credentials are saved as soon as the login succeeds, before the status request, so
          // they stay even if that request fails.
          GameSDKHelper.getSpUtil().put(ST_SP_USER_NAME, account);
          GameSDKHelper.getSpUtil().put(ST_SP_USER_PASSWORD, password);
          GameSDKHelper.getSpUtil().put(ST_SP_LAST_LOGIN_TYPE, ST_LOGIN_BY_PASSWORD);
          // The cookie set by the login answer is attached to this request by HttpManager's
          // interceptor.
          return HttpManager.getInstance().getAccountStatus();
        })
        .compose(Utils.transformRequest())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(Utils.waitLoadingTransformer())
        .subscribe(response -> {
          // This is RealNameResponse's own code, the verified state, since transformRequest has
          // already unwrapped the envelope and its code 1.
          if (response.getCode() == 1) {
            Utils.saveUserRealNameInfo(response);
            Intent intent = new Intent(ST_ACTION_LOGIN_SUCCESS);
            intent.putExtra(ST_INTENT_LOGIN_USER, loginUser.get());
            LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);
          } else {
            // The real-name page is pushed over this one with the same user; that page sends the
            // success broadcast itself once accepted.
            SDKGlobalDataDialogHelper.getInstance().withRealNameType(loginUser.get()).show();
          }
        }, e -> Utils.showToast(e.getMessage()));
  }
}
