/*
 * Static DBFlow queries over the local clear-check table, which works as an upload queue.
 * addClearCheck inserts a record marked not uploaded, and the un-uploaded getters return such
 * records oldest first by id. updateClearCheck later sets the upload flag or stores an error for
 * the ids a caller has handled. Search and count share the same optional upload filter, so a list
 * and its total agree.
 */
package com.quanovex.kmairport.operations.db.dao;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.quanovex.kmairport.operations.db.AppDatabase;
import com.quanovex.kmairport.operations.db.pojo.ClearCheckForm;
import com.quanovex.kmairport.operations.db.table.TClearCheck;
import com.quanovex.kmairport.operations.db.table.TClearCheck_Table;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;

import java.util.ArrayList;
import java.util.List;

public class ClearCheckDao {

    public static TClearCheck getUnUploadClearCheck(ClearCheckForm.UnUpload form) {

        // Ordering by ascending id with limit 1 gives the oldest record still waiting for upload,
        // or null when none is left.
        return SQLite.select().from(TClearCheck.class).where()
                .and(TClearCheck_Table.isUpload.eq(false))
                .orderBy(TClearCheck_Table.id, true).limit(1).querySingle();
    }

    public static List<TClearCheck> getUnUploadClearCheckList() {
        return SQLite.select().from(TClearCheck.class).where()
                .and(TClearCheck_Table.isUpload.eq(false))
                .orderBy(TClearCheck_Table.id, true).queryList();
    }

    public static List<TClearCheck> findClearCheckList(ClearCheckForm.Search form) {

        // With no upload flag in the form, the where stays empty and every record is returned.
        Where where = SQLite.select().from(TClearCheck.class).where();
        if(form.getUpload() != null){
            where.and(TClearCheck_Table.isUpload.eq(form.getUpload()));
        }

        return where.orderBy(TClearCheck_Table.id, true).queryList();
    }

    public static long findClearCheckCount(ClearCheckForm.Search form) {

        Where where = SQLite.selectCountOf().from(TClearCheck.class).where();
        if(form.getUpload() != null){
            where.and(TClearCheck_Table.isUpload.eq(form.getUpload()));
        }

        return where.count();
    }

    public static void updateClearCheck(final ClearCheckForm.Edit form) {

        // All the per-id updates run inside one transaction.
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {

            @Override
            public void execute(DatabaseWrapper databaseWrapper) {

                for (int i = 0; i < form.getIds().size(); i++) {

                    Long id = form.getIds().get(i);
                    // Only the fields given in the form are set. For example, upload=true with a
                    // null error changes isUpload and leaves the stored error as it was.
                    List<SQLOperator> sets = new ArrayList<>();
                    if (form.getUpload() != null) {
                        sets.add(TClearCheck_Table.isUpload.eq(form.getUpload()));
                    }
                    if (form.getError() != null) {
                        sets.add(TClearCheck_Table.error.eq(form.getError()));
                    }

                    SQLite.update(TClearCheck.class).set(sets.toArray(new SQLOperator[0])).where(TClearCheck_Table.id.in(id)).execute(databaseWrapper);
                }
            }
        });

    }

    public static void addClearCheck(ClearCheckArg.Add arg) {

        TClearCheck table = new TClearCheck();
        table.setCheckAreaId(arg.getCheckAreaId()).setCheckAreaName(arg.getCheckAreaName())
                .setImgUrls(arg.getImgUrls()).setPost(arg.getPost()).setPostId(arg.getPostId())
                .setPostName(arg.getPostName()).setPostUser(arg.getPostUser()).setNote(arg.getNote())
                .setResult(arg.getResult()).setTaskId(arg.getTaskId()).setTaskName(arg.getTaskName())
                .setUpload(false);

        // The new row is written with the upload flag false, so it joins the pending queue.
        table.save();
    }

    public static void deleteClearCheck(ClearCheckForm.Del form) {
        // Without an id, the delete has no condition and removes every clear-check record.
        Where where = SQLite.delete(TClearCheck.class).where();
        if (form.getId() != null) {
            where.and(TClearCheck_Table.id.eq(form.getId()));
        }

        where.execute();
    }

}
