// Stand-in for DBFlow's SQLiteType: the SQLite column type for a Java type name.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, REAL, TEXT;

    public static SQLiteType get(String className) {
        switch (className) {
            case "byte": case "short": case "int": case "long": case "boolean":
            case "java.lang.Byte": case "java.lang.Short": case "java.lang.Integer": case "java.lang.Long": case "java.lang.Boolean":
                return INTEGER;
            case "float": case "double": case "java.lang.Float": case "java.lang.Double":
                return REAL;
            case "java.lang.String":
                return TEXT;
            // In this stub char, Character and byte arrays give null, whereas DBFlow maps them to
            // TEXT and BLOB.
            default:
                return null;
        }
    }
}
