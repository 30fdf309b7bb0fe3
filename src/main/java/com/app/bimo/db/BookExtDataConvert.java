/*
 * Converts a BookExtData to and from the JSON text stored in the EXT column, using a new Gson
 * instance on each call. A null database value reads back as null, while a null object is written
 * as an empty string.
 */
package com.app.bimo.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BookExtDataConvert implements PropertyConverter<BookExtData, String> {

    @Override
    public BookExtData convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        Type type = new TypeToken<BookExtData>() {
        }.getType();
        return new Gson().fromJson(databaseValue,
                type);
    }

    @Override
    public String convertToDatabaseValue(BookExtData entityProperty) {
        if (entityProperty == null) {
            return "";
        } else {
            return new Gson().toJson(entityProperty);
        }
    }
}
