// Stand-in for DBFlow's QueryBuilder: quotes a column or table name with backticks unless it already is.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
