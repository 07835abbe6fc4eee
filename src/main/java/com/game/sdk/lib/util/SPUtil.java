/*
 * Wraps one private SharedPreferences file, named by DEFAULT_SP_NAME, with typed setters, getters
 * with defaults, and Gson-based storage of objects. Every write opens its own Editor and finishes
 * with apply(), so the call returns before the disk write completes. Objects are stored as JSON
 * strings in the same key space as the primitives, and getObject reads them back through
 * getString.
 */
package com.game.sdk.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SPUtil {

  private static final String DEFAULT_SP_NAME = "st_sp_utils";

  private SharedPreferences sharedPreferences;

  public SPUtil(Context context) {
    sharedPreferences = context.getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
  }

  public void put(String key, boolean value) {
    Editor editor = sharedPreferences.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public void put(String key, float value) {
    Editor editor = sharedPreferences.edit();
    editor.putFloat(key, value);
    editor.apply();
  }

  public void put(String key, int value) {
    Editor editor = sharedPreferences.edit();
    editor.putInt(key, value);
    editor.apply();
  }

  public void put(String key, long value) {
    Editor editor = sharedPreferences.edit();
    editor.putLong(key, value);
    editor.apply();
  }

  public void put(String key, String value) {
    Editor editor = sharedPreferences.edit();
    editor.putString(key, value);
    editor.apply();
  }

  /**
   * A missing key yields 0, so a stored 0 and an absent key look the same; a key holding another
   * type makes SharedPreferences throw ClassCastException.
   */
  public int getInt(String key) {
    return sharedPreferences.getInt(key, 0);
  }

  public int getInt(String key, int defaultValue) {
    return sharedPreferences.getInt(key, defaultValue);
  }

  public long getLong(String key) {
    return sharedPreferences.getLong(key, 0);
  }

  public String getString(String key) {
    // A missing key yields an empty string rather than null.
    return sharedPreferences.getString(key, "");
  }

  public String getString(String key, String defaultValue) {
    return sharedPreferences.getString(key, defaultValue);
  }

  public <T> T getObject(String key, Class<T> clazz) {
    String json = getString(key);
    // An absent or empty value returns null without parsing; text that is not valid JSON for the
    // type makes Gson throw JsonSyntaxException.
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    Gson gson = new Gson();
    return gson.fromJson(json, clazz);
  }

  /**
   * A TypeToken keeps generic arguments, e.g. new TypeToken<List<String>>(){} restores a
   * List<String>, whereas a Class argument loses the element type.
   */
  public <T> T getObject(String key, TypeToken<T> typeToken) {
    String json = getString(key);
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    Gson gson = new Gson();
    Type type = typeToken.getType();
    return gson.fromJson(json, type);
  }

  /**
   * Java picks this generic overload for a boxed Integer or Boolean, because it applies without
   * unboxing, so such values are stored as JSON strings that getInt cannot read; a null object is
   * stored as the text "null".
   */
  public <T> void put(String key, T object) {
    Gson gson = new Gson();
    String json = gson.toJson(object);
    put(key, json);
  }

  public void remove(String key) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove(key);
    editor.apply();
  }

  /**
   * Removes every key in this preferences file, not only the keys set through this instance.
   */
  public void clear() {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.clear();
    editor.apply();
  }
}
