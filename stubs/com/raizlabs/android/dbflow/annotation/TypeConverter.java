// Stand-in for DBFlow's @TypeConverter: marks a converter class; the app's GeneratedDatabaseHolder
// registers the marked classes.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface TypeConverter {
}
