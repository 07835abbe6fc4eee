/*
 * Shows a consent dialog that cannot be cancelled, with tappable document titles and highlighted
 * permission names in its text. The constructor builds the view once inside the
 * st_dialog_global_data frame and sizes the window. show() fills the text on first display, then
 * blocks back press and outside taps. Confirm records int 1 under the agreement key in the SDK's
 * SPUtil and closes the dialog; cancel ends the whole process.
 */
package com.game.sdk.lib.widget;

import static com.game.sdk.lib.util.StConstants.ST_SP_AGREEMENT_DIALOG_SHOWN;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.activity.PayWebViewActivity;
import com.game.sdk.lib.util.ProtocolType;
import com.game.sdk.lib.util.Utils;

public class SDKAgreementDialog extends Dialog {

  /**
   * The same colour is used for both the link titles and the permission names.
   */
  private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#D9A45C");

  /**
   * Also serves as the initialised marker: initTextContent skips all work once this view holds
   * text.
   */
  private TextView tvContent;

  public SDKAgreementDialog(@NonNull Context context) {
    super(context);

    init();
  }

  private void init() {
    FrameLayout rootView = (FrameLayout) LayoutInflater.from(getContext())
        .inflate(R.layout.st_dialog_global_data, null, false);
    setContentView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
    FrameLayout content = rootView.findViewById(R.id.iv_dialog_root_content);
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.st_view_dialog_agreement, content, false);
    tvContent = view.findViewById(R.id.tv_sdk_agreement_content);

    // System.exit(0) ends the app process, so declining stores nothing.
    view.findViewById(R.id.btn_sdk_agreement_cancel).setOnClickListener(v -> System.exit(0));
    view.findViewById(R.id.btn_sdk_agreement_confirm).setOnClickListener(v -> {
      GameSDKHelper.getSpUtil().put(ST_SP_AGREEMENT_DIALOG_SHOWN, 1);

      dismiss();
    });

    content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));

    Window window = getWindow();
    // A BitmapDrawable with a null bitmap draws nothing, which removes the default dialog
    // background so only the inflated frame shows.
    window.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), (Bitmap) null));
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    if (layoutParams != null) {
      int screenHeight = Utils.getScreenHeight(getContext());
      // Height is 85% of the screen height and width is 1.2 times that height. For example, a 1080
      // px screen gives 918 x 1101. Width is derived from height alone.
      int height = (int) (screenHeight * 0.85);
      int width = (int) (height * 1.2);
      layoutParams.width = width;
      layoutParams.height = height;
      window.setAttributes(layoutParams);
      window.setGravity(Gravity.CENTER);
    }
  }

  @Override
  public void show() {
    // Text is built here rather than in the constructor, and the emptiness check inside
    // initTextContent stops repeated show() calls from rebuilding the spans.
    initTextContent();

    // With cancelable false the back key is ignored, so the dialog can close only through its two
    // buttons.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    super.show();
  }

  @Override
  public void dismiss() {
    super.dismiss();
  }

  private void initTextContent() {
    if (!TextUtils.isEmpty(tvContent.getText())) {
      return;
    }
    // Span positions are indexes into textContent. They line up with the builder only because the
    // builder starts as that same text and is never edited.
    String textContent = getContext().getString(R.string.st_agreement_content);
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textContent);

    initClickableSpannableString(stringBuilder, textContent, "《用户隐私政策》", new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        PayWebViewActivity.start(getContext(), ProtocolType.Privacy);
      }
    });

    initClickableSpannableString(stringBuilder, textContent, "《用户服务协议》", new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {
        PayWebViewActivity.start(getContext(),ProtocolType.UserProtocol);
      }
    });

    initClickableSpannableString(stringBuilder, textContent, "《第三方SDK目录》", new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {PayWebViewActivity.start(getContext(), ProtocolType.SDK);
      }
    });

    initColorSpannableString(stringBuilder, textContent, "【网络权限】", DEFAULT_TEXT_COLOR);
    initColorSpannableString(stringBuilder, textContent, "【电话权限】", DEFAULT_TEXT_COLOR);
    initColorSpannableString(stringBuilder, textContent, "【设备状态信息权限】",
        DEFAULT_TEXT_COLOR);
    initColorSpannableString(stringBuilder, textContent, "【存储权限】", DEFAULT_TEXT_COLOR);
    initColorSpannableString(stringBuilder, textContent, "【麦克风权限】", DEFAULT_TEXT_COLOR);
    initColorSpannableString(stringBuilder, textContent, "【运行中的进程权限】",
        DEFAULT_TEXT_COLOR);

    // Without LinkMovementMethod, taps never reach the ClickableSpan onClick methods, and the
    // titles would only show as coloured text.
    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    tvContent.setText(stringBuilder);
  }

  private void initClickableSpannableString(SpannableStringBuilder stringBuilder,
      String textContent, String spannableString, ClickableSpan clickableSpan) {
    // Only the first occurrence is styled. A title not found in the string resource is skipped
    // silently, for example after the text is translated.
    int start = textContent.indexOf(spannableString);
    if (start < 0) {
      return;
    }

    int end = start + spannableString.length();
    // EXCLUSIVE_EXCLUSIVE keeps the span from widening if text is inserted at its edges; a
    // separate ForegroundColorSpan gives links the same colour as the permission names.
    stringBuilder.setSpan(clickableSpan, start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    stringBuilder.setSpan(new ForegroundColorSpan(DEFAULT_TEXT_COLOR), start, end, 0);
  }

  private void initColorSpannableString(SpannableStringBuilder stringBuilder, String textContent,
      String spannableString, int color) {
    int start = textContent.indexOf(spannableString);
    if (start < 0) {
      return;
    }
    int end = start + spannableString.length();
    stringBuilder.setSpan(new ForegroundColorSpan(color), start, end, 0);
  }
}
