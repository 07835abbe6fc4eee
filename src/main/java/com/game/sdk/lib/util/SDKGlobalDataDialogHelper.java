/*
 * Single access point to one SDKGlobalDataDialog. init must run first with an activity; then each
 * with...Type method builds a page on the dialog's context, adds it to the dialog's stack and
 * returns the helper, so show can follow in a chain. show, dismiss, remove and popup pass straight
 * to the dialog.
 */
package com.game.sdk.lib.util;

import android.app.Activity;

import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.mvp.LoginViewBinder;
import com.game.sdk.lib.mvp.PayViewBinder;
import com.game.sdk.lib.mvp.RealNameViewBinder;
import com.game.sdk.lib.mvp.UserProfileViewBinder;
import com.game.sdk.lib.widget.SDKGlobalDataDialog;

/**
 * Keeps the one SDKGlobalDataDialog; each with...Type call pushes its page onto the stack.
 */
public class SDKGlobalDataDialogHelper {

  private static final SDKGlobalDataDialogHelper INSTANCE = new SDKGlobalDataDialogHelper();
  private SDKGlobalDataDialog dialog;

  public static SDKGlobalDataDialogHelper getInstance() {
    return INSTANCE;
  }

  /**
   * The dialog is made on the first call; later calls move it to the given activity.
   */
  public void init(Activity activity) {
    if (dialog == null) {
      // Until this runs, every other method here fails on a null dialog.
      dialog = new SDKGlobalDataDialog(activity);
    } else {
      // The same dialog is kept and pointed at the new activity.
      dialog.changeContext(activity);
    }
  }

  public SDKGlobalDataDialogHelper withLoginType() {
    // Pages inflate with the dialog's context, so they follow the activity last given to init.
    return push(new LoginViewBinder(dialog.getContext()));
  }

  public SDKGlobalDataDialogHelper withRealNameType(UserResponse user) {
    return push(new RealNameViewBinder(dialog.getContext(), user));
  }

  public SDKGlobalDataDialogHelper withPayType(OrderPayInfo orderPayInfo, OnPayCallback callback) {
    return push(new PayViewBinder(dialog.getContext(), orderPayInfo, callback));
  }

  public SDKGlobalDataDialogHelper withUserProfileType() {
    return push(new UserProfileViewBinder(dialog.getContext()));
  }

  private SDKGlobalDataDialogHelper push(CommonViewBinder<?> viewBinder) {
    dialog.initViewAndAddToStack(viewBinder);
    return this;
  }

  public void show() {
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public void remove() {
    dialog.remove();
  }

  public void popup() {
    dialog.popup();
  }
}
