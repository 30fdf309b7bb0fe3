package com.app.bimo.account.mvp.model.entiy;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One category the user can mark as liked. The like flag is held as the int islike.
 */
public class PreferenceData {

    private String categoryid;
    private String categoryName;
    private int islike;

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }




    /**
     * Equality looks only at categoryid. Two entries for the same category are equal whatever
     * their name or islike. Anything that is not a PreferenceData is unequal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof PreferenceData)) return false;
        PreferenceData other = (PreferenceData) obj;
        if (Objects.equals(other.getCategoryid(), categoryid)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(categoryid);
    }
}
