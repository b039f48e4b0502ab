// Stand-in for DBFlow's Operator: one condition on a column, such as `id`=? with its value.
package com.raizlabs.android.dbflow.sql.language;

import java.util.Arrays;
import java.util.List;

public class Operator implements SQLOperator {

    private final String sql;
    private final Object[] values;

    public Operator(String sql, Object... values) {
        this.sql = sql;
        this.values = values;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(sql);
        args.addAll(Arrays.asList(values));
    }
}
