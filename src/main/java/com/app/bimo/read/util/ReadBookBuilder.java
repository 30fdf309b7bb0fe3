/*
 * Stores a novel id and passes it to a new ReadBook; build() also works without setId and then
 * passes a null id.
 */
package com.app.bimo.read.util;

public class ReadBookBuilder {

    private String  id;

    ReadBookBuilder() {

    }

    public static ReadBookBuilder createBuilder() {
        return new ReadBookBuilder();
    }

    public ReadBookBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public ReadBook build() {
        return new ReadBook(id);
    }
}
