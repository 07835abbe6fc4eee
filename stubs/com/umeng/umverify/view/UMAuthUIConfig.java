/*
 * Every setting chained on the builder ends in an empty config from create, and
 * UMVerifyHelper.setAuthUIConfig ignores even that.
 */
package com.umeng.umverify.view;

/**
 * Stand-in for Umeng's one-tap sign-in SDK, which no registry here serves. The stand-in draws no
 * page, so the builder takes each setting and keeps none.
 */
public class UMAuthUIConfig {

  public static class Builder {

    public Builder setAppPrivacyOne(String name, String url) { return this; }
    public Builder setAppPrivacyTwo(String name, String url) { return this; }
    public Builder setAppPrivacyColor(int baseColor, int color) { return this; }
    public Builder setNumberColor(int color) { return this; }
    public Builder setNumberSize(int size) { return this; }
    public Builder setPrivacyTextSize(int size) { return this; }
    public Builder setPrivacyBefore(String text) { return this; }
    public Builder setSwitchAccText(String text) { return this; }
    public Builder setSwitchAccTextSize(int size) { return this; }
    public Builder setSwitchOffsetY_B(int offset) { return this; }
    public Builder setSwitchAccHidden(boolean hidden) { return this; }
    public Builder setSwitchAccTextColor(int color) { return this; }
    public Builder setLogBtnText(String text) { return this; }
    public Builder setLogBtnTextSize(int size) { return this; }
    public Builder setLogBtnLayoutGravity(int gravity) { return this; }
    public Builder setLogBtnTextColor(int color) { return this; }
    public Builder setLogBtnHeight(int height) { return this; }
    public Builder setLogBtnWidth(int width) { return this; }
    public Builder setLogBtnBackgroundPath(String path) { return this; }
    public Builder setPrivacyState(boolean checked) { return this; }
    public Builder setCheckedImgPath(String path) { return this; }
    public Builder setUncheckedImgPath(String path) { return this; }
    public Builder setLogBtnToastHidden(boolean hidden) { return this; }
    public Builder setStatusBarColor(int color) { return this; }
    public Builder setLogBtnOffsetY_B(int offset) { return this; }
    public Builder setStatusBarHidden(boolean hidden) { return this; }
    public Builder setStatusBarUIFlag(int flag) { return this; }
    public Builder setLightColor(boolean light) { return this; }
    public Builder setNavColor(int color) { return this; }
    public Builder setNavText(String text) { return this; }
    public Builder setNavReturnHidden(boolean hidden) { return this; }
    public Builder setPageBackgroundPath(String path) { return this; }
    public Builder setVendorPrivacyPrefix(String prefix) { return this; }
    public Builder setVendorPrivacySuffix(String suffix) { return this; }
    public Builder setProtocolLayoutGravity(int gravity) { return this; }
    public Builder setPrivacyOffsetY_B(int offset) { return this; }
    public Builder setSloganHidden(boolean hidden) { return this; }
    public Builder setProtocolGravity(int gravity) { return this; }
    public Builder setNumFieldOffsetY_B(int offset) { return this; }
    public Builder setLogoHeight(int height) { return this; }
    public Builder setLogoWidth(int width) { return this; }
    public Builder setDialogWidth(int width) { return this; }
    public Builder setDialogHeight(int height) { return this; }
    public Builder setLogoImgPath(String path) { return this; }
    public Builder setLogoOffsetY_B(int offset) { return this; }
    public Builder setScreenOrientation(int orientation) { return this; }

    /**
     * Unlike Umeng's SDK, where the built config lays out the sign-in page, the config returned
     * styles nothing.
     */
    public UMAuthUIConfig create() {
      return new UMAuthUIConfig();
    }
  }
}
