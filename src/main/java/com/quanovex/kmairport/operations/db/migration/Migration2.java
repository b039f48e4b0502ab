/*
 * Adds a nullable TEXT column named resource to the existing TUpload table, and SQLite fills that
 * column with NULL for rows already stored.
 */
package com.quanovex.kmairport.operations.db.migration;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Migration2 extends BaseMigration {

    @Override
    public void migrate(DatabaseWrapper database) {
        database.execSQL("ALTER TABLE TUpload ADD COLUMN resource TEXT");
    }

}
