/*
 * User centre page showing the saved account name, with logout and close buttons.
 */
package com.game.sdk.lib.mvp;

import static com.game.sdk.lib.util.StConstants.ST_SP_USER_NAME;

import android.content.Context;
import android.widget.TextView;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;

/**
 * User centre page, opened by the floating icon: the account's name and a logout button.
 */
public class UserProfileViewBinder extends CommonViewBinder<Void> {

  public UserProfileViewBinder(Context context) {
    super(context, R.layout.st_view_user_profile, null);
    TextView tvUserName = rootView.findViewById(R.id.tv_st_user_name);
    // The name comes from SPUtil, saved at password login, not from the server.
    tvUserName.setText("账号：" + GameSDKHelper.getSpUtil().getString(ST_SP_USER_NAME));
    rootView.findViewById(R.id.btn_st_logout).setOnClickListener(v -> {
      // The whole dialog is dismissed before logging out, rather than only this page popped.
      SDKGlobalDataDialogHelper.getInstance().dismiss();
      GameSDKHelper.getInstance().doLogout();
    });
    rootView.findViewById(R.id.btn_st_user_profile_close)
        .setOnClickListener(v -> SDKGlobalDataDialogHelper.getInstance().popup());
  }
}
