// Stand-in for the start of DBFlow's Select and Delete statements: from names the table and gives the
// statement's Where.
package com.raizlabs.android.dbflow.sql.language;

public class Query {

    private final String statement;

    Query(String statement) {
        this.statement = statement;
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(statement, table);
    }
}
