/*
 * Posts each matched receiver's onReceive to the main looper, so receivers run after sendBroadcast
 * returns. A receiver matches on its filter's action alone, unlike androidx, which also checks
 * type, scheme, data and categories.
 */
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for androidx.localbroadcastmanager, which no registry here serves: an in-process
 * broadcast, delivered later on the main thread to each receiver whose filter has the action.
 */
public class LocalBroadcastManager {

  private static LocalBroadcastManager instance;
  private final Context appContext;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

  private LocalBroadcastManager(Context context) {
    appContext = context.getApplicationContext();
  }

  public static synchronized LocalBroadcastManager getInstance(Context context) {
    if (instance == null) {
      instance = new LocalBroadcastManager(context);
    }
    return instance;
  }

  public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    receivers.put(receiver, filter);
  }

  public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
    receivers.remove(receiver);
  }

  public synchronized boolean sendBroadcast(Intent intent) {
    List<BroadcastReceiver> matched = new ArrayList<>();
    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
      if (entry.getValue().hasAction(intent.getAction())) {
        matched.add(entry.getKey());
      }
    }
    if (matched.isEmpty()) {
      return false;
    }
    mainHandler.post(() -> {
      for (BroadcastReceiver receiver : matched) {
        receiver.onReceive(appContext, intent);
      }
    });
    return true;
  }
}
