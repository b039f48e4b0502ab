// Stand-in for DBFlow's DatabaseDefinition: one SQLite database file (<name>.db) opened through
// SQLiteOpenHelper. A new file gets every table's creation query; an older version gets them too
// (CREATE TABLE IF NOT EXISTS) and then, for each version above the old one up to the current one,
// the migrations registered for it.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDefinition {

    private final Class<?> databaseClass;
    private final String name;
    private final int version;
    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
    private final Map<Integer, List<BaseMigration>> migrations = new HashMap<>();
    private SQLiteDatabase database;

    public DatabaseDefinition(Class<?> databaseClass, String name, int version) {
        this.databaseClass = databaseClass;
        this.name = name;
        this.version = version;
    }

    public void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        modelAdapters.add(adapter);
        holder.modelAdapters.put(adapter.getModelClass(), adapter);
    }

    public void addMigration(int version, BaseMigration migration) {
        if (!migrations.containsKey(version)) {
            migrations.put(version, new ArrayList<BaseMigration>());
        }
        migrations.get(version).add(migration);
    }

    public Class<?> getAssociatedDatabaseClassFile() {
        return databaseClass;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            database = new SQLiteOpenHelper(FlowManager.getContext(), name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper wrapper = new DatabaseWrapper(db);
                    createTables(wrapper);
                    for (int v = oldVersion + 1; v <= newVersion; v++) {
                        if (migrations.containsKey(v)) {
                            for (BaseMigration migration : migrations.get(v)) {
                                // Each migration gets only onPreMigrate and migrate in this stub,
                                // whereas DBFlow also calls onPostMigrate after migrate.
                                migration.onPreMigrate();
                                migration.migrate(wrapper);
                            }
                        }
                    }
                }
            }.getWritableDatabase();
        }
        return new DatabaseWrapper(database);
    }

    private void createTables(DatabaseWrapper db) {
        for (ModelAdapter<?> adapter : modelAdapters) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(wrapper);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
