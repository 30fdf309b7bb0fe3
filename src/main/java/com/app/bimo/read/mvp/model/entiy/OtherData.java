package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.base.util.DataUtil;

import java.io.Serializable;

/**
 * The small results of the read calls (like count, new reply id) and a book's ext data (the
 * seconds left of a limited-free promotion).
 */
public class OtherData implements Serializable {
    private int laudNum;
    private String replyid;
    private long restTime;

    public int getLaudNum() {
        return laudNum;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getRestTimeString() {
        return "限免剩余  " + DataUtil.getTime(restTime);
    }
}
