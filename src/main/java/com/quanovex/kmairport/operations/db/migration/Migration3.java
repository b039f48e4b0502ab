/*
 * Queues three new columns on the TPollingTrack table in onPreMigrate, which the base
 * AlterTableMigration then issues as ALTER TABLE ADD COLUMN statements: clearTaskId, typed as for
 * Java long, plus the TEXT columns carNo and carType.
 */
package com.quanovex.kmairport.operations.db.migration;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;

public class Migration3 extends AlterTableMigration<TPollingTrack> {

    public Migration3(Class<TPollingTrack> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.get(long.class.getName()), "clearTaskId");
        addColumn(SQLiteType.TEXT, "carNo");
        addColumn(SQLiteType.TEXT, "carType");
    }
}
