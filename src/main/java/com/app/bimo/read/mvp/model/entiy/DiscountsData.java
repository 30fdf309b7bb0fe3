package com.app.bimo.read.mvp.model.entiy;

/**
 * One bulk-purchase tier of DiscountsResult: from num paid chapters on, the price is multiplied
 * by discount.
 */
public class DiscountsData {
    private int num;
    private double discount;
    private String discountName;

    public int getNum() {
        return num;
    }

    public double getDiscount() {
        return discount;
    }

    public String getDiscountName() {
        return discountName;
    }
}
