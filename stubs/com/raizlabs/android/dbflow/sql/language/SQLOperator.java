// Stand-in for DBFlow's SQLOperator: a piece of a WHERE or SET clause that writes its SQL and adds its
// values to the bind parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
