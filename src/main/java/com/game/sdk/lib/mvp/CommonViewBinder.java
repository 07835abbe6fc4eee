package com.game.sdk.lib.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page of SDKGlobalDataDialog's stack, inflated from its layout, with the data it shows.
 */
public abstract class CommonViewBinder<T> {

  protected final View rootView;
  protected final T data;

  protected CommonViewBinder(Context context, int layoutId, T data) {
    this.rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
    this.data = data;
  }

  public View getRootView() {
    return rootView;
  }

  /**
   * Called when the page leaves the stack.
   */
  public void onClosed() {
  }
}
