// Stand-in for DBFlow's Property: a table column and the conditions (or SET assignments) on it, each
// value going to SQLite as a bind parameter.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String name;

    /**
     * The table argument is dropped here, whereas DBFlow's Property keeps it so the column can be
     * qualified with its table.
     */
    public Property(Class<?> table, String columnName) {
        name = QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return name;
    }

    public Operator eq(T value) {
        return new Operator(name + "=?", toDatabaseValue(value));
    }

    public Operator notEq(T value) {
        return new Operator(name + "!=?", toDatabaseValue(value));
    }

    public Operator like(String pattern) {
        return new Operator(name + " LIKE ?", pattern);
    }

    @SafeVarargs
    public final Operator in(T first, T... rest) {
        Object[] values = new Object[rest.length + 1];
        StringBuilder sql = new StringBuilder(name).append(" IN (?");
        values[0] = toDatabaseValue(first);
        for (int i = 0; i < rest.length; i++) {
            values[i + 1] = toDatabaseValue(rest[i]);
            sql.append(",?");
        }
        return new Operator(sql.append(')').toString(), values);
    }

    protected Object toDatabaseValue(T value) {
        return value;
    }
}
