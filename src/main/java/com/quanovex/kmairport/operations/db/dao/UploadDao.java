/*
 * Caches a Resource against a local file path, keyed by the MD5 hex of the path. saveUpload keeps
 * one row per path, and getUpload reads it back.
 */
package com.quanovex.kmairport.operations.db.dao;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.db.AppDatabase;
import com.quanovex.kmairport.operations.db.table.TUpload;
import com.quanovex.kmairport.operations.db.table.TUpload_Table;
import com.quanovex.kmairport.operations.pojo.Resource;

public class UploadDao {

    public static void saveUpload(final String path, final Resource resource) {

        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {

            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                String pathId = MD5.md5Hex(path);
                // Delete-then-insert in one transaction replaces the row for this path rather than
                // adding a second one.
                SQLite.delete().from(TUpload.class).where(TUpload_Table.pathId.eq(pathId)).execute(databaseWrapper);

                TUpload table = new TUpload();
                table.setResource(resource);
                table.setPath(path);
                table.setPathId(pathId);
                table.save(databaseWrapper);
            }
        });
    }

    public static TUpload getUpload(String path) {

        // A blank path returns null before any hashing, so nothing is looked up for it.
        if (StringUtils.isBlank(path)) {
            return null;
        }

        String pathId = MD5.md5Hex(path);
        // Returns null when this path has no cached Resource.
        return SQLite.select().from(TUpload.class).where(TUpload_Table.pathId.eq(pathId)).querySingle();
    }

    public static void deleteAll() {
        SQLite.delete().from(TUpload.class).execute();
    }
}
