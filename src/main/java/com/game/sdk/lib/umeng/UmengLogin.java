/*
 * Runs a phone-number one-tap login through the Umeng verify SDK and turns the SDK token into a
 * game account session. Building the shared instance registers it as the SDK token listener,
 * configures a landscape auth dialog, starts number pre-fetch and starts an environment check. The
 * result of that check arrives in onTokenSuccess or onTokenFailed and sets the static
 * loginEnvState. getLoginToken opens the page only when that state is success. A token from the
 * page goes to authLogin, which exchanges it with the server, checks real-name status and reports
 * register or login by local broadcast.
 */
package com.game.sdk.lib.umeng;

import static com.game.sdk.lib.util.StConstants.ST_ACTION_LOGIN_SUCCESS;
import static com.game.sdk.lib.util.StConstants.ST_ACTION_REGISTER;
import static com.game.sdk.lib.util.StConstants.ST_AUTH_LOGIN_INIT_FAILED;
import static com.game.sdk.lib.util.StConstants.ST_AUTH_LOGIN_INIT_SUCCESS;
import static com.game.sdk.lib.util.StConstants.ST_AUTH_LOGIN_UN_INIT;
import static com.game.sdk.lib.util.StConstants.ST_INTENT_LOGIN_USER;
import static com.game.sdk.lib.util.StConstants.ST_LOGIN_BY_MOBILE;
import static com.game.sdk.lib.util.StConstants.ST_LOGIN_BY_PASSWORD;
import static com.game.sdk.lib.util.StConstants.ST_SP_LAST_LOGIN_TYPE;
import static com.game.sdk.lib.util.StConstants.ST_SP_USER_MOBILE;
import static com.game.sdk.lib.util.StConstants.ST_SP_USER_NAME;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.bean.UserResponse;
import com.game.sdk.lib.listener.OnAuthLoginCallback;
import com.game.sdk.lib.listener.OnRealNameCallback;
import com.game.sdk.lib.network.HttpManager;
import com.game.sdk.lib.util.LoadingUtil;
import com.game.sdk.lib.util.ProtocolType;
import com.game.sdk.lib.util.RealNameChecker;
import com.game.sdk.lib.util.SDKGlobalDataDialogHelper;
import com.game.sdk.lib.util.Utils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UmengLogin implements UMTokenResultListener {
    private static final String TAG = "UmengLogin";

    // 0: 检测中, 1: 支持一键登录, 2: 不支持
    private static int loginEnvState = ST_AUTH_LOGIN_UN_INIT;

    /**
     * Returns true only after onTokenSuccess has recorded support; it returns false both while the
     * check is pending and after a failure.
     */
    public static boolean isIsLoginEnvAvailable() {
        Log.d(TAG, "isIsLoginEnvAvailable-->"+((loginEnvState == ST_AUTH_LOGIN_INIT_SUCCESS) ? "true" : "false"));
        return loginEnvState == ST_AUTH_LOGIN_INIT_SUCCESS;
    }

    /**
     * getInstance creates this on the first call with that caller's Context and returns the same
     * object afterwards, ignoring later Context arguments.
     */
    private static UmengLogin mUmengLogin;
    /**
     * Holds a caller that getLoginToken parked while the environment check was pending; it is
     * cleared once the check resolves it either way.
     */
    private OnAuthLoginCallback onAuthLoginCallback;

    /**
     * Field initializers run before the constructor body, so both URLs are already read from the
     * agreement JSON when sdkInit builds the auth page.
     */
    String USER_AGREEMENT_URL = ProtocolType.UserProtocol.getUrlFromJson(GameSDKHelper.getInstance()
            .getAgreementJsonObject());
    String PRIVACY_AGREEMENT_URL = ProtocolType.Privacy.getUrlFromJson(GameSDKHelper.getInstance()
            .getAgreementJsonObject());


    /**
     * Key handed to the verify SDK by setAuthSDKInfo in sdkInit.
     */
    private static String OneLoginKey = "YOUR_UMVERIFY_SECRET";
    private Context mContext;

    public static UmengLogin getInstance(Context context) {
        if (mUmengLogin == null) {
            mUmengLogin = new UmengLogin(context);
        }
        return mUmengLogin;
    }

    private UMVerifyHelper mPhoneNumberAuthHelper;


    /**
     * Construction has side effects: it registers this object as listener, builds the auth page
     * and starts the environment check, so the callbacks below can fire without any call to
     * getLoginToken.
     */
    public UmengLogin(Context mContext) {
        this.mContext = mContext;
        sdkInit();
    }

    /**
     * 初始化sdk
     */
    public void sdkInit() {
        Log.d(TAG, "初始化啦——————————");
        // This object is passed as listener here and again through setAuthListener; release()
        // later clears that listener, which is why getLoginToken registers it again before opening
        // the page.
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(mContext, this);
        mPhoneNumberAuthHelper.setAuthSDKInfo(OneLoginKey);
        mPhoneNumberAuthHelper.setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthListener(UmengLogin.this);
        // Must follow the helper setup above, since configAuthPage uses the helper and ends by
        // starting the environment check.
        configAuthPage();

    }

    /**
     * 加速
     */
    public void accelerateLoginPage(int timeout) {
        // Only logs the pre-fetch outcome; neither result changes loginEnvState or blocks
        // getLoginToken.
        mPhoneNumberAuthHelper.accelerateLoginPage(timeout, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.d(TAG, "预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                //预取号失败的回调
                Log.d(TAG, "预取号失败：, " + ret);

            }
        });
    }


    private void configAuthPage() {
        // Clears custom views registered on the helper earlier, so only the builder settings below
        // shape the page.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

        // Pre-fetch is started before the environment check below, with a timeout argument of
        // 5000.
        accelerateLoginPage(5000);

        // Builds the landscape dialog style; the two privacy entries link to the user and privacy
        // agreement URLs read at construction, and the privacy checkbox starts unchecked.
        mPhoneNumberAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                /*****************************************************
                 * 隐私条款自定义信息UI                                  *
                 *****************************************************/
                //标识协议1
                .setAppPrivacyOne("《用户协议》", USER_AGREEMENT_URL)
                //标识协议2
                .setAppPrivacyTwo("《隐私协议》", PRIVACY_AGREEMENT_URL)
                //注意顺序和上面设置的对应
                .setAppPrivacyColor(ContextCompat.getColor(mContext, R.color.color_404040), ContextCompat.getColor(mContext, R.color.color_d9a45c))
                /*****************************************************
                 * 授权页控件更多设置                                  *
                 *****************************************************/
                .setNumberColor(ContextCompat.getColor(mContext, R.color.color_333333))
                .setNumberSize(22)

                .setPrivacyTextSize(11)
                .setPrivacyBefore("已阅读并同意")
                .setSwitchAccText("其他登录方式")
                .setSwitchAccTextSize(12)
                .setSwitchOffsetY_B(20)
                .setSwitchAccHidden(false)
                .setSwitchAccTextColor(ContextCompat.getColor(mContext, R.color.color_777777))
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(16)
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnTextColor(ContextCompat.getColor(mContext, R.color.white))
                .setLogBtnHeight(34)
                .setLogBtnWidth(270)
                .setLogBtnBackgroundPath("st_ic_auth_login_submit")
                .setPrivacyState(false)
                .setPrivacyState(false)
                .setCheckedImgPath("login_select_icon")
                .setUncheckedImgPath("login_normal_icon")
                .setLogBtnToastHidden(false)
                .setStatusBarColor(Color.WHITE)
                .setLogBtnOffsetY_B(48)
                .setStatusBarHidden(true)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                .setNavColor(Color.TRANSPARENT)
                .setNavText("")
                .setNavReturnHidden(true)
                /*****************************************************
                 * 弹窗自定义                                          *
                 *****************************************************/
                .setPageBackgroundPath("st_bg_auth_login")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyOffsetY_B(98)
                .setSloganHidden(true)
                .setProtocolGravity(Gravity.CENTER)
                .setNumFieldOffsetY_B(150)
                .setLogoHeight(75)
                .setLogoWidth(60)
                .setDialogWidth(330)
                .setDialogHeight(291)
                .setLogoImgPath("st_ic_auth_login_logo")
                .setLogoOffsetY_B(188)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .create());
        // 开始检测
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    /**
     * 结束授权页
     */
    public void quitLoginPage() {
        // Hides the SDK loading indicator before closing the page; release, click handling and the
        // failure paths all go through here.
        mPhoneNumberAuthHelper.hideLoginLoading();
        mPhoneNumberAuthHelper.quitLoginPage();

    }

    /**
     * Detaches this object as auth and click listener and closes the page before the server
     * exchange, so SDK events stop reaching this instance until getLoginToken registers it again.
     */
    private void release() {
        mPhoneNumberAuthHelper.setAuthListener(null);
        mPhoneNumberAuthHelper.setUIClickListener(null);
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        quitLoginPage();

    }

    /**
     * Fallback after a cancel, an error or a failure: shows the SDK's own login-type dialog in
     * place of one-tap login.
     */
    private void switchLogin() {
        SDKGlobalDataDialogHelper.
                getInstance()
                .withLoginType()
                .show();
    }

    /**
     * Written inside the flatMap in authLogin and read later by the subscriber on the main thread;
     * authLogin resets it to null before each request.
     */
    private UserResponse userResponse;
    private RealNameChecker realNameChecker = new RealNameChecker();



    /**
     * Receives the token from onTokenSuccess. Example: a new user (getNewType() == 1) whose status
     * code is 1 first gets a register broadcast and then a login-success broadcast.
     */
    private void authLogin(String token) {
        release();
        userResponse = null;
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("isPcPlay", 0);
        HttpManager
                .getInstance()
                .oauthLogin(map)
                .compose(Utils.transformRequest())
                .flatMap(userResponse -> {
                    // Kept for onNext, which receives only the account-status result and not the
                    // login response.
                    this.userResponse = userResponse;
                    // Last login type is written as ST_LOGIN_BY_MOBILE here. It becomes
                    // ST_LOGIN_BY_PASSWORD only on the success paths below, so it stays
                    // ST_LOGIN_BY_MOBILE when the real-name dialog is shown instead.
                    GameSDKHelper.getSpUtil().put(ST_SP_LAST_LOGIN_TYPE, ST_LOGIN_BY_MOBILE);
                    GameSDKHelper.getSpUtil().put(ST_SP_USER_NAME, userResponse.getUserName());
                    GameSDKHelper.getSpUtil().put(ST_SP_USER_MOBILE, userResponse.getUserName());
                    // The status request is chained through flatMap, so it starts only after the
                    // login response has been stored and saved.
                    return HttpManager.getInstance().getAccountStatus();
                })
                .compose(Utils.transformRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.waitLoadingTransformer())
                .subscribe(new Observer<RealNameResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RealNameResponse response) {
                        // Dismisses the request loading before any toast or dialog below.
                        LoadingUtil.getInstance().dismiss();
                        // The register broadcast goes out before the status switch, whatever the
                        // status code turns out to be.
                        if (UmengLogin.this.userResponse.getNewType() == 1) {//说明新用户 , 发送注册信息
                            Intent data = new Intent(ST_ACTION_REGISTER);
                            data.putExtra(ST_INTENT_LOGIN_USER, UmengLogin.this.userResponse);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(data);
                        }
                        // Code 0 shows the real-name dialog; code 1 saves real-name data and
                        // reports success; any other code is passed to RealNameChecker, whose
                        // callbacks repeat those outcomes but never save real-name data.
                        switch (response.getCode()) {
                            case 0:
                                Utils.showToast("您还未实名认证");
                                SDKGlobalDataDialogHelper
                                        .getInstance()
                                        .withRealNameType(UmengLogin.this.userResponse)
                                        .show();
                                break;
                            case 1:
                                Utils.saveUserRealNameInfo(response);
                                Utils.showToast("登录成功");
                                GameSDKHelper.getSpUtil().put(ST_SP_LAST_LOGIN_TYPE, ST_LOGIN_BY_PASSWORD);
                                Intent data = new Intent(ST_ACTION_LOGIN_SUCCESS);
                                data.putExtra(ST_INTENT_LOGIN_USER, UmengLogin.this.userResponse);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(data);
                                break;
                            default:
                                realNameChecker.setRealNameState(new OnRealNameCallback() {
                                    @Override
                                    public void onSetSuccess() {
                                        Utils.showToast("登录成功");
                                        GameSDKHelper.getSpUtil().put(ST_SP_LAST_LOGIN_TYPE, ST_LOGIN_BY_PASSWORD);
                                        Intent data = new Intent(ST_ACTION_LOGIN_SUCCESS);
                                        data.putExtra(ST_INTENT_LOGIN_USER, UmengLogin.this.userResponse);
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(data);
                                    }

                                    @Override
                                    public void onSetFailed() {
                                        SDKGlobalDataDialogHelper
                                                .getInstance()
                                                .withRealNameType(UmengLogin.this.userResponse)
                                                .show();
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error drops one-tap login and opens the other-login dialog;
                        // release() has already closed the auth page.
                        switchLogin();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * 获取token
     */
    public void getLoginToken(OnAuthLoginCallback onAuthLoginCallback) {
        // INIT_FAILED fails at once. UN_INIT keeps the callback until the environment check
        // settles, and only the latest caller is kept. INIT_SUCCESS opens the page.
        if (loginEnvState == ST_AUTH_LOGIN_INIT_FAILED) {
            onAuthLoginCallback.onInitFailed();
        } else if (loginEnvState == ST_AUTH_LOGIN_UN_INIT) {//说明还在初始化
            this.onAuthLoginCallback = onAuthLoginCallback;
        } else {
            // Registers this object again because release() in an earlier authLogin cleared it.
            mPhoneNumberAuthHelper.setAuthListener(this);
            // The branch that logs a switch to another login method closes the page and opens the
            // other-login dialog; the return-button branch only closes the page; every other code
            // is just logged or ignored.
            mPhoneNumberAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonString) {
                    switch (code) {
                        case "700001":
                            Log.e(TAG, "点击了授权页默认切换其他登录方式");
                            quitLoginPage();
                            switchLogin();
                            break;
                        case "700003":
                            Log.e(TAG, "checkbox状态变为" + jsonString);
                            break;
                        case "700004":
                            Log.e(TAG, "点击协议，name: " + jsonString + ", url: " + jsonString);
                            break;
                        case "700000":
                            Log.e(TAG, "点击了授权页默认返回按钮");
                            UmengLogin.this.quitLoginPage();


                            break;
                        default:
                            break;
                    }

                }
            });
            // The page and token results arrive later in onTokenSuccess or onTokenFailed rather
            // than as a return value; 3000 is the timeout argument.
            mPhoneNumberAuthHelper.getLoginToken(mContext, 3000);
        }
    }


    @Override
    public void onTokenSuccess(String ret) {
        // Dismissed for every result code, including the page-shown and environment-check results.
        LoadingUtil.getInstance().dismiss();
        try {
            UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
            if ("600001".equals(tokenRet.getCode())) {
                Log.d(TAG, "唤起授权页成功：" + ret);
            } else if ("600024".equals(tokenRet.getCode())) {
                Log.d(TAG, "终端支持认证：" + ret);
                loginEnvState = ST_AUTH_LOGIN_INIT_SUCCESS;
                // The parked callback is dropped and getLoginToken(null) is called; since the
                // state is now success, that call takes the page-opening branch, which never reads
                // its argument, so null is accepted.
                if (UmengLogin.this.onAuthLoginCallback != null) {
                    UmengLogin.this.onAuthLoginCallback = null;
                    UmengLogin.this.getLoginToken(null);
                }
            } else if ("600000".equals(tokenRet.getCode())) {
                Log.d(TAG, "获取token成功：" + ret);
                // Passes the token on; authLogin starts by releasing listeners and closing the
                // page.
                authLogin(tokenRet.getToken());
            } else if ("700003".equals(tokenRet.getCode())) {
                Toast.makeText(mContext, "请先同意协议", Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "false" + "：" + tokenRet.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A response that fails to parse closes the page and falls back to the other-login
            // dialog.
            quitLoginPage();
            switchLogin();
        }

    }

    @Override
    public void onTokenFailed(String ret) {
        // Same dismissal as in onTokenSuccess, done before the state check below.
        LoadingUtil.getInstance().dismiss();
        try {
            Log.d(TAG, "checkEnvAvailable：" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "获取token失败：" + ret);
        // While the state is still UN_INIT, this failure is the environment check. Support is
        // marked as unavailable for the rest of the process. A waiting caller is told and the method
        // returns early. With no caller waiting, it falls through to the page handling below.
        if (loginEnvState == ST_AUTH_LOGIN_UN_INIT) {
            loginEnvState = ST_AUTH_LOGIN_INIT_FAILED;
            if (UmengLogin.this.onAuthLoginCallback != null) {
                this.onAuthLoginCallback.onInitFailed();
                this.onAuthLoginCallback = null;
                return;
            }
        }

        // Every parsed code takes the same path: the page closes and the other-login dialog opens.
        // This also runs after a failed environment check with no caller waiting. A parse error
        // only prints the stack trace.
        try {
            UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
            if ("700001".equals(tokenRet.getCode())) {
                quitLoginPage();
                switchLogin();
            } else if ("700000".equals(tokenRet.getCode())) {
                quitLoginPage();
                switchLogin();
            } else {
                quitLoginPage();
                switchLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
