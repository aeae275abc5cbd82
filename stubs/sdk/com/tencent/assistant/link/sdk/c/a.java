// Stand-in for the action task store of the YYB AppLink SDK (obfuscated name kept), which no
// registry serves: one SQLite table in the app's own database "applink_task.db", one row per
// (package, version). The callers make a helper per call and never close it, so each method closes
// the database when done.
package com.tencent.assistant.link.sdk.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class a extends SQLiteOpenHelper {

	private static final String TABLE = "action_task";

	public a(Context context) {
		super(context, "applink_task.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (pkg TEXT NOT NULL, ver TEXT NOT NULL, json TEXT,"
				+ " state INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (pkg, ver))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Saves the task, replacing one with the same package and version. */
	public void a(com.tencent.assistant.link.sdk.b.a task) {
		ContentValues values = new ContentValues();
		values.put("pkg", task.a);
		values.put("ver", task.b);
		values.put("json", task.c);
		values.put("state", task.d);
		try {
			getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			close();
		}
	}

	/** The tasks of the package and version (at most one). */
	public List<com.tencent.assistant.link.sdk.b.a> a(String pkg, String versionCode) {
		List<com.tencent.assistant.link.sdk.b.a> list = new ArrayList<com.tencent.assistant.link.sdk.b.a>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT json, state FROM " + TABLE + " WHERE pkg = ? AND ver = ?",
				new String[] { pkg, versionCode });
		try {
			while (cursor.moveToNext()) {
				com.tencent.assistant.link.sdk.b.a task = new com.tencent.assistant.link.sdk.b.a(pkg, versionCode,
						cursor.getString(0));
				task.d = cursor.getInt(1);
				list.add(task);
			}
		} finally {
			cursor.close();
			close();
		}
		return list;
	}

	/** Sets the state of the package's task for the version. */
	public void a(String pkg, String versionCode, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		try {
			getWritableDatabase().update(TABLE, values, "pkg = ? AND ver = ?", new String[] { pkg, versionCode });
		} finally {
			close();
		}
	}

	/** Deletes the task of the package and version. */
	public void b(String pkg, String versionCode) {
		try {
			getWritableDatabase().delete(TABLE, "pkg = ? AND ver = ?", new String[] { pkg, versionCode });
		} finally {
			close();
		}
	}
}
