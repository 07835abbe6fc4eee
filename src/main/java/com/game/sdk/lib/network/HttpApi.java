/*
 * Retrofit interface of the game server; each call returns an Observable that sends its request on
 * subscription, and Utils.transformRequest unwraps the envelope.
 */
package com.game.sdk.lib.network;

import com.game.sdk.lib.bean.BaseResponse;
import com.game.sdk.lib.bean.OrderPayInfo;
import com.game.sdk.lib.bean.RealNameResponse;
import com.game.sdk.lib.bean.UserResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The game server's calls. Bodies are JSON; every answer is a {@link BaseResponse}.
 */
public interface HttpApi {

  /**
   * Body keys come from callers, here userName and password.
   */
  @POST("user/login")
  Observable<BaseResponse<UserResponse>> login(@Body Map<String, Object> body);

  @POST("user/oauthLogin")
  Observable<BaseResponse<UserResponse>> oauthLogin(@Body Map<String, Object> body);

  @GET("user/info")
  Observable<BaseResponse<UserResponse>> getUserInfo();

  @GET("user/accountStatus")
  Observable<BaseResponse<RealNameResponse>> getAccountStatus();

  @POST("user/realName")
  Observable<BaseResponse<RealNameResponse>> setRealName(@Body Map<String, Object> body);

  /**
   * OrderPayUtil sends productName, amount, payType and cpOrderId.
   */
  @POST("order/create")
  Observable<BaseResponse<OrderPayInfo>> createOrder(@Body Map<String, Object> body);

  /**
   * The order id goes in the query string as orderId.
   */
  @GET("order/state")
  Observable<BaseResponse<OrderPayInfo>> getOrder(@Query("orderId") String orderId);
}
