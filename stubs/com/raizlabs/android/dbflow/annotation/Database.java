// Stand-in for DBFlow's @Database: names a database class and its schema version. Nothing reads it at
// run time; the app's GeneratedDatabaseHolder builds the definition from the same constants.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Database {
    String name();

    int version();
}
