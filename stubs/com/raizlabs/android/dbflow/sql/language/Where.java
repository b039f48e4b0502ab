// Stand-in for DBFlow's From, Set and Where: one statement on a table (SELECT *, SELECT COUNT(*),
// UPDATE ... SET or DELETE) with its conditions joined by AND, run on the table's database. Each value
// goes to SQLite as a bind parameter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Where<T> {

    private final String statement;
    private final ModelAdapter<T> adapter;
    private final List<SQLOperator> sets = new ArrayList<>();
    private final OperatorGroup conditions = new OperatorGroup(false);
    private String orderBy = "";
    private Integer limit;

    Where(String statement, Class<T> table) {
        this.statement = statement;
        this.adapter = FlowManager.getInstanceAdapter(table);
    }

    public Where<T> set(SQLOperator... values) {
        Collections.addAll(sets, values);
        return this;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        // Each call here replaces the earlier ordering, whereas DBFlow's Where keeps every orderBy
        // call and orders by all of them in turn.
        orderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    /**
     * This stub runs the query with no row limit and reads only the first row, whereas DBFlow's
     * Where.querySingle first sets LIMIT 1 on the statement, which replaces any limit given
     * earlier.
     */
    public T querySingle() {
        List<T> list = query(true);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList() {
        return query(false);
    }

    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        return databaseWrapper.longForQuery(toSql(args), args);
    }

    public boolean hasData(DatabaseWrapper databaseWrapper) {
        return count(databaseWrapper) > 0;
    }

    public void execute() {
        execute(database());
    }

    public void execute(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        databaseWrapper.executeUpdateDelete(toSql(args), args);
    }

    private List<T> query(boolean single) {
        List<Object> args = new ArrayList<>();
        List<T> list = new ArrayList<>();
        FlowCursor cursor = database().rawQuery(toSql(args), args);
        try {
            while ((!single || list.isEmpty()) && cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private DatabaseWrapper database() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }

    private String toSql(List<Object> args) {
        StringBuilder sql = new StringBuilder(statement);
        if (statement.equals("UPDATE")) {
            sql.append(' ').append(adapter.getTableName()).append(" SET ");
            for (int i = 0; i < sets.size(); i++) {
                sql.append(i > 0 ? "," : "");
                sets.get(i).appendConditionToQuery(sql, args);
            }
        } else {
            sql.append(" FROM ").append(adapter.getTableName());
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        sql.append(orderBy);
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
        return sql.toString();
    }
}
