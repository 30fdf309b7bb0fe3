/*
 * Maps the account endpoints onto Retrofit calls that return RxJava Observables of BaseResult,
 * relative to the base URL the Retrofit instance is built with. Form-encoded POSTs send @Field
 * values in the body, while GETs send @Query values in the URL. The model classes reach these
 * methods through RetrofitServiceManager.
 */
package com.app.bimo.account.mvp.model.api.service;

import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {

    @POST("account/login")
    @FormUrlEncoded
    Observable<BaseResult<String>> login(@Field("account") String account, @Field("password") String password, @Field("code") String code);

    /**
     * Same path as the overload above; Java picks the overload by its argument types, and this one
     * sends type, openid, unionid, nickname, avatar and sex as form fields.
     */
    @POST("account/login")
    @FormUrlEncoded
    Observable<BaseResult<OtherResult>> login(@Field("type") int type, @Field("openid") String openid, @Field("unionid") String unionid, @Field("nickname") String nickName, @Field("avatar") String avatar, @Field("sex") int sex);

    @GET("account/info")
    Observable<BaseResult<UserData>> getUserInfo();

    /**
     * Both values go in the query string, for example getCode(phone, 1) requests
     * code?mobile=<phone>&type=1.
     */
    @GET("code")
    Observable<BaseResult<Object>> getCode(@Query("mobile") String phone, @Query("type") int type);

    @POST("account/mobile")
    @FormUrlEncoded
    Observable<BaseResult<OtherResult>> phoneRegister(@Field("mobile") String phone, @Field("code") String code);

    /**
     * GET and POST share account/like: this one reads the categories for a channel, and setPre
     * below writes the chosen ids.
     */
    @GET("account/like")
    Observable<BaseResult<List<PreferenceData>>> getPre(@Query("channel") int channel);

    @POST("account/like")
    @FormUrlEncoded
    Observable<BaseResult<Object>> setPre(@Field("channel") int channel, @Field("categoryids") String prelikeid, @Field("isRegiest") int isRegister);

    @GET("client/version")
    Observable<BaseResult<UserData>> checkUpData();
}
