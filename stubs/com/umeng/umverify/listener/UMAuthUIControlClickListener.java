package com.umeng.umverify.listener;

import android.content.Context;

/**
 * Stand-in for Umeng's one-tap sign-in SDK, which no registry here serves.
 */
public interface UMAuthUIControlClickListener {

  void onClick(String code, Context context, String jsonString);
}
