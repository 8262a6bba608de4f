/*
 * Defines the SQLite schema: on first creation it makes six tables, each with an integer primary
 * key, for vehicles, drivers, option values, two record lists and chat entries.
 */
package com.landerex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class databaseHelper extends SQLiteOpenHelper{

	public databaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	/**
	 * SQLiteOpenHelper calls this only for a new database, inside a transaction, so a failing
	 * statement leaves no partial schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql =   "create table r_vehicle(id integer primary key,d_hpzl varchar(50),d_sf varchar(2),d_number varchar(30),d_eng varchar(30),d_zs varchar(30))"; 
		db.execSQL(sql);
		
		sql =   "create table r_value(id integer primary key,value varchar(500),option varchar(50))"; 
		db.execSQL(sql);
		
		sql = "create table r_driver(id integer primary key,name varchar(50),dabh varchar(50),jszh varchar(50))";
		db.execSQL(sql);
		
		sql = "create table r_dwflist(id integer primary key,driverid integer,value varchar(1024),time varchar(30))";
		db.execSQL(sql);
		
		sql = "create table r_wflist(id integer primary key,vehicleid integer,value varchar(1024),time varchar(30))";
		db.execSQL(sql);
		
		sql = "create table r_chatlist(id integer primary key,d_type varchar(1),d_value varchar(1024))";
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising the version keeps existing tables and rows untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
