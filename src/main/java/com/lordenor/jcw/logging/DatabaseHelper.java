/*
 * Opens the app's SQLite file at schema version 1 and creates its garage, search-history and
 * wishlist tables. onUpgrade drops all three tables and re-runs onCreate, so raising the version
 * discards every stored row.
 */
package com.lordenor.jcw.logging;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String TAG = "PartsApp:"+ DatabaseHelper.class.getSimpleName();
	
	private static int openCount;
	private SQLiteDatabase database = null;
	
	
	public DatabaseHelper(Context context ) {
		
		 // Passes the application context so that the helper does not keep a reference to the
		 // calling activity.
		 super(context.getApplicationContext(), "com.lordenor.jcw.db", null, 1);
		 
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.database = db;
		AppLog.info(TAG,"oncreate databasehelper");
		// IF NOT EXISTS makes the statement harmless when onUpgrade calls onCreate again.
		this.database.execSQL("CREATE TABLE IF NOT EXISTS garage_table ( year_name text,make_name text,"
				+ "model_name text,submodel_name text,engine_name text, default_vehicle integer,vehicle_id text," +
				"shop_id text,shop_name text,vin_number text,year_id text,make_id text," +
				"model_id text,submodel_id text,engine_name_id text,default_image text,shop_list text)");
		
		this.database.execSQL("CREATE TABLE IF NOT EXISTS search_table ( search text)");
		
		// Only this table has a key; the garage and search tables accept duplicate rows.
		this.database.execSQL("CREATE TABLE IF NOT EXISTS wishlist_table ( primary_key integer primary key autoincrement, sku_id text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.info(TAG,"onUpgrade databasehelper");
		db.execSQL("DROP TABLE IF EXISTS garage_table");
		db.execSQL("DROP TABLE IF EXISTS search_table");
		db.execSQL("DROP TABLE IF EXISTS wishlist_table");
		this.onCreate(db);
	}
}
