// Stand-in for DBFlow's SQLite: where the select, count, update and delete statements start.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Query select() {
        return new Query("SELECT *");
    }

    public static Query selectCountOf() {
        return new Query("SELECT COUNT(*)");
    }

    public static Query delete() {
        return new Query("DELETE");
    }

    public static <T> Where<T> delete(Class<T> table) {
        return delete().from(table);
    }

    public static <T> Where<T> update(Class<T> table) {
        return new Where<>("UPDATE", table);
    }
}
