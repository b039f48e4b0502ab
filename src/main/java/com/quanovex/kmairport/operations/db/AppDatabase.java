/*
 * Declares the DBFlow database, with its file name and schema version, that the DAOs' transactions
 * open.
 */
package com.quanovex.kmairport.operations.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

	public static final String NAME = "kmairport";
	public static final int VERSION = 3;

}
