// Stand-in for DBFlow's BaseMigration: a schema change run by DatabaseDefinition when the database is
// upgraded past the version it is registered for; onPreMigrate runs first.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {

    public void onPreMigrate() {
    }

    public abstract void migrate(DatabaseWrapper database);
}
