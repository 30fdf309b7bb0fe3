/*
 * Response of ReaderService.getrewardRecord: reward and user totals, two string lists, and the
 * book's BookData.
 */
package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.db.BookData;

import java.util.List;

public class RewardData {

    /**
     * rewardNum and userNum are stored as received and are not derived from the sizes of
     * rewardItem or userList.
     */
    private int rewardNum;
    private List<String> userList;
    private List<String> rewardItem;
    private BookData novelInfo;
    private int userNum;

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }

    public List<String> getRewardItem() {
        return rewardItem;
    }

    public void setRewardItem(List<String> rewardItem) {
        this.rewardItem = rewardItem;
    }

    /**
     * novelInfo has a getter but no setter, so code outside this class can only read it.
     */
    public BookData getNovelInfo() {
        return novelInfo;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
