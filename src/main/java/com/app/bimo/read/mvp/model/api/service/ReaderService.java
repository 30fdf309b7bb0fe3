/*
 * Declares the Retrofit endpoints the reader module calls for chapters, purchases, comments and
 * replies, rewards, reading-time reports, sharing, fonts, book details and the bookshelf. Retrofit
 * builds the implementation at runtime. Each call returns an RxJava Observable that sends nothing
 * until it is subscribed. Every response except the raw download is wrapped in BaseResult. Paths
 * are relative to the client's base URL, and {novelid}, {chapterid} or {commentid} are filled from
 * the matching @Path argument. Several names are overloaded, and the overloads differ in which
 * fields or query parameters reach the server.
 */
package com.app.bimo.read.mvp.model.api.service;

import androidx.collection.ArrayMap;

import com.app.bimo.db.ChapterData;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.BookStoreData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.DiscountsResult;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;
import com.app.bimo.read.mvp.model.entiy.RewardData;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ReaderService {

    /**
     * Fetches the reward summary for one book; Retrofit URL-encodes novelId into the path.
     */
    @GET("novel/{novelid}/reward")
    Observable<BaseResult<RewardData>> getrewardRecord(@Path("novelid") String novelId);

    @FormUrlEncoded
    @POST("novel/{novelid}/reward")
    Observable<BaseResult<Object>> reward(@Path("novelid") String novelId, @Field("chapterid") String chapterid, @Field("number") String num);


    /**
     * Sends six named form fields. Retrofit leaves out any field whose argument is null, so the
     * server can receive fewer than six.
     */
    @FormUrlEncoded
    @POST("leave/read")
    Observable<BaseResult<Object>> leaveRead(@Field("novelid") String novelId,@Field("chapterids") String chapterids,@Field("lastReadChapterid") String lastReadChapterid,@Field("lastReadTime") String lastReadTime,@Field("readTime") String readTime,@Field("sign") String sign);

    @FormUrlEncoded
    @POST("leave/read")
    Observable<BaseResult<Object>> leaveRead(@FieldMap ArrayMap<String,String> params);

    @GET("novel/{novelid}/recommend")
    Observable<BaseResult<RecommendBookData>> getRecommendBookData(@Path("novelid") String novelId);

    @GET("account/info")
    Observable<BaseResult<UserData>> getUserInfo();

    /**
     *  获取章节列表
     * @param novelId
     * @return
     */
    @GET("novel/{novelid}/chapters")
    Observable<BaseResult<List<ChapterData>>> getChapters(@Path("novelid") String novelId);

    /**
     *  获取章节列表
     * @param novelId
     * @param chapterids
     * @return
     */
    @GET("novel/{novelid}/chapter")
    Observable<BaseResult<List<ChapterData>>> getChapters(@Path("novelid") String novelId, @Query("chapterids") String chapterids);

    /**
     * 下载购买多章
     * @param novelId
     * @param chapterids
     * @param isDownload
     * @return
     */
    @FormUrlEncoded
    @POST("novel/{novelid}/chapters")
    Observable<BaseResult<List<ChapterData>>> buyMoreChapters(@Path("novelid") String novelId, @Field("chapterids") String chapterids, @Field("isDownload") int isDownload);

    @POST("novel/{novelid}/chapter/{chapterid}")
    Observable<BaseResult<ChapterData>> buyOneChapter(@Path("novelid") String novelId, @Path("chapterid") String chapterid);

    /**
     * 评论列表
     * @param novelid
     * @param pagesize
     * @param lastid
     * @return
     */
    @GET("novel/{novelid}/comment")
    Observable<BaseResult<List<CommentData>>> getCommentList(@Path("novelid") String novelid, @Query("pagesize") int pagesize, @Query("lastid") String lastid);


    @GET("novel/{novelid}/comment")
    Observable<BaseResult<List<CommentData>>> getCommentList(@Path("novelid") String novelid);


    @GET
    @Streaming
    Observable<ResponseBody> downloadFileUrl(@Url String url);

    @GET("novel/chapter/discounts")
    Observable<BaseResult<DiscountsResult>> getBuyDiscounts();

    /**
     * The int shareType is sent under the form name type, next to a time and a sign that the
     * caller computes.
     */
    @FormUrlEncoded
    @POST("share/reward")
    Observable<BaseResult<OtherData>> shareReward(@Field("type") int shareType, @Field("shareTime") String shareTime , @Field("sign") String sign);

    @FormUrlEncoded
    @POST("novel/{novelid}/comment")
    Observable<BaseResult<CommentData>> sendComment(@Path("novelid") String novelid, @Field("content") String content, @Field("starNum") int starNum);

    @GET("novel/comment/{commentid}/reply")
    Observable<BaseResult<List<ReplyData>>> getReplyList(@Path("commentid") String commentId);

    /**
     * 回复评论
     * @param commentId
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("novel/comment/{commentid}/reply")
    Observable<BaseResult<OtherData>> sendReply(@Path("commentid") String commentId, @Field("content") String content);


    /**
     * 回复用户
     * @param commentId
     * @param content
     * @param replyid
     * @return
     */
    @FormUrlEncoded
    @POST("novel/comment/{commentid}/reply")
    Observable<BaseResult<OtherData>> sendReply(@Path("commentid") String commentId, @Field("content") String content, @Field("replyid") String replyid);


    /**
     * A PUT on the comment's own path with no request body.
     */
    @PUT("novel/comment/{commentid}")
    Observable<BaseResult<OtherData>> like(@Path("commentid") String commentId);


    /**
     * Posts a caller-built form map like the map overload of leaveRead, but to a different path.
     */
    @FormUrlEncoded
    @POST("read/time")
    Observable<BaseResult<Object>> dayReadTime(@FieldMap ArrayMap<String,String> params);

    /**
     * Both query values are ints, so both are always sent; a call cannot leave either one out.
     */
    @GET("module")
    Observable<BaseResult<List<BookStoreData>>> getBooks(@Query("channel") int channel, @Query("tag") int tag);

    /**
     * 获取书籍详情
     * @param novelId
     */
    @GET("novel/{novelid}")
    Observable<BaseResult<BookDetailData>> getBookDetail(@Path("novelid") String novelId);

    /**
     * 字体类型
     * @return
     */
    @GET("font")
    Observable<BaseResult<List<FontTypeData>>> getFont();

    /**
     * 加入书架
     * @param novelId
     * @return
     */
    @FormUrlEncoded
    @POST("bookshelf")
    Observable<BaseResult<Object>> addToBookrack(@Field("novelid") String novelId);

}
