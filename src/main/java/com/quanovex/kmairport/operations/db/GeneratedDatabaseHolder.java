/*
 * Registers DBFlow converters for Date, PollingTrackPoint and Resource columns. It then describes
 * AppDatabase under its NAME and VERSION with five table adapters and two migrations. putDatabase
 * comes last, once the definition is complete.
 */
package com.quanovex.kmairport.operations.db;

import com.quanovex.kmairport.operations.db.convert.PollingTrackPointConvert;
import com.quanovex.kmairport.operations.db.convert.ResourceConvert;
import com.quanovex.kmairport.operations.db.migration.Migration2;
import com.quanovex.kmairport.operations.db.migration.Migration3;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TClearCheck_Table;
import com.quanovex.kmairport.operations.db.table.TContacts_Table;
import com.quanovex.kmairport.operations.db.table.TDownload_Table;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.db.table.TPollingTrack_Table;
import com.quanovex.kmairport.operations.db.table.TUpload_Table;
import com.quanovex.kmairport.operations.pojo.Resource;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * What DBFlow would generate for AppDatabase: its type converters and its definition (tables and the
 * migrations to versions 2 and 3). FlowManager.init loads this class by name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        // typeConverters is keyed by Java type, so a second converter for the same class would
        // replace the first.
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(PollingTrackPoint.class, new PollingTrackPointConvert());
        typeConverters.put(Resource.class, new ResourceConvert());

        DatabaseDefinition database = new DatabaseDefinition(AppDatabase.class, AppDatabase.NAME, AppDatabase.VERSION);
        database.addModelAdapter(new TClearCheck_Table(database), this);
        database.addModelAdapter(new TContacts_Table(database), this);
        database.addModelAdapter(new TDownload_Table(database), this);
        database.addModelAdapter(new TUpload_Table(database), this);
        // This adapter also receives the holder itself, which already has all three converters at
        // this point.
        database.addModelAdapter(new TPollingTrack_Table(this, database), this);
        // Each migration is keyed by the schema version it leads to. DBFlow runs those above the
        // installed version, up to AppDatabase.VERSION, when it upgrades.
        database.addMigration(2, new Migration2());
        database.addMigration(3, new Migration3(TPollingTrack.class));
        putDatabase(database);
    }
}
