/*
 * Retrofit endpoint declarations for shelf, reading-record, search, discovery and share-reward
 * calls, each returning an RxJava Observable of BaseResult. Paths are relative, so they resolve
 * against the base URL of the Retrofit instance that creates the proxy. The GET and DELETE calls
 * send their arguments as query parameters, while the share reward is the only POST and sends
 * form-encoded fields. Shelf and record lists both use BookData as the element type, and hot
 * keywords and search results both use SearchData.
 */
package com.app.bimo.bookrack.mvp.model.api.service;

import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.bookrack.mvp.model.entiy.OtherResult;
import com.app.bimo.db.BookData;
import com.app.bimo.db.SearchData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shelf delete and the read-record delete reuse the paths of their GETs and differ only in
 * HTTP method; the shelf delete picks one book through the novelid query key.
 */
public interface BookrackService {
    /**
     * 我的书架
     * @param page
     * @return
     */
    @GET("bookshelf")
    Observable<BaseResult<List<BookData>>> getBooks(@Query("page") String page);

    /**
     * 阅读记录
     * @param page
     * @return
     */
    @GET("account/novel/read")
    Observable<BaseResult<List<BookData>>> getReadRecordBooks(@Query("page") String page);

    /**
     * 删除阅读记录
     * @return
     */
    @DELETE("account/novel/read")
    Observable<BaseResult<Object>> delReadRecordBooks();


    /**
     * 删除
     * @param novelId
     * @return
     */
    @DELETE("bookshelf")
    Observable<BaseResult<Object>> delBooks(@Query("novelid")String novelId);

    /**
     * 热门关键字列表
     * @return
     */
    @GET("hot/search")
    Observable<BaseResult<List<SearchData>>> getHotSearch();

    /**
     * 搜索
     * @param key
     * @return
     */
    @GET("search")
    Observable<BaseResult<List<SearchData>>> getSearch(@Query("keyword")  String key,@Query("page")  int page);

    /**
     * 周阅读时长
     * @return
     */
    @GET("week/readtime")
    Observable<BaseResult<OtherResult>> weekReadTime();

    /**
     * 发现
     * @return
     */
    @GET("discovery")
    Observable<BaseResult<List<FindData>>> getFind(@Query("channel") int channel, @Query("page")  int page);
    /**
     * 分享奖励
     * @return
     */
    @FormUrlEncoded
    @POST("share/reward")
    Observable<BaseResult<OtherResult>> shareReward(@Field("type") int type, @Field("shareTime")  String shareTime, @Field("sign")  String sign);

}
