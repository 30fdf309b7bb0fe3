/*
 * Retrofit declaration of the HTTP endpoints behind the user-module models; every method returns
 * an RxJava Observable of BaseResult, and Retrofit resolves each relative path against the base
 * URL it was built with. GET methods pass arguments as query parameters, the @FormUrlEncoded POSTs
 * send them as form fields, and the avatar upload sends a caller-built RequestBody as is.
 */
package com.app.bimo.user.mvp.model.api.service;

import com.app.bimo.db.AppData;
import com.app.bimo.db.BookData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;
import com.app.bimo.user.mvp.model.entiy.VipData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserService {
    @GET("account/info")
    Observable<BaseResult<UserData>> getUserInfo();

    @GET("sign/web")
    Observable<BaseResult<OtherResult>> getSignWeb();

    /**
     * PATCH with the nickname as a query parameter rather than a body, so the name travels in the
     * URL and Retrofit URL-encodes it.
     */
    @PATCH("account")
    Observable<BaseResult<String>> editUser(@Query("nickname") String username);

    /**
     * Returns BaseResult-wrapped books, while U_DownContract.Model.getBooks exposes a bare
     * List<BookData>, so whatever implements that model has to unwrap the result.
     */
    @GET("module")
    Observable<BaseResult<List<BookData>>> getBooks(@Query("channel") int channel, @Query("tag") int tag);

    /**
     * The RequestBody is sent unchanged; its content type and any multipart layout come entirely
     * from the caller.
     */
    @POST("account/avatar")
    Observable<BaseResult<OtherResult>> upLoadPhotos(@Body RequestBody requestBody);

    @GET("client/version")
    Observable<BaseResult<AppData>> checkAppUpData();

    @GET("account/vip")
    Observable<BaseResult<List<VipData>>> getVipList();

    @GET("pay/way")
    Observable<BaseResult<List<PayWayData>>> getPayWey();

    @GET("account/recharge/log")
    Observable<BaseResult<List<RechargeRecordData>>> getRechargeList(@Query("page") int page, @Query("pagesize") int pagesize);

    @GET("account/novel/buy")
    Observable<BaseResult<List<RechargeRecordData>>> getRecordBuy(@Query("page") int page, @Query("pagesize") int pagesize);

    @GET("account/recharge")
    Observable<BaseResult<List<RechargeRecordData>>> getRechargeCenterList(@Query("payid") String payId);

    /**
     * rechargeid fills the {rechargeid} path segment, so an id of 12 posts to recharge/12 with
     * payid in the form body.
     */
    @FormUrlEncoded
    @POST("recharge/{rechargeid}")
    Observable<BaseResult<PaySign>> createdOrder(@Path("rechargeid") String rechargeid, @Field("payid") String payId);

    /**
     * All six values go as form fields, with type and sex as ints; Retrofit leaves out a field
     * whose String value is null.
     */
    @FormUrlEncoded
    @POST("account/bind")
    Observable<BaseResult<Object>> binding(@Field("type") int type, @Field("openid") String openid, @Field("sex") int sex, @Field("unionid") String unionid
            , @Field("nickname") String nickname, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("account/unbind")
    Observable<BaseResult<Object>> unBinding(@Field("type") int type);

    /**
     * Both values are query parameters, e.g. getCode("123", 1) requests code?mobile=123&type=1.
     */
    @GET("code")
    Observable<BaseResult<Object>> getCode(@Query("mobile") String mobile, @Query("type") int type);

    @FormUrlEncoded
    @POST("account/bind/mobile")
    Observable<BaseResult<Object>> bindingPhone(@Field("mobile") String mobile, @Field("code") String code);

}
