/*
 * Shows a stack of CommonViewBinder pages inside a centred frame added to an Activity's decor
 * view, instead of using a Dialog window. initViewAndAddToStack pushes a page and hides the
 * previous top page; show() then attaches the frame. popup() closes the top page, or the whole
 * dialog if it is the last one, and dismiss() closes every page, detaches the frame and broadcasts
 * ST_ACTION_CLOSE_DIALOG. The layout is inflated once and the frame is reused across show/dismiss
 * cycles, while changeContext can point it at another Activity.
 */
package com.game.sdk.lib.widget;

import static com.game.sdk.lib.util.StConstants.ST_ACTION_CLOSE_DIALOG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.R;
import com.game.sdk.lib.mvp.CommonViewBinder;
import com.game.sdk.lib.util.Utils;

import java.util.Stack;

public class SDKGlobalDataDialog {

  private static final String TAG = "SDKGlobalDataDialog";
  /**
   * The top of the stack is the visible page; lower pages are GONE but stay inside rootView.
   */
  private final Stack<CommonViewBinder<?>> viewBinderStack = new Stack<>();
  private Activity context;
  private FrameLayout baseView;
  private FrameLayout rootView;

  public SDKGlobalDataDialog(Activity context) {
    changeContext(context);

    init(context);
  }

  private void init(Activity context) {
    baseView = (FrameLayout) LayoutInflater.from(context)
        .inflate(R.layout.st_dialog_global_data, null, false);
    rootView = baseView.findViewById(R.id.iv_dialog_root_content);
  }

  /**
   * Swaps only the reference. The next show() attaches to the new Activity, while remove()
   * detaches from whichever parent holds the frame.
   */
  public void changeContext(Activity context) {
    if (this.context != context) {
      this.context = context;
    }
  }

  public Context getContext() {
    return context;
  }

  /**
   * 显示对话
   */
  public void show() {
    Log.e(TAG, "stack size before--->" + viewBinderStack.size());
    // An empty stack shows nothing, and a frame that is already attached is not added a second
    // time.
    if (hasParent() || viewBinderStack.isEmpty()) {
      return;
    }
    Log.e(TAG, "stack size after--->" + viewBinderStack.size());

    int screenHeight = Utils.getScreenHeight(context);
    // For example, a 1080 px screen height gives a height of 885 and a width of 1003.
    int height = (int) (screenHeight * 0.82);
    int width = (int) (height * 1.134);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
    lp.gravity = Gravity.CENTER;
    getParentView().addView(baseView, lp);
  }

  public void dismiss() {
    // Pages are closed and cleared only while attached, but the close broadcast is sent even if
    // nothing was shown.
    if (hasParent()) {
      rootView.removeAllViews();
      for (CommonViewBinder<?> viewBinder : viewBinderStack) {
        viewBinder.onClosed();
      }

      viewBinderStack.clear();
    }
    remove();

    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ST_ACTION_CLOSE_DIALOG));
  }

  public void remove() {
    if (hasParent()) {
      ((ViewGroup) baseView.getParent()).removeView(baseView);
    }
  }

  public void popup() {
    // Pops only while another page remains underneath; the last page closes the whole dialog
    // through dismiss, broadcast included.
    if (viewBinderStack.size() > 1) {
      CommonViewBinder<?> viewBinder = viewBinderStack.pop();
      viewBinder.onClosed();
      rootView.removeView(viewBinder.getRootView());

      viewBinderStack.peek().getRootView().setVisibility(View.VISIBLE);
    } else {
      dismiss();
    }
  }

  /**
   * 必须 push view 并添加到 stack 方可调用 {@link #show()}
   */
  public void initViewAndAddToStack(CommonViewBinder<?> viewBinder) {
    // The page is added to rootView right away, even before show(), because rootView lives inside
    // the frame, which may not be attached yet.
    rootView.addView(viewBinder.getRootView(),
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));

    if (!viewBinderStack.isEmpty()) {
      viewBinderStack.peek().getRootView().setVisibility(View.GONE);
    }

    viewBinderStack.add(viewBinder);
  }

  public ViewGroup getParentView() {
    return (ViewGroup) context.getWindow().getDecorView();
  }

  private boolean hasParent() {
    return baseView.getParent() != null;
  }
}
