/*
 * Drives the game SDK's login, payment and session flow for a host game. The host calls init once
 * and then forwards its activity create, resume, pause, destroy, activity-result and
 * permission-result events here. It also calls showLoginView, doPay and doLogout. Login passes
 * through an agreement dialog that is shown until its stored flag is set, then a phone-state
 * permission check, and then either a network check of a stored token or a login dialog. Outcomes
 * come back as local broadcasts to localReceiver, which updates hasLogin, the floating view and
 * the session callback. All state lives in the one instance held by the SingleTon enum.
 */
package com.game.sdk.lib;

import static com.game.sdk.lib.util.StConstants.ST_ACTION_CLOSE_DIALOG;
import static com.game.sdk.lib.util.StConstants.ST_ACTION_LOGIN_FAILED;
import static com.game.sdk.lib.util.StConstants.ST_ACTION_LOGIN_SUCCESS;
import static com.game.sdk.lib.util.StConstants.ST_ACTION_LOGOUT;
import static com.game.sdk.lib.util.StConstants.ST_ACTION_REGISTER;
import static com.game.sdk.lib.util.StConstants.ST_ACTION_USER_PROFILE;
import static com.game.sdk.lib.util.StConstants.ST_INTENT_LOGIN_USER;
import static com.game.sdk.lib.util.StConstants.ST_REQUEST_CODE_PAY;
import static com.game.sdk.lib.util.StConstants.ST_SP_AGREEMENT_DIALOG_SHOWN;
import static com.game.sdk.lib.util.StConstants.ST_SP_NET_TOKEN;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.bean.BaseData;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnAuthLoginCallback;
import com.game.sdk.lib.listener.OnPayCallback;
import com.game.sdk.lib.listener.OnSessionCallback;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.sdk_pay.OrderPayUtil;
import com.game.sdk.lib.umeng.UmengLogin;
import com.game.sdk.lib.umeng.UmengUtils;
import com.game.sdk.lib.util.LoadingUtil;
import com.game.sdk.lib.util.PermissionsUtils;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.SPUtil;
import com.game.sdk.lib.util.Utils;
import com.game.sdk.lib.widget.SDKAgreementDialog;
import com.game.sdk.lib.widget.SDKFloatingView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class GameSDKHelper {
    private static final String TAG = "GameSDKHelper";
    /**
     * onGameRequestPermissionsResult reads only grantResults[0], which matches this single entry.
     */
    private static final String[] REQUEST_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Passed to registerSystemPermissions and matched in onGameRequestPermissionsResult; results
     * carrying any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000000;
    /**
     * Set true only by a login-success broadcast and false by a logout broadcast; doPay and the
     * resume/pause floating-view steps act only while it is true.
     */
    private boolean hasLogin = false;
    /**
     * Cleared by the first checkAndShowLoginView call that does not return early to request
     * permission, so UmengUtils.init can run only on that call and only when quick is true.
     */
    private boolean isInitUmeng = true;
    private OnSessionCallback globalSessionCallback;
    /**
     * Set by onGameActivityCreate and cleared by onGameActivityDestroy; getContext falls back to
     * the application while it is null.
     */
    private Activity currentActivity;
    /**
     * Created lazily by checkAndShowLoginView, then attached to or dismissed from each resumed or
     * paused activity while logged in.
     */
    private SDKFloatingView floatingView;
    private Application application;
    private SPUtil spUtil;
    private JSONObject agreementJsonObject;
    /**
     * Starts as an empty BaseData and is replaced by setBaseData.
     */
    private BaseData baseData= new BaseData() ;

    public BaseData getBaseData() {
        return baseData;
    }

    private GameSDKHelper() {
    }

    /**
     * The SingleTon enum builds the helper once, when the enum is initialised, so every call
     * returns the same object.
     */
    public static GameSDKHelper getInstance() {
        return SingleTon.INSTANCE.gameSDKHelper;
    }

    /**
     * Built in init; onGameActivityResume registers the receiver with it, so init must run before
     * any activity resumes.
     */
    private IntentFilter intentFilter;

    /**
     * Must run before the lifecycle hooks and showLoginView, which use spUtil, intentFilter and
     * application; these stay null until here. The six actions added below are the ones
     * localReceiver handles.
     */
    public void init(Application application) {
        this.application = application;
        spUtil = new SPUtil(application);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ST_ACTION_USER_PROFILE);
        intentFilter.addAction(ST_ACTION_LOGOUT);
        intentFilter.addAction(ST_ACTION_LOGIN_SUCCESS);
        intentFilter.addAction(ST_ACTION_LOGIN_FAILED);
        intentFilter.addAction(ST_ACTION_CLOSE_DIALOG);
        intentFilter.addAction(ST_ACTION_REGISTER);
        agreementJsonObject = Utils.getJsonObjectFromAssets(application, "cs_agreement_config.json");
        // 预先初始化各项配置
        UmengUtils.preInit(application.getApplicationContext());
    }

    public JSONObject getAgreementJsonObject() {
        return agreementJsonObject;
    }

    /**
     * Only one callback is kept, and a later call replaces it; returning this lets the call chain
     * after getInstance().
     */
    public GameSDKHelper registerSessionCallback(OnSessionCallback callback) {
        this.globalSessionCallback = callback;
        return this;
    }

    /**
     * Before any game activity is registered, or after it is destroyed, the Application context
     * is returned.
     */
    public Context getContext() {
        if (currentActivity != null) {
            return currentActivity;
        }
        return application;
    }

    public static SPUtil getSpUtil() {
        return getInstance().spUtil;
    }

    /**
     * currentActivity is replaced only when a different activity arrives, but the payment and
     * dialog helpers are re-initialised with every created activity.
     */
    public void onGameActivityCreate(Activity activity) {
        // currentActivity 在 activity 销毁时由 onGameActivityDestroy 释放。
        if (currentActivity == null || currentActivity != activity) {
            currentActivity = activity;
        }
        // 初始化支付工具
        OrderPayUtil.getInstance().init(activity);
        // 初始化弹窗管理
        SDKGlobalDataDialogHelper.getInstance().init(activity);
    }

    /**
     * The receiver is registered here and unregistered in onGameActivityPause, so broadcasts sent
     * while no game activity is resumed are not handled. LocalBroadcastManager.getInstance returns
     * one manager per process, so the activity passed in does not limit which senders reach it.
     */
    public void onGameActivityResume(Activity activity) {
        // 注册监听
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
        // 显示悬浮窗
        if (hasLogin) {
            // 悬浮窗始终依附在界面上。
            floatingView.append(activity);
        }
        // 显示全局弹窗
        SDKGlobalDataDialogHelper.getInstance().show();
    }

    public void onGameActivityPause(Activity activity) {
        // 解除监听
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        // 隐藏悬浮窗
        if (hasLogin) {
            // 悬浮窗离开页面，都隐藏。
            floatingView.dismiss(activity);
        }
    }

    /**
     * 去掉全局弹窗
     */
    public void onGameActivityDestroy(Activity activity) {
        SDKGlobalDataDialogHelper.getInstance().remove();
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void onGameActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for the payment request code dismisses the dialog; cancelled or other
        // results leave it on screen.
        if (requestCode == ST_REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            SDKGlobalDataDialogHelper.getInstance().dismiss();
        }
    }

    /**
     * An empty permissions array counts as a denial. Only grantResults[0] is checked, since one
     * permission is requested.
     */
    public void onGameRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Denial does not stop login: passing false makes checkAndShowLoginView skip the
            // permission request and quick login, going to the stored-token check or the account
            // login dialog.
            if (permissions == null || permissions.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 如果用户拒绝则跳出
                checkAndShowLoginView(false);
            } else {
                checkAndShowLoginView(true);
            }
        }
    }

    /**
     * 展示登录弹窗
     */
    public void showLoginView() {
        showLoginView(true);
    }

    /**
     * A stored value of 0, which is also the default when the key is absent, shows the agreement
     * dialog first; the login check then runs however that dialog is dismissed.
     */
    public void showLoginView(boolean quick) {
        if (spUtil.getInt(ST_SP_AGREEMENT_DIALOG_SHOWN, 0) == 0) {
            SDKAgreementDialog agreementDialog = new SDKAgreementDialog(currentActivity);
            agreementDialog.setOnDismissListener(dialog -> {
                checkAndShowLoginView(quick);
            });
            agreementDialog.show();
        } else {
            // agreement 已经显示过了
            checkAndShowLoginView(quick);
        }
    }

    /**
     * For example, a first call with quick true and the permission missing only requests it and
     * returns, and the permission result re-enters with true or false. With the permission
     * granted, the init block runs once and the flow continues to the token check below.
     */
    private void checkAndShowLoginView(boolean quick) {
        // 检查权限
        boolean allPermissionAllow = PermissionsUtils.checkIsAllPermissionAllow(REQUEST_PERMISSIONS);
        if (isInitUmeng && quick) {
            if (!allPermissionAllow) {
                PermissionsUtils.registerSystemPermissions(REQUEST_PERMISSIONS, PERMISSION_REQUEST_CODE);
                return;
            } else {
                LoadingUtil.getInstance().showLoading();
                UmengUtils.init(application.getApplicationContext());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        }
        // Cleared here, so any later call, even with quick true, skips both the permission request
        // and the init block.
        isInitUmeng = false;
        if (floatingView == null) {
            floatingView = new SDKFloatingView(currentActivity);
        }
        // A non-empty stored token is verified over the network instead of opening a login dialog;
        // an empty one, as written on logout, counts as logged out.
        String cookie = spUtil.getString(ST_SP_NET_TOKEN);
        if (TextUtils.isEmpty(cookie)) {
            if (quick && allPermissionAllow) {
                // Only a failed init falls back to the account login dialog; onInitSuccess does
                // nothing here.
                UmengLogin.getInstance(application.getApplicationContext()).getLoginToken(new OnAuthLoginCallback() {
                    @Override
                    public void onInitSuccess() {
                    }

                    @Override
                    public void onInitFailed() {
                        //调起账号密码登录弹窗
                        SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
                    }
                });
            } else {
                SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
            }
        } else {
            // Carries the user from the first request into the subscriber, because flatMap
            // replaces the stream item with the account-status response.
            AtomicReference<UserResponse> currentLoginUser = new AtomicReference<>();
            // Fetches user info, records it through doOnNext, then fetches account status. Both
            // pass through Utils.transformRequest, requests run on the io scheduler, and the
            // subscriber runs on the main thread so it can show dialogs.
            HttpManager.getInstance()
                    .getUserInfo()
                    .compose(Utils.transformRequest())
                    .doOnNext(currentLoginUser::set)
                    .flatMap(userResponse -> HttpManager.getInstance().getAccountStatus())
                    .compose(Utils.transformRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RealNameResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RealNameResponse realNameResponse) {
                            Log.e(TAG, "onNext: " + realNameResponse);
                            // Code 1 finishes login by broadcasting LOGIN_SUCCESS with the user;
                            // localReceiver handles it only while an activity is resumed. Any
                            // other code opens the real-name dialog for that user.
                            if (realNameResponse.getCode() == 1) {
                                // 登录成功
                                Intent intent = new Intent(ST_ACTION_LOGIN_SUCCESS);
                                intent.putExtra(ST_INTENT_LOGIN_USER, currentLoginUser.get());
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            } else {
                                //跳转实名认证弹窗
                                SDKGlobalDataDialogHelper.getInstance().withRealNameType(currentLoginUser.get()).show();
                            }
                        }

                        // An error from either request reaches here and opens the account login
                        // dialog; the stored token is left as it is.
                        @Override
                        public void onError(Throwable e) {
                            //调起账号密码登录弹窗
                            SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Before login, the callback, if not null, gets onPayFailed at once and no dialog opens.
     */
    public void doPay(OrderPayInfo orderPayInfo, OnPayCallback callback) {
        if (!hasLogin) {
            if (callback != null) {
                callback.onPayFailed();
            }
            return;
        }
        // 弹出支付弹窗
        SDKGlobalDataDialogHelper.getInstance().withPayType(orderPayInfo, callback).show();
    }

    /**
     * The logout itself happens in localReceiver when this broadcast arrives: the token is
     * cleared, the floating view hidden, the callback told, and the login dialog shown.
     */
    public void doLogout() {
        Intent intent = new Intent(ST_ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 显示悬浮窗
     *
     * @param activity activity
     */
    private void showFloatingView(Activity activity) {
        if (floatingView == null) {
            return;
        }
        if (floatingView.hasParent()) {
            floatingView.show();
        } else {
            floatingView.append(activity);
        }
    }

    /**
     * Hides the view without detaching it, so a later showFloatingView takes the show() branch.
     */
    public void hideFloatingView() {
        if (floatingView == null) {
            return;
        }
        floatingView.hide();
    }

    /**
     * Runs on the main thread only while a game activity is between resume and pause, since it is
     * registered and unregistered there.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: " + context + "  " + intent);
            String action = intent.getAction();
            switch (action) {
                case ST_ACTION_USER_PROFILE:
                    // 首先隐藏悬浮窗
                    hideFloatingView();
                    // 再弹出用户中心弹窗
                    SDKGlobalDataDialogHelper.getInstance().withUserProfileType().show();
                    break;
                case ST_ACTION_LOGIN_SUCCESS:
                    // hasLogin and the floating view are set even when the user extra is missing,
                    // but in that case the session callback receives onLoginFailed instead of
                    // onLoginSuccess.
                    hasLogin = true;
                    // 显示悬浮窗
                    showFloatingView(currentActivity);
                    SDKGlobalDataDialogHelper.getInstance().dismiss();
                    UserResponse user = intent.getParcelableExtra(ST_INTENT_LOGIN_USER);
                    if (globalSessionCallback != null) {
                        if (user != null) {
                            globalSessionCallback.onLoginSuccess(user);
                        } else {
                            globalSessionCallback.onLoginFailed();
                        }
                    }
                    break;
                case ST_ACTION_LOGIN_FAILED:
                    // 回调失败
                    if (globalSessionCallback != null) {
                        globalSessionCallback.onLoginFailed();
                    }
                    break;
                case ST_ACTION_LOGOUT:
                    // 清除 sp
                    getSpUtil().put(ST_SP_NET_TOKEN, "");
                    hasLogin = false;
                    // 收起悬浮窗
                    hideFloatingView();
                    // 注销回调
                    if (globalSessionCallback != null) {
                        globalSessionCallback.onLogout();
                    }
                    // 显示登录弹窗
                    SDKGlobalDataDialogHelper.getInstance().withLoginType().show();
                    break;
                // Pairs with ST_ACTION_USER_PROFILE, which hid the floating view before opening
                // the profile dialog.
                case ST_ACTION_CLOSE_DIALOG:
                    // 弹窗关闭后，已登录则重新显示悬浮窗
                    if (hasLogin) {
                        showFloatingView(currentActivity);
                    }
                    break;
                case ST_ACTION_REGISTER:
                    // The extra is forwarded as received, so onRegister can receive null.
                    UserResponse res = intent.getParcelableExtra(ST_INTENT_LOGIN_USER);
                    if (globalSessionCallback != null) {
                        globalSessionCallback.onRegister(res);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A parse error is caught and logged, leaving the previous baseData in place.
     */
    public void setBaseData(String baseDataGson) {
        try{
            baseData =  new Gson().fromJson(baseDataGson, BaseData.class);
            Log.e(TAG, baseData.toString());
        }catch (Exception e ){
            Log.e(TAG, e.toString());
        }

    }

    /**
     * The enum holder gives one lazily loaded instance, built when INSTANCE is first accessed
     * through getInstance.
     */
    static enum SingleTon {
        INSTANCE;
        final GameSDKHelper gameSDKHelper = new GameSDKHelper();
    }
}
