/*
 * Builds one Retrofit client over OkHttp on first use and hands out its HttpApi. An interceptor
 * carries the session: it adds the saved cookie to each request and saves the name=value part of
 * any Set-Cookie answer, so a login's cookie goes with later calls.
 */
package com.game.sdk.lib.network;

import android.text.TextUtils;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.R;
import com.game.sdk.lib.util.StConstants;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Talks to the game server named by R.string.st_server_url. The session is a cookie: the one the
 * server sets is kept in SPUtil under ST_SP_NET_TOKEN and sent with every request.
 */
public class HttpManager {

  private static HttpManager instance;
  private final HttpApi api;

  private HttpManager() {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(chain -> {
          Request.Builder request = chain.request().newBuilder();
          String cookie = GameSDKHelper.getSpUtil().getString(StConstants.ST_SP_NET_TOKEN);
          // With no saved cookie the request goes out unchanged, as on a first login.
          if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
          }
          Response response = chain.proceed(request.build());
          String setCookie = response.header("Set-Cookie");
          if (!TextUtils.isEmpty(setCookie)) {
            // Keeps only the part before the first semicolon: "SID=abc; Path=/" is stored as
            // "SID=abc".
            GameSDKHelper.getSpUtil().put(StConstants.ST_SP_NET_TOKEN, setCookie.split(";")[0]);
          }
          return response;
        })
        .build();
    api = new Retrofit.Builder()
        .baseUrl(GameSDKHelper.getInstance().getContext().getString(R.string.st_server_url))
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(HttpApi.class);
  }

  /**
   * Synchronized so concurrent first calls build only one client; callers get the api, never the
   * manager.
   */
  public static synchronized HttpApi getInstance() {
    if (instance == null) {
      instance = new HttpManager();
    }
    return instance.api;
  }
}
