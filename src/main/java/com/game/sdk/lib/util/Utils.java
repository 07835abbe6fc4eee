/*
 * Shared helpers: reading a JSON asset, unwrapping server envelopes and wrapping requests in the
 * loading dialog for RxJava chains, toasts on the SDK context, saving real-name data to SPUtil,
 * and screen and density maths.
 */
package com.game.sdk.lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.bean.BaseResponse;
import com.game.sdk.lib.bean.RealNameResponse;

import io.reactivex.ObservableTransformer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class Utils {

  private static final String TAG = "Utils";

  /**
   * Returns null when the asset is missing or is not a JSON object.
   */
  public static JSONObject getJsonObjectFromAssets(Context context, String fileName) {
    // try-with-resources closes the asset stream on success and failure alike.
    try (InputStream inputStream = context.getAssets().open(fileName)) {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int length;
      while ((length = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, length);
      }
      // Bytes are collected first and decoded once, so a UTF-8 character split across two
      // 1024-byte reads stays whole.
      return new JSONObject(outputStream.toString("UTF-8"));
    } catch (Exception e) {
      Log.e(TAG, "getJsonObjectFromAssets: " + fileName, e);
      return null;
    }
  }

  /**
   * Unwraps the server's envelope; any code but 1 becomes an error carrying the server's msg.
   */
  public static <T> ObservableTransformer<BaseResponse<T>, T> transformRequest() {
    return upstream -> upstream.map(response -> {
      // A code other than 1 throws inside map, which RxJava turns into onError; callers show its
      // message in a toast.
      if (response.getCode() != 1) {
        throw new IllegalStateException(response.getMsg());
      }
      // Under RxJava 2 a null data on success also becomes an error, since map may not emit null.
      return response.getData();
    });
  }

  /**
   * Shows the loading dialog while the request runs; apply it after observeOn the main thread.
   */
  public static <T> ObservableTransformer<T, T> waitLoadingTransformer() {
    return upstream -> upstream
        .doOnSubscribe(disposable -> LoadingUtil.getInstance().showLoading())
        .doFinally(() -> LoadingUtil.getInstance().dismiss());
  }

  public static void showToast(String message) {
    Toast.makeText(GameSDKHelper.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
  }

  public static void saveUserRealNameInfo(RealNameResponse response) {
    GameSDKHelper.getSpUtil().put(StConstants.ST_SP_USER_TRUE_NAME, response.getTrueName());
    GameSDKHelper.getSpUtil().put(StConstants.ST_SP_USER_ID_CARD, response.getIdCard());
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int dp2px(int dp) {
    // Rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.0, cast to 28.
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
  }
}
