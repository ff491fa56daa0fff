/*
 * Opens or creates the easytouch.db SQLite file at version 1 and, on first creation, the
 * t_hide_app_launcher table that DeviceSettings.getHiddenLaunchers reads. onUpgrade does nothing,
 * so a version bump keeps the existing schema.
 */
package com.jj.assistivetouch.action;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HiddenAppDbHelper extends SQLiteOpenHelper {
	public HiddenAppDbHelper(Context context){
		super(context, "easytouch.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS t_hide_app_launcher (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, component_name TEXT)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
