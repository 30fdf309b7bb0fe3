/*
 * Plain holder for two values returned by the service: a long read time and a double book-coin
 * amount.
 */
package com.app.bimo.bookrack.mvp.model.entiy;

public class OtherResult {
    private long readTime;

    private double bookCoin;

    public long getReadTime() {
        return readTime;
    }

    public double getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(double bookCoin) {
        this.bookCoin = bookCoin;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
