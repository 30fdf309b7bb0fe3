/*
 * A greenDAO converter that stores a list of BookClassData as one JSON text column and rebuilds it
 * with Gson. Null and empty lists are both stored as null, and a null column reads back as null,
 * so an empty list returns as null.
 */
package com.app.bimo.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class BookClassDataConvert implements PropertyConverter<List<BookClassData>,String> {
    @Override
    public List<BookClassData> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds BookClassData objects for the list.
        TypeToken<List<BookClassData>> typeToken= new TypeToken<List<BookClassData>>(){};
        Gson gson= new Gson();
        return gson.fromJson(databaseValue,typeToken.getType());
    }

    @Override
    public String convertToDatabaseValue(List<BookClassData> entityProperty) {
        if (entityProperty == null || entityProperty.size() == 0) {
            return null;
        }
        else {
            Gson gson = new Gson();
            return gson.toJson(entityProperty);
        }
    }
}
