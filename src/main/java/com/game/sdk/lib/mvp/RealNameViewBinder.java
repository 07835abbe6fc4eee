/*
 * Real-name form for a user who has just logged in. It sends the true name and ID card, saves what
 * the server returns on the device, and broadcasts login success with the user it was given. A
 * failure only shows a toast and leaves the page open for another try.
 */
package com.game.sdk.lib.mvp;

import static com.game.sdk.lib.util.StConstants.ST_ACTION_LOGIN_SUCCESS;
import static com.game.sdk.lib.util.StConstants.ST_INTENT_LOGIN_USER;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name page for a logged-in user; the server's acceptance finishes that user's login.
 */
public class RealNameViewBinder extends CommonViewBinder<UserResponse> {

  private final EditText etTrueName;
  private final EditText etIdCard;

  public RealNameViewBinder(Context context, UserResponse user) {
    // The user is kept as data so the success broadcast carries the same UserResponse that logged
    // in.
    super(context, R.layout.st_view_real_name, user);
    etTrueName = rootView.findViewById(R.id.et_st_real_name);
    etIdCard = rootView.findViewById(R.id.et_st_id_card);
    rootView.findViewById(R.id.btn_st_real_name_submit).setOnClickListener(v -> submit());
    rootView.findViewById(R.id.btn_st_real_name_close)
        .setOnClickListener(v -> SDKGlobalDataDialogHelper.getInstance().popup());
  }

  private void submit() {
    String trueName = etTrueName.getText().toString().trim();
    String idCard = etIdCard.getText().toString().trim();
    // Both fields are trimmed and required; an empty one stops here without a request.
    if (TextUtils.isEmpty(trueName) || TextUtils.isEmpty(idCard)) {
      Utils.showToast("请输入真实姓名和身份证号");
      return;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("trueName", trueName);
    map.put("idCard", idCard);
    // The body holds only name and ID card; the session cookie from the login identifies the
    // account.
    HttpManager.getInstance()
        .setRealName(map)
        .compose(Utils.transformRequest())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(Utils.waitLoadingTransformer())
        .subscribe(response -> {
          // Saves the server's copy of name and ID card, which RealNameChecker later reads back to
          // resubmit.
          Utils.saveUserRealNameInfo(response);
          Intent intent = new Intent(ST_ACTION_LOGIN_SUCCESS);
          intent.putExtra(ST_INTENT_LOGIN_USER, data);
          LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(intent);
        }, e -> Utils.showToast(e.getMessage()));
  }
}
