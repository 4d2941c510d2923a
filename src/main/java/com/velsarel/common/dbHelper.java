/*
 * Creates the SQLite schema used by dbManager: a user table, a blacklist of apps, a record of seen
 * messages and per-level high scores. onCreate runs only when the database file does not exist
 * yet, so the four tables are made once per install.
 */
package com.velsarel.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME               = "colorquizdb";
	/**
	 * When this number is raised, onUpgrade runs instead of onCreate, and onUpgrade leaves the
	 * existing tables as they are.
	 */
	private static final int DATABASE_VERSION               = 4;
	public  static boolean check_db=false;
	/**
	 * Each "integer primary key" aliases the rowid, so inserts that omit it get ids 1, 2, 3 and so
	 * on in an empty table.
	 */
	private static final String USER= "create table user("
			+"local_user_id integer primary key,"
			+"imei text,"
			+"asns_id integer,"
			+"user_name text,"
			+"bdate text,"
			+"skipped integer,"
			+"server_sync integer"+
	");";
	private static final String BLACKLIST= "create table blacklist("
			+"list_id integer primary key,"
			+"app_id integer,"
			+"version_code integer,"
			+"list_type integer"+
	");";
	private static final String SEEN_MSG= "create table seenmsg("
			+"msg_index integer primary key,"
			+"msg_id integer"+
	");";
	private static final String SCORE_TABLE= "create table high_scores("
			+"level_id integer primary key,"
			+"quiz_name text,"
			+"high_score integer"+
	");";
	public dbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL( USER);
		db.execSQL(BLACKLIST);
		db.execSQL(SEEN_MSG);
		db.execSQL(SCORE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
