/*
 * Shows at most one uncancellable spinner dialog at a time and closes it on request.
 */
package com.game.sdk.lib.util;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.game.sdk.lib.GameSDKHelper;

/**
 * One plain loading dialog over GameSDKHelper's current context, which must be an activity.
 */
public class LoadingUtil {

  private static final LoadingUtil INSTANCE = new LoadingUtil();
  private Dialog dialog;

  public static LoadingUtil getInstance() {
    return INSTANCE;
  }

  public void showLoading() {
    // A request while one is showing is ignored, so one dismiss closes it.
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    dialog = new Dialog(GameSDKHelper.getInstance().getContext());
    dialog.setContentView(new ProgressBar(dialog.getContext()));
    dialog.setCancelable(false);
    dialog.show();
  }

  public void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
      // Cleared so the next show builds a dialog on the current context.
      dialog = null;
    }
  }
}
