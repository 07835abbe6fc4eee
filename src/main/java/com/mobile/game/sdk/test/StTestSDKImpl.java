/*
 * Connects the game's login and logout calls to GameSDKHelper's session screens and passes the
 * results back through listeners. init registers one session callback. login stores the agent id
 * and result listener that this callback reads later, then shows the login view, so login must run
 * before any login result arrives. A successful login or registration also starts SDKManager and
 * records an event. Pay and role info do nothing.
 */
package com.mobile.game.sdk.test;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnSessionCallback;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdk.game.annotation.GameSDKInject;
import com.mobile.game.sdk.game.event.OnGameLoginListener;
import com.mobile.game.sdk.game.event.OnGameLogoutListener;
import com.mobile.game.sdk.game.sdk.IGameSDK;
import com.mobile.game.sdklib.third.SDKEvent;
import com.mobile.game.sdklib.third.SDKManager;

/**
 * 测试
 */
@GameSDKInject
public class StTestSDKImpl extends IGameSDK {

    private static final String TAG = "StTestSDKImpl";

    /**
     * Set true only in onLoginSuccess and cleared in onLogout; logout() checks it.
     */
    private boolean hasLogin = false;
    private OnGameLoginListener loginListener;
    /**
     * platformName from the latest login call, returned as the agent id on success.
     */
    private String agentId;

    @Override
    public void init(final Activity activity) {
        GameSDKHelper.getInstance().registerSessionCallback(new OnSessionCallback() {
            /** 登录成功 回调 */
            @Override
            public void onLoginSuccess(UserResponse userResponse) {
                // The user id becomes a string by concatenation; success reports id, agent id,
                // name, token and the fixed channel "webst", with an empty message.
                loginListener.onCommonLoginResult(true, "" + userResponse.getUserId(), agentId,
                    userResponse.getUserName(), userResponse.getLoginToken(), "webst", "");
                hasLogin = true;

                SDKManager.getInstance().startInit(activity);
                SDKManager.getInstance().onEvent(activity, SDKEvent.LOGIN, String.valueOf(userResponse.getUserId()));
            }

            /** 登录失败回调 */
            @Override
            public void onLoginFailed() {
                // Failure sends empty fields plus a fixed message.
                loginListener.onCommonLoginResult(false, "", "", "", "", "", "sdk登录失败");
            }

            @Override
            public void onLogout() {
                // Cleared first, so a later logout() skips doLogout until the next successful
                // login.
                hasLogin = false;
                // 调用游戏方的登出
                OnGameLogoutListener gameLogoutListener = GameSDK.getInstance().getLogoutListener();
                // Uses the listener held by GameSDK at callback time, not the one passed to
                // logout().
                if (gameLogoutListener != null) { gameLogoutListener.onGameLogoutResult(); }
            }

            /** 注册成功回调 */
            @Override
            public void onRegister(UserResponse user) {
                // Registration only logs and records the event; it neither calls loginListener nor
                // sets hasLogin.
                Log.e(TAG, "onRegister userId: " + user.getUserId() + "  userName: " + user.getUserName());

                SDKManager.getInstance().startInit(activity);
                SDKManager.getInstance().onEvent(activity, SDKEvent.REGISTER, String.valueOf(user.getUserId()));
            }
        });
    }

    @Override
    public void login(Activity activity, String platformName, String loginInfo, boolean isLandscape, OnGameLoginListener gameLoginListener) {
        // Overwritten on each login, so results go to the most recent caller.
        this.agentId = platformName;
        this.loginListener = gameLoginListener;
        GameSDKHelper.getInstance().showLoginView(isLandscape);
    }

    @Override
    public void logout(Activity activity, OnGameLogoutListener gameLogoutListener) {
        // The passed listener is unused; the game hears of logout only through onLogout.
        if (hasLogin) { GameSDKHelper.getInstance().doLogout(); }
    }

    @Override
    public void pay(Activity activity, String payInfo) {
        // 重写pay方法，在方法中什么都不做
    }

    @Override
    public void setRoleInfo(Activity activity, String roleInfo) {

    }

    @Override
    public void setBaseData(String cpOrderId) {
        GameSDKHelper.getInstance().setBaseData(cpOrderId);
    }

    @Override
    public Object onGameExtensionEvent(Activity activity, String eventName, String object) {
        Log.e(TAG, "onGameExtensionEvent: " + eventName + "  " + object);
        // Only "hideFloatingIcon" is handled here; every event still goes to super, whose result
        // is returned.
        if (TextUtils.equals(eventName, "hideFloatingIcon")) {
            GameSDKHelper.getInstance().hideFloatingView();
        }
        return super.onGameExtensionEvent(activity, eventName, object);
    }

}
