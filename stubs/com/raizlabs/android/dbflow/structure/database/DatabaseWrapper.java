// Stand-in for DBFlow's DatabaseWrapper: an open android.database.sqlite database. Values go to SQLite
// as bind parameters with their own type (a Boolean as 1 or 0).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * DBFlow declares DatabaseWrapper as an interface, but this stub is a concrete class holding the
 * SQLiteDatabase.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    public long executeUpdateDelete(String sql, List<Object> args) {
        return runStatement(sql, args, false);
    }

    public long longForQuery(String sql, List<Object> args) {
        return runStatement(sql, args, true);
    }

    private long runStatement(String sql, List<Object> args, boolean query) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            bind(statement, args);
            return query ? statement.simpleQueryForLong() : statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * DBFlow's rawQuery takes a String[] of selection arguments, which SQLite binds as text. This
     * one takes typed objects, so 5 is bound as an integer, not as the text "5".
     */
    public FlowCursor rawQuery(String sql, final List<Object> args) {
        // rawQuery takes its arguments as strings only; the factory binds them with their types
        SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bind(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        };
        return new FlowCursor(database.rawQueryWithFactory(factory, sql, null, null));
    }

    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                // every numeric column of the app is INTEGER
                program.bindLong(i + 1, ((Number) value).longValue());
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }
}
