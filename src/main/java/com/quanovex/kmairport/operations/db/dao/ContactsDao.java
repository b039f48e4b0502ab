/*
 * Keeps a local copy of the address book in step with a list fetched elsewhere, along with the MD5
 * of that list stored in preferences. getSyncMd5Contacts returns the hash of the last saved list,
 * which is null before the first save, so callers can compare it with a new one. saveContacts
 * rewrites the table in the background and stores the new hash only after the rows are written.
 * searchContacts and getContacts read the table back.
 */
package com.quanovex.kmairport.operations.db.dao;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.quanovex.devframework.common.utils.PreferencesUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.db.AppDatabase;
import com.quanovex.kmairport.operations.db.table.TContacts;
import com.quanovex.kmairport.operations.db.table.TContacts_Table;
import com.quanovex.kmairport.operations.pojo.AddressBook;

import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ContactsDao {

    public static String getSyncMd5Contacts(Context context) {
        return PreferencesUtils.getString(context, "syncMd5Contacts", null);
    }

    public static void saveContacts(final Context context, final List<AddressBook> list, final String md5) {

        // The table rewrite and the preference write run in one subscription on the computation
        // scheduler, so saveContacts returns at once without waiting for either.
        Observable.OnSubscribe<Object> subscribe = new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {

                saveAddressBook(list);
                // This is written after saveAddressBook returns, so a save that throws leaves the
                // previous hash in place.
                PreferencesUtils.setString(context, "syncMd5Contacts", md5);

            }
        };
        Observable.create(subscribe).subscribeOn(Schedulers.computation()).subscribe();

    }

    private static void saveAddressBook(final List<AddressBook> list) {

        ITransaction transaction = new ITransaction() {

            @Override
            public void execute(DatabaseWrapper databaseWrapper) {

                // Rows not touched by this sync keep an older tag and are removed afterwards
                String syncTag = UUID.randomUUID().toString();

                if (list != null && !list.isEmpty()) {

                    for (AddressBook addressBook : list) {

                        TContacts contacts = new TContacts();
                        contacts.setId(addressBook.getId());
                        contacts.setName(addressBook.getName());
                        contacts.setMobile(addressBook.getMobile());
                        contacts.setDepartmentId(addressBook.getDepartmentId());
                        contacts.setDepartmentName(addressBook.getDepartmentName());
                        contacts.setPhone(addressBook.getPhone());
                        contacts.setEmpNo(addressBook.getEmpNo());
                        contacts.setShortPhone(addressBook.getShortPhone());
                        contacts.setImpPhone(addressBook.getImpPhone());
                        contacts.setPost(addressBook.getPost());
                        contacts.setSyncTag(syncTag);
                        contacts.setNameFullSpell(addressBook.getNameFullSpell());
                        contacts.setNameShortSpell(addressBook.getNameShortSpell());

                        // Each contact is upserted by id: rows with this id are counted on the
                        // transaction's own connection, then an existing row is updated or a new
                        // one inserted.
                        boolean exist = SQLite.selectCountOf().from(TContacts.class).where(TContacts_Table.id.eq(addressBook.getId())).count(databaseWrapper) > 0;
                        if (exist) {
                            contacts.update(databaseWrapper);
                        } else {
                            contacts.save(databaseWrapper);
                        }
                    }
                }

                // Every row written above carries the fresh tag, so only contacts missing from the
                // new list are removed. For example, a table with ids 1, 2 and 3 synced against a
                // list of 1 and 3 ends with 1 and 3. A null or empty list deletes every contact.
                SQLite.delete().from(TContacts.class).where(TContacts_Table.syncTag.notEq(syncTag)).execute(databaseWrapper);
            }

        };
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(transaction);



    }

    public static List<TContacts> searchContacts(String keyword, Long departmentId) {

        Where where = SQLite.select().from(TContacts.class).where();
        if (departmentId != null) {
            where.and(TContacts_Table.departmentId.eq(departmentId));
        }

        if (StringUtils.isNotBlank(keyword)) {
            // The keyword is matched as a substring in any of the seven phone and name columns.
            // This OR group is then ANDed with the department filter, so keyword 12 in department
            // 5 returns department-5 contacts with 12 in any of those fields.
            OperatorGroup group = OperatorGroup.clause().
                    or(TContacts_Table.mobile.like("%" + keyword + "%"))
                    .or(TContacts_Table.phone.like("%" + keyword + "%"))
                    .or(TContacts_Table.name.like("%" + keyword + "%"))
                    .or(TContacts_Table.shortPhone.like("%" + keyword + "%"))
                    .or(TContacts_Table.impPhone.like("%" + keyword + "%"))
                    .or(TContacts_Table.nameFullSpell.like("%" + keyword + "%"))
                    .or(TContacts_Table.nameShortSpell.like("%" + keyword + "%"));
            where.and(group);
        }


        // Results are sorted by nameShortSpell in ascending order.
        return where.orderBy(TContacts_Table.nameShortSpell, true).queryList();
    }

    public static TContacts getContacts(long id) {

        // Returns null when no contact has this id.
        return SQLite.select().from(TContacts.class).where(TContacts_Table.id.eq(id)).querySingle();
    }
}
