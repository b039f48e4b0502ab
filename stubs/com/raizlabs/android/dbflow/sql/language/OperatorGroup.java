// Stand-in for DBFlow's OperatorGroup: conditions joined by AND or OR; clause() puts the group in
// parentheses so it joins an outer condition as one.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions with AND or OR in the order added; unlike DBFlow's OperatorGroup, there is no
 * andAll, orAll or nonGroupingClause.
 */
public class OperatorGroup implements SQLOperator {

    private final boolean parenthesized;
    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    OperatorGroup(boolean parenthesized) {
        this.parenthesized = parenthesized;
    }

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    public OperatorGroup and(SQLOperator operator) {
        return add(" AND ", operator);
    }

    public OperatorGroup or(SQLOperator operator) {
        return add(" OR ", operator);
    }

    private OperatorGroup add(String separator, SQLOperator operator) {
        separators.add(separator);
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(parenthesized ? "(" : "");
        for (int i = 0; i < operators.size(); i++) {
            query.append(i > 0 ? separators.get(i) : "");
            operators.get(i).appendConditionToQuery(query, args);
        }
        query.append(parenthesized ? ")" : "");
    }
}
