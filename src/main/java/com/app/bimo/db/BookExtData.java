/*
 * Read-only holder whose restTime field is filled from JSON by BookExtDataConvert.
 */
package com.app.bimo.db;

//书籍ext额外数据
public class BookExtData {

    private long restTime;

    public long getRestTime() {
        return restTime;
    }
}
