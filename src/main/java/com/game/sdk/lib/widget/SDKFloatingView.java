/*
 * Puts a draggable floating icon over an Activity's decor view, in a container the size of the
 * screen. The icon snaps to the nearer side when released, fades to half-hidden after a delay, and
 * on tap either reveals itself or broadcasts a user-profile request. append/dismiss attach and
 * detach the view, and show/hide toggle its visibility. startHide is called on append, on show,
 * after a snap and after a reveal; it schedules doHideAnimation 2.5 s later on the main thread.
 * Touch handling turns raw screen coordinates into translations of the inner ImageView, and
 * isHiddenType decides whether a tap reveals the icon or opens the profile.
 */
package com.game.sdk.lib.widget;

import static com.game.sdk.lib.util.StConstants.ST_ACTION_USER_PROFILE;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.R;
import com.game.sdk.lib.util.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class SDKFloatingView extends FrameLayout {

  private static final float DEFAULT_HIDDEN_ALPHA = 0.4f;
  private static final float DEFAULT_SHOWN_ALPHA = 0.9f;
  private static final long DEFAULT_HIDDEN_DELAY_TIME = 2500;
  /**
   * The parent's on-screen rectangle, used to turn raw screen coordinates into coordinates local
   * to the parent.
   */
  private final Rect parentLocation = new Rect();
  private boolean isDrag = false;
  /**
   * Zero also means "not measured yet": the first touch fills in the slop, parent size, rectangle
   * and margins once, and these stay fixed after that.
   */
  private int mTouchSlop = 0;
  private int lastPosX = 0;
  private int lastPosY = 0;
  private int parentViewHeight = 0;
  private int parentViewWidth = 0;
  private int leftMargin = 0;
  private int topMargin = 0;
  private int rightMargin = 0;
  private int bottomMargin = 0;
  private long lastDownTime = 0;
  private ImageView ivFloating;
  /**
   * The sideways distance, 20 dp, that the icon shifts when half-hiding or revealing.
   */
  private int halfFloatingIconWidth;
  @Nullable
  private Disposable hiddenDisposable;

  /**
   * Becomes true once the half-hide animation ends; while it is true, drags are ignored and a tap
   * reveals the icon instead of opening the profile.
   */
  private boolean isHiddenType = false;

  public SDKFloatingView(@NonNull Context context) {
    super(context);

    init();
  }

  private void init() {
    Bitmap bitmap = getFloatingImage();
    LayoutInflater.from(getContext()).inflate(R.layout.st_view_sdk_floating, this, true);
    ivFloating = findViewById(R.id.iv_st_sdk_floating);
    halfFloatingIconWidth = Utils.dp2px(20);
    if (bitmap != null) {
      ivFloating.setImageBitmap(bitmap);
    }

    ivFloating.setOnTouchListener((v, event) -> {
      if (mTouchSlop == 0) {
        mTouchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        parentViewHeight = ((View) v.getParent()).getHeight();
        parentViewWidth = ((View) v.getParent()).getWidth();
        ((View) v.getParent()).getGlobalVisibleRect(parentLocation);

        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
          MarginLayoutParams mp = ((MarginLayoutParams) lp);
          leftMargin = mp.leftMargin;
          topMargin = mp.topMargin;
          rightMargin = mp.rightMargin;
          bottomMargin = mp.bottomMargin;
        }
      }

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          isDrag = false;
          // Stops ancestor views from intercepting, so the whole gesture stays with the icon.
          v.getParent().requestDisallowInterceptTouchEvent(true);
          lastPosX = (int) event.getX();
          lastPosY = (int) event.getY();
          lastDownTime = System.currentTimeMillis();
          break;
        case MotionEvent.ACTION_MOVE:
          if (!isHiddenType) {
            // Dragging starts only after movement beyond the touch slop, so small jitter still
            // counts as a tap.
            if (Math.abs(event.getX() - lastPosX) > mTouchSlop || Math.abs(event.getY() - lastPosY)
                > mTouchSlop) {
              isDrag = true;
            }

            if (isDrag) {
              // The pending auto-hide is cancelled while the icon is moved; the snap animation on
              // release starts it again.
              cancelHidden();

              int rawX = (int) event.getRawX();
              int rawY = (int) event.getRawY();

              // Converts to the icon's target top-left inside the parent. For example, with the
              // parent top at 50, the finger at rawY 500 and an 80 px tall icon: 500 - 50 - 40 =
              // 410.
              rawX -= parentLocation.left;
              rawY -= parentLocation.top;

              rawX -= v.getWidth() / 2;
              rawY -= v.getHeight() / 2;

              // 保证计算后 getLeft + marginLeft + translationX = rawX
              v.setTranslationX(rawX - v.getLeft() - leftMargin);

              // rawY becomes a translation from the layout position. It is clamped so the bottom
              // edge plus bottomMargin stays within parentViewHeight, and then so the top stays at
              // or below the parent's top. X is not clamped here, because the release snap moves
              // it to an edge.
              rawY = rawY - v.getTop() - topMargin;
              // v.setTop + v.getHeight + rawY + bottomMargin <= parentViewHeight
              if (v.getTop() + rawY + v.getHeight() + bottomMargin > parentViewHeight) {
                rawY = parentViewHeight - v.getHeight() - v.getTop() - bottomMargin;
              }

              // v.setTop + translationY + margin = rawY
              final int finalY = v.getTop() + rawY - topMargin;
              if (finalY < 0) {
                // 不超出父布局顶部
                rawY = -v.getTop() + topMargin;
              }

              v.setTranslationY(rawY);
            }
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          if (!isHiddenType) {
            // 拖拽后自动吸附
            doPullOverAnimation(v);

            v.getParent().requestDisallowInterceptTouchEvent(false);
            v.setPressed(false);
          }

          // 这样可以合理的过滤长按
          if (System.currentTimeMillis() - lastDownTime < 120) {
            // Runs whenever release comes within 120 ms of down, even after a quick drag; slower
            // presses produce no click at all.
            v.performClick();
          }
          break;
        default:
          break;
      }

      // Consuming every event means the click listener runs only through the performClick call
      // above.
      return true;
    });

    ivFloating.setOnClickListener(v -> {
      // A tap on the half-hidden icon reveals it instead of opening the profile.
      if (isHiddenType) {
        doHideAnimation(ivFloating);
        return;
      }


      cancelHidden();

      // Only receivers registered with LocalBroadcastManager in this process for
      // ST_ACTION_USER_PROFILE receive this.
      LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ST_ACTION_USER_PROFILE));
    });
  }

  /**
   * Checks that a parent exists and also that the parent still lists this view as a child.
   */
  public boolean hasParent() {
    if (getParent() == null) {
      return false;
    }
    return ((ViewGroup) getParent()).indexOfChild(this) >= 0;
  }

  public void hide() {
    setVisibility(View.GONE);

    cancelHidden();
  }

  public void show() {
    setVisibility(View.VISIBLE);

    startHide();
  }

  /**
   * The container is sized to the full screen so the icon can travel across the whole window;
   * calling append again while attached does nothing.
   */
  public void append(@NonNull Activity context) {
    if (hasParent()) {
      return;
    }
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utils.getScreenWidth(context),
        Utils.getScreenHeight(context));
    ((ViewGroup) context.getWindow().getDecorView()).addView(this,
        layoutParams);
    startHide();
  }

  /**
   * Must be given the same Activity that was passed to append, since removeView on a different
   * decor view leaves this view in place.
   */
  public void dismiss(@NonNull Activity context) {
    if (!hasParent()) {
      return;
    }
    ((ViewGroup) context.getWindow().getDecorView()).removeView(this);
    cancelHidden();
  }


  /**
   * Decodes st_logo.png from the assets; if the file is missing or cannot be read, this returns
   * null and the layout's own image stays.
   */
  private Bitmap getFloatingImage() {
    InputStream inputStream = null;
    Bitmap bitmap = null;
    AssetManager assetManager = getContext().getAssets();
    try {
      inputStream = assetManager.open("st_logo.png");
      bitmap = BitmapFactory.decodeStream(inputStream);
      inputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  private void doPullOverAnimation(View v) {
    // Compares the icon's midpoint with half the parent width. For example, with width 1080, left
    // 0, icon 120 and translation 500, the midpoint is 560 > 540, so the icon snaps right to 1080
    // - 120 - rightMargin.
    ObjectAnimator xAnimator;

    // 中点超出屏幕那一半，贴右侧停靠
    if ((v.getTranslationX() + v.getWidth() / 2 + v.getLeft()) > parentViewWidth / 2) {
      xAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(),
          parentViewWidth - v.getWidth() - v.getLeft() - rightMargin);
    } else {
      // 贴左侧停靠
      xAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(),
          -v.getLeft() + leftMargin);
    }

    xAnimator.addListener(new AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      // The hide timer restarts only once the snap finishes, so the icon does not fade mid-slide.
      @Override
      public void onAnimationEnd(Animator animation) {
        // 拖拽事件结束
        startHide();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });

    xAnimator.setDuration(200);
    xAnimator.start();
  }

  private void startHide() {
    // Any pending timer is cancelled first, so at most one hide is scheduled at a time.
    cancelHidden();

    // The timer runs on the io scheduler, and its result is delivered on the main thread, where
    // view animations must start.
    hiddenDisposable = Single.timer(DEFAULT_HIDDEN_DELAY_TIME, TimeUnit.MILLISECONDS,
            Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aLong -> doHideAnimation(ivFloating));
  }

  private void cancelHidden() {
    if (hiddenDisposable != null && !hiddenDisposable.isDisposed()) {
      hiddenDisposable.dispose();
      hiddenDisposable = null;
    }
  }

  private void doHideAnimation(View view) {
    // The side comes from translationX alone, compared with half the parent width. For example, a
    // right snap at 960 in a 1080 px parent exceeds 540, so the icon slides right.
    boolean hideToLeft = !(view.getTranslationX() > parentViewWidth / 2);

    float rightTranslationX = view.getTranslationX() + halfFloatingIconWidth;
    float leftTranslationX = view.getTranslationX() - halfFloatingIconWidth;

    // Half-hiding fades to 0.4 alpha and shifts 20 dp outward; the reverse branch restores 0.9
    // alpha, shifts back, and then restarts the timer.
    if (!isHiddenType) {
      // 半遮挡
      view.animate()
          .alpha(DEFAULT_HIDDEN_ALPHA)
          .translationX(hideToLeft ? leftTranslationX : rightTranslationX)
          .setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              // The flag changes only when the fade ends, so a tap during the fade still opens the
              // profile.
              isHiddenType = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
          })
          .start();

    } else {
      // 全部显示
      view.animate()
          .alpha(DEFAULT_SHOWN_ALPHA)
          .translationX(hideToLeft ? rightTranslationX : leftTranslationX)
          .setListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              isHiddenType = false;
              startHide();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
          })
          .start();
    }
  }
}
