/*
 * Declares the Retrofit endpoints behind the home screens, each returning an RxJava observable of
 * a wrapped result. The paths are relative, so they resolve against whatever base URL the Retrofit
 * instance is built with.
 */
package com.app.bimo.home.mvp.model.api.service;

import com.app.bimo.db.BookData;
import com.app.bimo.db.SearchData;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.app.bimo.home.mvp.model.entiy.BookCategoryData;
import com.app.bimo.home.mvp.model.entiy.BookStoreData;
import com.app.bimo.home.mvp.model.entiy.FreeData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HomeService {
    @GET("module")
    Observable<BaseResult<List<BookStoreData>>> getBooks(@Query("channel") int channel, @Query("tag") int tag);

    @GET("module/choiceness")
    Observable<BaseResult<List<BookData>>> getChoiceness(@Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * The module id is put into the path segment, and the page size goes out as the lowercase
     * pagesize query parameter.
     */
    @GET("module/{moduleid}")
    Observable<BaseResult<List<BookData>>> getModuleList(@Path("moduleid") String moduleid, @Query("channel") int channel, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("banner")
    Observable<BaseResult<List<ADData>>> getBanner(@Query("position") int position);

    @GET("hot/search")
    Observable<BaseResult<List<SearchData>>> getHotSearch();

    @GET("module/free")
    Observable<BaseResult<FreeData>> getFree();

    /**
     * Two overloads hit the same novel path; the second adds a lengthType filter, and each request
     * carries only the parameters its own overload declares.
     */
    @GET("novel")
    Observable<BaseResult<List<BookData>>> getCompleteList(@Query("isComplete") int isComplete, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("novel")
    Observable<BaseResult<List<BookData>>> getCompleteList(@Query("isComplete") int isComplete, @Query("lengthType") int lengthType, @Query("page") int page, @Query("pagesize") int pageSize);

    @GET("novel/category")
    Observable<BaseResult<List<BookCategoryData>>> getBookCategory(@Query("channel") int channel);

    /**
     * Sends every map entry as a query parameter on the same novel path, so callers build the
     * whole filter set themselves.
     */
    @GET("novel")
    Observable<BaseResult<List<BookData>>> getBookClassDetail(@QueryMap Map<String, String> para);
}
