/*
 * Response of ReaderService.getBuyDiscounts: a bookCoin amount plus a list of DiscountsData
 * entries, both stored and returned as given; bookCoin is a double, so fractions are kept.
 */
package com.app.bimo.read.mvp.model.entiy;

import java.util.List;

public class DiscountsResult {

    private double bookCoin;

    private List<DiscountsData> discounts;

    public double getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(double bookCoin) {
        this.bookCoin = bookCoin;
    }

    public List<DiscountsData> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<DiscountsData> discounts) {
        this.discounts = discounts;
    }
}
