/*
 * A read-only category entry holding an id and a name, filled by Gson in BookClassDataConvert.
 */
package com.app.bimo.db;

public class BookClassData {

    private String classid;
    private String className;

    public String getClassid() {
        return classid;
    }

    public String getClassName() {
        return className;
    }
}
