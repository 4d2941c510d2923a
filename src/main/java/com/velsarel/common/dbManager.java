/*
 * Wraps the database that dbHelper opens, with typed reads and writes for each table. open must be
 * called before any other method, because all of them use the database field, and close releases
 * it. The user table is handled as a single row with local_user_id 1. The blacklist uses list_type
 * 1 for a seen app version and 2 for a seen app.
 */
package com.velsarel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class dbManager{

	private dbHelper dbHelper;

	private SQLiteDatabase database;

	private Context context;

	public dbManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns this so calls can chain, as in new dbManager(ctx).open().
	 */
	public dbManager open() throws SQLException {
		dbHelper = new dbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * local_user_id is left unset, so the first row in an empty table gets id 1, which every
	 * single-row query here reads. Returns the new row id, or -1 when the insert fails.
	 */
	public long insertUser(String IMEI,int asns_id) {
		ContentValues checkin = new ContentValues();
		checkin.put("imei", IMEI);
		checkin.put("asns_id", asns_id);
		checkin.put("skipped", 0);
		checkin.put("server_sync", 0);
		return database.insert("user", null, checkin);
	}

	public boolean updateUser(String user_name, String bdate) {
		ContentValues c = new ContentValues();
		c.put("user_name", user_name);
		c.put("bdate", bdate);
		// update returns the number of rows changed, so the result is false when no row 1 exists
		// yet.
		return database.update("user", c, "local_user_id=1", null) > 0;
	}

	public boolean setSkipped(int id) {
		ContentValues c = new ContentValues();
		c.put("skipped", id);
		return database.update("user", c, "local_user_id=1", null) > 0;
	}

	public int getSkipped() {
		// With no user row this stays at 1, so a missing row reads the same as a skipped one.
		int skipped=1;
		Cursor c = database.rawQuery("select skipped from user where local_user_id=1", null);

		if (c.moveToFirst())
			skipped=c.getInt(0);
		c.close();
		return skipped;
	}

	public String getUserName() {
		// The result is null both when the row is missing and when the column was never set.
		String uname = null;
		Cursor c = database.rawQuery("select user_name from user where local_user_id=1", null);

		if (c.moveToFirst())
			uname=c.getString(0);
		c.close();
		return uname;
	}
	
		public String getIMEI() {
			String imei = null;
			Cursor c = database.rawQuery("select imei from user where local_user_id=1", null);

			if (c.moveToFirst())
				imei=c.getString(0);
			c.close();
			return imei;
		}

	/**
	 * Returns true if the user table holds any row, whatever its id.
	 */
	public boolean isExistsTables() {
		boolean value = false;
		Cursor c = database.rawQuery("select local_user_id from user", null);

		if (c.moveToFirst())
			value = true;
		c.close();
		return value;
	}

	public long blackList(int app_id, int version_code, int list_type) {
		ContentValues checkin = new ContentValues();
		checkin.put("app_id", app_id);
		checkin.put("version_code", version_code);
		checkin.put("list_type", list_type);
		return database.insert("blacklist", null, checkin);
	}


	public long markAsSeenMsg(int msg_id) {
		ContentValues checkin = new ContentValues();
		checkin.put("msg_id", msg_id);
		return database.insert("seenmsg", null, checkin);
	}
	

	/**
	 * When forced is true the lookup is skipped and false is returned. For example, after
	 * blackList(7, 3, 1), the call isSeenUpdate(7, 3, false) gives true but isSeenUpdate(7, 4,
	 * false) gives false.
	 */
	public boolean isSeenUpdate(int app_id, int version_code, boolean forced) {
		boolean value = false;
		if (!forced) {
			String sql = "select app_id from blacklist where app_id="+app_id
					+" and version_code="+version_code+" and list_type="+1;
			Cursor c = database.rawQuery(sql, null);
			
			if (c.moveToFirst())
				value = true;
			c.close();
		}
		return value;
	}
	
	/**
	 * Matches list_type 2 rows for the app regardless of version_code.
	 */
	public boolean isSeenApp(int app_id) {
		boolean value = false;
			String sql = "select app_id from blacklist where app_id="+app_id
					+" and list_type="+2;
			Cursor c = database.rawQuery(sql, null);
		
			if (c.moveToFirst())
				value = true;
			c.close();
		return value;
	}
	
	public boolean isSeenMsg(int msg_id) {
		boolean value = false;
			// Duplicate rows for one msg_id are possible through markAsSeenMsg, and any match is
			// enough.
			String sql = "select msg_index from seenmsg where msg_id="+msg_id;
			Cursor c = database.rawQuery(sql, null);
		
			if (c.moveToFirst())
				value = true;
			c.close();
		return value;
	}
	
		public boolean setSync(int id) {
			ContentValues c = new ContentValues();
			c.put("server_sync", id);
			return database.update("user", c, "local_user_id=1", null) > 0;
		}
		
		public int getSync() {
			// The default is 1 when no user row exists.
			int sync=1;
			Cursor c = database.rawQuery("select server_sync from user where local_user_id=1", null);

			if (c.moveToFirst())
				sync=c.getInt(0);
			c.close();
			return sync;
		}
		
		public String getBday() {
			String bday = null;
			Cursor c = database.rawQuery("select bdate from user where local_user_id=1", null);

			if (c.moveToFirst())
				bday=c.getString(0);
			c.close();
			return bday;
		}
		/**
		 * Inserts three rows, level1 to level3, each with score 0. On an empty table these get
		 * level_id 1 to 3, and a second call adds three more.
		 */
		public void insertScores() {
			ContentValues checkin = new ContentValues();
			for(int i=1;i<4;i++){
				String level_name="level"+i;
				checkin.put("quiz_name", level_name);
				checkin.put("high_score", 0);
				database.insert("high_scores", null, checkin);
				checkin.clear();
			}
			
		}
	public void updateIfHiScore (int level_id,int score){
			// A row comes back only when the stored score is lower. For example, a stored 40 and a
			// score of 55 updates the row to 55, while a score of 40 finds nothing and leaves it
			// as is.
			Cursor c = database.rawQuery("SELECT high_score FROM high_scores where level_id="+level_id+" and high_score<"+score, null);

			if (c.moveToFirst()){

				ContentValues con=new ContentValues();
				con.put("high_score", score);
				database.update("high_scores", con, "level_id="+level_id, null);
			}
			c.close();
			
	}
	/**
	 * The caller owns the returned cursor and must close it. Its columns are level_id, quiz_name
	 * and high_score.
	 */
	public Cursor getHighScores() {
	
		return database.rawQuery("SELECT * FROM high_scores", null);

		}

	private void updateself_vcode(int self_vcode) {
		ContentValues c = new ContentValues();
		c.put("self_vcode", self_vcode);
		database.update("user", c, null, null);
		
	}
}
