package androidx.core.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for androidx.core's ActivityCompat, which no registry here serves: hands on to the
 * platform's own calls.
 */
public class ActivityCompat {

  public static int checkSelfPermission(Context context, String permission) {
    return context.checkSelfPermission(permission);
  }

  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
