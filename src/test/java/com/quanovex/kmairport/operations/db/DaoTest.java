/*
 * Runs the DAO classes against a real SQLite database inside Robolectric: track and check points,
 * clear checks, contacts, upload and download records, and an upgrade from a version 2 schema.
 * Before each test, initDatabase sets up DBFlow on the application Robolectric provides. After
 * each test, resetSchedulers removes any RxJava scheduler hook the test installed. The helpers
 * point and contact build fixture rows with fixed field values, and ids turns a contact query
 * result into an ordered id list so that tests can assert the order of search results.
 */
package com.quanovex.kmairport.operations.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.quanovex.kmairport.operations.db.dao.ClearCheckDao;
import com.quanovex.kmairport.operations.db.dao.ContactsDao;
import com.quanovex.kmairport.operations.db.dao.DownloadDao;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.dao.UploadDao;
import com.quanovex.kmairport.operations.db.pojo.ClearCheckForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TClearCheck;
import com.quanovex.kmairport.operations.db.table.TContacts;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.pojo.AddressBook;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.Resource;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * Set in initDatabase; the contacts test passes it to saveContacts and getSyncMd5Contacts, and
     * the upgrade test uses it to find the database path.
     */
    private Application app;

    @Before
    public void initDatabase() {
        // each test has a fresh application, so a fresh database file
        app = RuntimeEnvironment.getApplication();
        // The DAOs are used through static methods, so DBFlow has to be set up here before any
        // test calls them.
        FlowManager.init(new FlowConfig.Builder(app).build());
    }

    @After
    public void resetSchedulers() {
        // RxJavaHooks is global state, so a computation-scheduler hook left in place would make
        // later tests run that work synchronously too.
        RxJavaHooks.reset();
    }

    @Test
    public void trackAndCheckPointsAreKeptUntilUploaded() {
        // The three points share track number T1 and clear task 7, and differ in type and location
        // time; the test expects "begin" and "track" to count as track points and "img" as a check
        // point.
        PollingTrackDao.addTrackPoint(point("begin", 1000L));
        PollingTrackDao.addTrackPoint(point("track", 2000L));
        PollingTrackDao.addTrackPoint(point("img", 3000L));

        // Type 0 selects the two track points among the un-uploaded rows; the img point is not
        // among them.
        assertEquals(2, PollingTrackDao.getUnUploadTrackPointList(new PollingTrackForm.UnUpload().setType(0)).size());
        // Type 1 gives a single row, the img point, which is the only check point not yet
        // uploaded.
        TPollingTrack check = PollingTrackDao.getUnUploadTrackPoint(new PollingTrackForm.UnUpload().setType(1));
        assertEquals("img", check.getPoint().getType());
        // The clear task id and the creation time (3000 ms, the location time) are read back from
        // the row's own columns, taken from the point that was stored.
        assertEquals(Long.valueOf(7), check.getClearTaskId());
        assertEquals(3000L, check.getCreateTime().getTime());

        // the check point upload stores the file's URL in the point and marks it uploaded
        PollingTrackPoint uploaded = check.getPoint().setUrl("http://res/1.jpg");
        // One edit both marks the row uploaded and replaces its stored point with the one now
        // carrying the URL; the ids and the points are given as parallel lists.
        PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit().setIds(Arrays.asList(check.getId()))
                .setUpload(true).setPoints(Arrays.asList(uploaded)));
        // With its only check point uploaded, the type 1 query has nothing left and returns null
        // instead of throwing.
        assertNull(PollingTrackDao.getUnUploadTrackPoint(new PollingTrackForm.UnUpload().setType(1)));
        // Only the two track points are still not uploaded.
        assertEquals(2, PollingTrackDao.findTrackPointCount(new PollingTrackForm.Search().setUpload(false)));
        List<TPollingTrack> done = PollingTrackDao.findTrackPointList(new PollingTrackForm.Search().setUpload(true).setType(1));
        assertEquals("http://res/1.jpg", done.get(0).getPoint().getUrl());

        // Deleting by track number removes all three rows, because they share T1.
        PollingTrackDao.deleteTrackPoint(new PollingTrackForm.Del().setTrackNo("T1"));
        assertEquals(0, PollingTrackDao.findTrackPointCount(new PollingTrackForm.Search()));
    }

    @Test
    public void clearChecksAreKeptUntilUploaded() {
        // Both checks belong to task 1, so getUnUploadClearCheck has to tell them apart by order
        // alone.
        ClearCheckDao.addClearCheck(new ClearCheckArg.Add().setTaskId(1L).setNote("first"));
        ClearCheckDao.addClearCheck(new ClearCheckArg.Add().setTaskId(1L).setNote("second"));

        // A null argument means no filter, and the oldest un-uploaded check comes back first; post
        // was never set, so it reads back as null.
        TClearCheck oldest = ClearCheckDao.getUnUploadClearCheck(null);
        assertEquals("first", oldest.getNote());
        assertNull(oldest.getPost());
        ClearCheckDao.updateClearCheck(new ClearCheckForm.Edit().setIds(Arrays.asList(oldest.getId())).setUpload(true));

        // After the update, only "second" is still waiting to be uploaded.
        assertEquals(1, ClearCheckDao.findClearCheckCount(new ClearCheckForm.Search().setUpload(false)));
        assertEquals("second", ClearCheckDao.getUnUploadClearCheck(null).getNote());
        // Deleting the uploaded row by id leaves one row in an unfiltered list.
        ClearCheckDao.deleteClearCheck(new ClearCheckForm.Del().setId(oldest.getId()));
        assertEquals(1, ClearCheckDao.findClearCheckList(new ClearCheckForm.Search()).size());
    }

    @Test
    public void addressBookIsSearchedAndReplacedOnEachSync() {
        // Replaces Schedulers.computation() with the immediate scheduler, so any work saveContacts
        // puts on it runs on the calling thread before the call returns, and the reads that follow
        // see the saved rows.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        // Contact 4 has no department id, which lets the test check that a null survives the save.
        ContactsDao.saveContacts(app, Arrays.asList(contact(1, "Zhang San", "zs", 10L, "13800001111"),
                contact(2, "Li Si", "ls", 10L, "13900002222"), contact(3, "Wang Wu", "ww", 20L, "13800003333"),
                contact(4, "Zhao Liu", "zl", null, "13600004444")), "md5-1");
        // no department and no employee number read back as none, not as 0
        assertNull(ContactsDao.getContacts(4).getDepartmentId());
        assertNull(ContactsDao.getContacts(4).getEmpNo());

        assertEquals(Arrays.asList(3L, 1L), ids(ContactsDao.searchContacts("138", null)));
        // Adding department 10 leaves only contact 1, since contact 3 is in department 20.
        assertEquals(Arrays.asList(1L), ids(ContactsDao.searchContacts("138", 10L)));
        assertEquals(Arrays.asList(2L, 1L), ids(ContactsDao.searchContacts(null, 10L)));
        // Lowercase "wang" matches "Wang Wu", so the test expects the name match to ignore case.
        assertEquals(Arrays.asList(3L), ids(ContactsDao.searchContacts("wang", null)));

        // the next sync updates the rows it names and deletes the others
        ContactsDao.saveContacts(app, Arrays.asList(contact(1, "Zhang Sanfeng", "zs", 10L, "13800001111"),
                contact(3, "Wang Wu", "ww", 20L, "13800003333")), "md5-2");
        // Contact 1 keeps its id and gets the new name.
        assertEquals("Zhang Sanfeng", ContactsDao.getContacts(1).getName());
        // Contact 2 was missing from the second sync, so it is deleted, and the next line counts
        // the two rows that remain.
        assertNull(ContactsDao.getContacts(2));
        assertEquals(2, ContactsDao.searchContacts(null, null).size());
        // The digest passed with the last sync is stored and read back through the application
        // context.
        assertEquals("md5-2", ContactsDao.getSyncMd5Contacts(app));
    }

    @Test
    public void uploadedFileIsRememberedByPath() {
        // Saving twice under the same path replaces the first record, so one path never has two
        // results.
        UploadDao.saveUpload("/sdcard/a.jpg", new Resource().setUrl("http://res/old.jpg"));
        UploadDao.saveUpload("/sdcard/a.jpg", new Resource().setUrl("http://res/a.jpg"));

        assertEquals("http://res/a.jpg", UploadDao.getUpload("/sdcard/a.jpg").getResource().getUrl());
        // An unknown path reads as null.
        assertNull(UploadDao.getUpload("/sdcard/b.jpg"));
    }

    @Test
    public void downloadIsRememberedByUrl() {
        // As with uploads, the second save for the same URL replaces the first.
        DownloadDao.saveDownLoad("http://res/doc.pdf", "/sdcard/old.pdf");
        DownloadDao.saveDownLoad("http://res/doc.pdf", "/sdcard/doc.pdf");

        assertEquals("/sdcard/doc.pdf", DownloadDao.getDownload("http://res/doc.pdf").getPath());
        // deleteAll clears every download record, so the lookup afterwards gives null.
        DownloadDao.deleteAll();
        assertNull(DownloadDao.getDownload("http://res/doc.pdf"));
    }

    @Test
    public void versionTwoDatabaseGetsTheVersionThreeColumns() {
        // The old schema is written into the file name the app's database uses, so the next DAO
        // call finds a version 2 file to upgrade.
        File file = app.getDatabasePath("kmairport.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This version 2 TPollingTrack has no carNo or clearTaskId column; the upgrade has to add
        // them.
        old.execSQL("CREATE TABLE `TPollingTrack`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `type` INTEGER, `pollingTaskId` INTEGER, `trackNo` TEXT, `trackTimeNo` TEXT, `point` TEXT, `isUpload` INTEGER, `error` TEXT, `createTime` TEXT)");
        old.execSQL("CREATE TABLE `TUpload`(`pathId` TEXT, `path` TEXT, `resource` TEXT, PRIMARY KEY(`pathId`))");
        // Only four columns are filled, so pollingTaskId and the columns the upgrade adds stay
        // null in this row.
        old.execSQL("INSERT INTO `TPollingTrack`(`userId`,`type`,`trackNo`,`isUpload`) VALUES (?,?,?,?)", new Object[]{5, 0, "T0", 0});
        // The stored schema version is what makes DBFlow run the upgrade when it opens this file.
        old.setVersion(2);
        old.close();

        // The first DAO call after the old file is written opens it, upgrades it, and then inserts
        // a row that uses the new columns.
        PollingTrackDao.addTrackPoint(point("track", 2000L));

        List<TPollingTrack> rows = PollingTrackDao.findTrackPointList(new PollingTrackForm.Search());
        // The pre-upgrade row comes first and keeps its data; its new carNo column and its
        // never-set pollingTaskId read back as null.
        assertEquals("T0", rows.get(0).getTrackNo());
        assertNull(rows.get(0).getCarNo());
        assertNull(rows.get(0).getPollingTaskId());
        // The row inserted after the upgrade keeps its values in the added columns.
        assertEquals("A-12345", rows.get(1).getCarNo());
        assertEquals(Long.valueOf(7), rows.get(1).getClearTaskId());
    }

    /**
     * Every point gets user 5, track T1, polling task 3, clear task 7 and car A-12345; only its
     * type and location time vary.
     */
    private static PollingTrackPoint point(String type, long time) {
        return new PollingTrackPoint().setUserId(5).setTrackNo("T1").setPollingTaskId(3L).setClearTaskId(7L)
                .setCarNo("A-12345").setType(type)
                .setLocation(new Location.Builder().setLat(25.1).setLon(102.9).setTime(time).createLocation());
    }

    /**
     * departmentId is a Long, so a null can be passed to test a contact with no department.
     */
    private static AddressBook contact(long id, String name, String shortSpell, Long departmentId, String mobile) {
        return new AddressBook().setId(id).setName(name).setNameShortSpell(shortSpell)
                .setDepartmentId(departmentId).setMobile(mobile);
    }

    /**
     * Keeps the result's order, so the assertEquals calls on these lists also check how the search
     * sorts.
     */
    private static List<Long> ids(List<TContacts> contacts) {
        List<Long> ids = new ArrayList<>();
        for (TContacts contact : contacts) {
            ids.add(contact.getId());
        }
        return ids;
    }
}
