/*
 * Checks whether every listed runtime permission is granted and, if any is not, asks for all of
 * them through the context held by GameSDKHelper, which must be an Activity or the cast throws
 * ClassCastException.
 */
package com.game.sdk.lib.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.game.sdk.lib.GameSDKHelper;

public class PermissionsUtils {

    public static void registerSystemPermissions(String[] permissions,int requestCode){
        if (checkIsAllPermissionAllow(permissions)) {
            return;
        }
        // The result arrives in that Activity's onRequestPermissionsResult with this same
        // requestCode.
        ActivityCompat.requestPermissions((Activity) GameSDKHelper.getInstance().getContext(), permissions,requestCode);
    }
    public static Boolean checkIsAllPermissionAllow(String[] permissions) {
        // Before API 23 permissions are granted at install time, so the loop is skipped and true
        // is returned; an empty array also yields true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for(String permission : permissions){
                if (ActivityCompat.checkSelfPermission(GameSDKHelper.getInstance().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
