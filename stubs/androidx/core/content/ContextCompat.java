package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for androidx.core's ContextCompat, which no registry here serves: hands on to the
 * platform's own call.
 */
public class ContextCompat {

  public static int getColor(Context context, int id) {
    return context.getColor(id);
  }
}
