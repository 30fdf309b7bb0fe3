package com.app.bimo.home.mvp.model.entiy;

/**
 * One option of the category filter: the query parameter paramName=param, its label and whether
 * it is chosen.
 */
public class BookClassDetailPopData {
    private String paramName;
    private String param;
    private String btnName;
    private boolean check;

    public BookClassDetailPopData(String paramName, String param, String btnName, boolean check) {
        this.paramName = paramName;
        this.param = param;
        this.btnName = btnName;
        this.check = check;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParam() {
        return param;
    }

    public String getBtnName() {
        return btnName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
