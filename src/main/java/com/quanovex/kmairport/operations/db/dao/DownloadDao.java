/*
 * Records where a downloaded URL was saved locally, keyed by the MD5 hex of the URL. saveDownLoad
 * keeps one row per URL, and getDownload returns null when nothing is stored for it.
 */
package com.quanovex.kmairport.operations.db.dao;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.kmairport.operations.db.AppDatabase;
import com.quanovex.kmairport.operations.db.table.TDownload;
import com.quanovex.kmairport.operations.db.table.TDownload_Table;

public class DownloadDao {

    public static void saveDownLoad(final String url, final String path) {

        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {

            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                String urlId = MD5.md5Hex(url);
                // The earlier row for this URL is deleted before the insert, in the same
                // transaction, so its path is replaced rather than duplicated.
                SQLite.delete().from(TDownload.class).where(TDownload_Table.urlId.eq(urlId)).execute(databaseWrapper);

                TDownload table = new TDownload();
                table.setUrl(url);
                table.setPath(path);
                table.setUrlId(urlId);
                table.save(databaseWrapper);
            }
        });
    }

    public static TDownload getDownload(String url) {
        // The URL must be hashed the same way as in saveDownLoad for the lookup to match.
        String urlId = MD5.md5Hex(url);
        return SQLite.select().from(TDownload.class).where(TDownload_Table.urlId.eq(urlId)).querySingle();
    }

    public static void deleteAll() {
        SQLite.delete().from(TDownload.class).execute();
    }

}
