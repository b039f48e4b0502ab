/*
 * Local queue of patrol track points recorded on the device for later upload. addTrackPoint stores
 * each point as a row, with the whole point serialized into one column plus a numeric type. The
 * un-uploaded getters hand rows back oldest first by id, optionally of one type. updateTrackPoint
 * marks handled ids as uploaded, records errors or replaces their stored point. Search, count and
 * delete leave null or blank form fields out of the where clause.
 */
package com.quanovex.kmairport.operations.db.dao;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.db.AppDatabase;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.db.table.TPollingTrack_Table;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PollingTrackDao {

    public static TPollingTrack getUnUploadTrackPoint(PollingTrackForm.UnUpload form) {

        // Only rows still marked not uploaded are read; a type in the form narrows this to track
        // rows (0) or other rows (1), as assigned by addTrackPoint.
        Where where = SQLite.select().from(TPollingTrack.class).where().and(TPollingTrack_Table.isUpload.eq(false));
        if (form.getType() != null) {
            where.and(TPollingTrack_Table.type.eq(form.getType()));
        }
        // Ascending id with limit 1 returns the oldest pending row, or null when the queue is
        // empty.
        return (TPollingTrack) where.orderBy(TPollingTrack_Table.id, true)
                .limit(1).querySingle();
    }

    public static List<TPollingTrack> getUnUploadTrackPointList(PollingTrackForm.UnUpload form) {

        Where where = SQLite.select().from(TPollingTrack.class).where().and(TPollingTrack_Table.isUpload.eq(false));
        if (form.getType() != null) {
            where.and(TPollingTrack_Table.type.eq(form.getType()));
        }
        return where.orderBy(TPollingTrack_Table.id, true).queryList();
    }

    public static List<TPollingTrack> findTrackPointList(PollingTrackForm.Search form) {

        // Each non-null filter is ANDed in and a blank trackNo is skipped, so an empty form
        // returns every row.
        Where where = SQLite.select().from(TPollingTrack.class).where();
        if (form.getUserId() != null) {
            where.and(TPollingTrack_Table.userId.eq(form.getUserId()));
        }
        if (form.getPollingTaskId() != null) {
            where.and(TPollingTrack_Table.pollingTaskId.eq(form.getPollingTaskId()));
        }
        if (form.getType() != null) {
            where.and(TPollingTrack_Table.type.eq(form.getType()));
        }
        if (StringUtils.isNotBlank(form.getTrackNo())) {
            where.and(TPollingTrack_Table.trackNo.eq(form.getTrackNo()));
        }
        if (form.getUpload() != null) {
            where.and(TPollingTrack_Table.isUpload.eq(form.getUpload()));
        }

        return where.orderBy(TPollingTrack_Table.id, true).queryList();
    }

    public static long findTrackPointCount(PollingTrackForm.Search form) {

        // Applies the same filters as findTrackPointList, and the two must be kept in step for a
        // count to match its list.
        Where where = SQLite.selectCountOf().from(TPollingTrack.class).where();
        if (form.getUserId() != null) {
            where.and(TPollingTrack_Table.userId.eq(form.getUserId()));
        }
        if (form.getPollingTaskId() != null) {
            where.and(TPollingTrack_Table.pollingTaskId.eq(form.getPollingTaskId()));
        }
        if (form.getType() != null) {
            where.and(TPollingTrack_Table.type.eq(form.getType()));
        }
        if (StringUtils.isNotBlank(form.getTrackNo())) {
            where.and(TPollingTrack_Table.trackNo.eq(form.getTrackNo()));
        }
        if (form.getUpload() != null) {
            where.and(TPollingTrack_Table.isUpload.eq(form.getUpload()));
        }

        return where.count();
    }

    public static void updateTrackPoint(final PollingTrackForm.Edit form) {

        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {

            @Override
            public void execute(DatabaseWrapper databaseWrapper) {

                // Fields are set only where the form has them. When points are given, they are
                // read at the same index as ids: for ids [7, 9] and points [p0, p1], row 7 gets p0
                // and row 9 gets p1. Points must therefore be at least as long as ids.
                for (int i = 0; i < form.getIds().size(); i++) {

                    Long id = form.getIds().get(i);
                    List<SQLOperator> sets = new ArrayList<>();
                    if (form.getUpload() != null) {
                        sets.add(TPollingTrack_Table.isUpload.eq(form.getUpload()));
                    }
                    if (form.getError() != null) {
                        sets.add(TPollingTrack_Table.error.eq(form.getError()));
                    }
                    if (form.getPoints() != null) {
                        sets.add(TPollingTrack_Table.point.eq(form.getPoints().get(i)));
                    }
                    SQLite.update(TPollingTrack.class).set(sets.toArray(new SQLOperator[0])).where(TPollingTrack_Table.id.in(id)).execute(databaseWrapper);
                }
            }
        });

    }

    public static void addTrackPoint(PollingTrackPoint point) {

        TPollingTrack table = new TPollingTrack();
        // The point is stored both whole, through the JSON converter, and as separate filterable
        // columns. createTime comes from the location fix's own millisecond time rather than the
        // moment of saving.
        table.setUserId(point.getUserId())
                .setPollingTaskId(point.getPollingTaskId())
                .setClearTaskId(point.getClearTaskId())
                .setCarNo(point.getCarNo())
                .setCarType(point.getCarType())
                .setTrackNo(point.getTrackNo())
                .setTrackTimeNo(point.getTrackTimeNo())
                .setPoint(point)
                .setUpload(false)
                .setCreateTime(new Date(point.getLocation().getTime()));

        String type = point.getType();
        // begin, end and track are stored as type 0 and any other type string as type 1, so a
        // point typed begin gets 0.
        switch (type) {
            case "begin":
            case "end":
            case "track":

                table.setType(0);
                break;
            default:

                table.setType(1);
                break;
        }

        table.save();
    }

    public static void deleteTrackPoint(PollingTrackForm.Del form) {
        // A null id and a blank trackNo add no conditions, so a form with neither deletes every
        // track row.
        Where where = SQLite.delete(TPollingTrack.class).where();
        if (form.getId() != null) {
            where.and(TPollingTrack_Table.id.eq(form.getId()));
        }
        if (StringUtils.isNotBlank(form.getTrackNo())) {
            where.and(TPollingTrack_Table.trackNo.eq(form.getTrackNo()));
        }

        where.execute();

    }


}
