/*
 * Models one book comment with its author, score, like and reply counts, and a few embedded
 * replies, as returned by the comment endpoints. Identity rests on commentid alone, since both
 * equals and hashCode read only that field. As a result, collections treat a refreshed copy of a
 * comment as the same element. isExp is the only field with an initializer.
 */
package com.app.bimo.read.mvp.model.entiy;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {

    private String commentid;
    private String userid;
    private String nickname;
    private String avatar;
    private int isVip;
    private int isFirst;
    private int score;
    private String content;
    private String createTime;
    private int laudNum;
    private int replyNum;
    /**
     * An int flag kept exactly as received, like isVip and isFirst.
     */
    private int hadLaud; // 是否点赞
    private List<ReplyData> replyList;
    /**
     * Starts false and is ignored by equals and hashCode, so toggling it doesn't change how the
     * comment is found in a list.
     */
    private boolean isExp = false;

    public CommentData() {
    }

    /**
     * Builds a comment that carries only an id. Because equality uses only commentid, such an
     * instance can locate the full comment through indexOf or remove.
     */
    public CommentData(String commentid) {
        this.commentid = commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setLaudNum(int laudNum) {
        this.laudNum = laudNum;
    }

    public int getLaudNum() {
        return laudNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyList(List<ReplyData> replyList) {
        this.replyList = replyList;
    }

    public List<ReplyData> getReplyList() {
        return replyList;
    }

    public void setHadLaud(int hadLaud) {
        this.hadLaud = hadLaud;
    }

    public int getHadLaud() {
        return hadLaud;
    }

    public boolean isExp() {
        return isExp;
    }

    public void setExp(boolean exp) {
        isExp = exp;
    }

    /**
     * Equality depends on commentid only and ignores every other field. Two objects with the same
     * id but different content, laudNum or hadLaud count as equal for List.contains, indexOf and
     * remove. A comment without an id equals only itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(obj instanceof CommentData)) {
            return false;
        }
        CommentData data = (CommentData) obj;
        // && binds tighter than ||, so this reads obj == this || (commentid != null &&
        // commentid.equals(data.commentid)). The null check stops an id-less comment from throwing
        // and from matching another id-less comment.
        if (obj == this || commentid != null && commentid.equals(data.commentid)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: equal ids give equal hashes. Every id-less comment hashes
        // to 0, which puts them in one bucket without making them equal.
        return commentid == null ? 0 : commentid.hashCode();
    }
}
