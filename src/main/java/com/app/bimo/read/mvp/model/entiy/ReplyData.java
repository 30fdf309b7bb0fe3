/*
 * Models one reply under a comment, as listed by ReaderService.getReplyList and embedded in
 * CommentData.replyList. It holds an id, the replier's nickname, the nickname being replied to,
 * and the text.
 */
package com.app.bimo.read.mvp.model.entiy;

public class ReplyData {

    private String replyid;
    private String nickname;
    private String replyNickname;
    private String content;

    public ReplyData() {
    }

    /**
     * All four arguments are strings, so they must come in the order replyid, nickname,
     * replyNickname, content. Swapped arguments still compile and silently store the wrong fields.
     */
    public ReplyData(String replyid, String nickname, String replyNickname, String content) {
        this.replyid = replyid;
        this.nickname = nickname;
        this.replyNickname = replyNickname;
        this.content = content;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
