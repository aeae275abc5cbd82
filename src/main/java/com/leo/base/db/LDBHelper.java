/*
 * Process-wide SQLiteOpenHelper that keeps a single shared writable connection, opened on demand.
 * The caller supplies the schema SQL, and it has to be in place before the first openDataBase,
 * because getWritableDatabase is what runs onCreate and onUpgrade. A version bump discards all
 * stored rows.
 */
package com.leo.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类（单例）。建表、删表语句在打开数据库前设置，升级时先删表再建表。
 */
public class LDBHelper extends SQLiteOpenHelper {
	private static LDBHelper instance;
	private String[] createTables;
	private String[] dropTables;
	private SQLiteDatabase db;

	private LDBHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}

	/**
	 * Only the first call's name and version take effect; later arguments are ignored. The
	 * application context is stored so the helper holds no activity.
	 */
	public static synchronized LDBHelper Instance(Context context, String dbName, int version) {
		if (instance == null) {
			instance = new LDBHelper(context.getApplicationContext(), dbName, version);
		}
		return instance;
	}

	public void setTableCreateText(String[] createTables) {
		this.createTables = createTables;
	}

	public void setTableDropText(String[] dropTables) {
		this.dropTables = dropTables;
	}

	public synchronized SQLiteDatabase openDataBase() {
		// Reopens the database if the cached connection was closed elsewhere.
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		return db;
	}

	public synchronized void closeDataBase() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		// Cleared so the next openDataBase creates a new connection.
		db = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Without create statements, the database file is created with no tables.
		if (createTables != null) {
			for (String sql : createTables) {
				db.execSQL(sql);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (dropTables != null) {
			for (String sql : dropTables) {
				db.execSQL(sql);
			}
		}
		// Rebuilds the schema from the current create statements after the drops.
		onCreate(db);
	}
}
