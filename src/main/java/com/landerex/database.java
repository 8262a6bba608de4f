/*
 * Wraps the app's SQLite file m_db through databaseHelper. Most methods build a new helper, open a
 * connection, run their SQL and close both before returning; getCursor leaves its connection open.
 * The tables hold vehicles, drivers, chat entries, violation records per vehicle (r_wflist),
 * vehicle info strings (r_info) and option/value counters (r_value). ctx is static, so the
 * constructor that takes a context must run before any instance, including one made with the
 * no-argument constructor, touches the database. Violation lists first go through getNewWfs, which
 * reports the unseen entries and then stores the whole list through saveWfs.
 */
package com.landerex;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.Utils.chatobj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class database {
	/**
	 * Shared by all instances, so the last context passed to any constructor is the one used
	 * everywhere.
	 */
	private static Context ctx;
	private static final String DATABASE_NAME = "m_db";
	/**
	 * Passed to every helper instance, so all connections ask for the same schema version.
	 */
	private static int version = 2;
	
	public database(Context ctx) {
		this.ctx = ctx;
		//初始化 辅助类
		new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		new stat(ctx);
	}
	
	public database() {
		
	}

	/**
	 * Returns true only when the statement and both closes succeed. Any exception, such as an SQL
	 * syntax error, is swallowed and gives false.
	 */
	public  boolean exec(String strSql)
	{
		boolean ret = false;
		try {
			databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(strSql);
			db.close();
			dbHelper.close();
			ret = true;
		} catch (Exception e) {}
		return ret;
	}

	/**
	 * Same as exec(String), but binds args in order to the ? placeholders.
	 */
	public boolean exec(String strSql, Object[] args)
	{
		boolean ret = false;
		try {
			databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(strSql, args);
			db.close();
			dbHelper.close();
			ret = true;
		} catch (Exception e) {}
		return ret;
	}

	/**
	 * Returns the entries of wfs whose 违法时间 value has no row for this vehicle in r_wflist, keeping
	 * the input order. For example, if time A is stored and the input holds A and B, the result is
	 * [B]. Because the whole list is saved afterwards, the same call made again returns an empty
	 * list.
	 */
	public List<wfinfo> getNewWfs(int id,List<wfinfo> wfs,String packet)
	{
		List<wfinfo> newwfs = new ArrayList<wfinfo>();
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		for(int i = 0 ; i < wfs.size() ;i++ )
		{
			String strSql = "select * from r_wflist where vehicleid=" + id + " and time =?";
			Cursor cursor = db.rawQuery(strSql, new String[]{wfs.get(i).getvalue("违法时间")});
			int wfscount = cursor.getCount();
			cursor.close();
			if (wfscount == 0)
			{
				newwfs.add(wfs.get(i));
			}
		}
		db.close();
		dbHelper.close();
		// Runs only after the lookup connection is closed, so new entries are judged against the
		// rows stored before this call.
		this.saveWfs(id, wfs,packet);
		return newwfs;
	}
	/**
	 * Splits a 5 to 7 character plate so that its first two characters match d_sf and the rest
	 * match d_number. For example, "AB12345" becomes "AB" and "12345". Any other length, or no
	 * match, gives a vehicle with empty fields, and only the first matching row is read.
	 */
	public vehicle getonevehicle(String hp)
	{
		vehicle vobj = new vehicle();
		if (hp.length() >=5 && hp.length() <= 7)
		{
			String strSql  = "select * from r_vehicle where d_sf=? and d_number=?";
			databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(strSql, new String[]{hp.substring(0,2), hp.substring(2)});
			if (cursor.moveToNext())
			{
				vobj.id = cursor.getString(cursor.getColumnIndex("id"));
				vobj.hpzl = cursor.getString(cursor.getColumnIndex("d_hpzl"));
				vobj.sf = cursor.getString(cursor.getColumnIndex("d_sf"));
				vobj.hphm = cursor.getString(cursor.getColumnIndex("d_number"));
				vobj.号牌号码 = vobj.sf + vobj.hphm;
				vobj.engine = cursor.getString(cursor.getColumnIndex("d_eng"));
				vobj.zs = cursor.getString(cursor.getColumnIndex("d_zs"));
			}
			cursor.close();
			db.close();
			dbHelper.close();
		}
		return vobj;
	}

	/**
	 * Deletes the files named by type '2' chat rows from the app's file path, then empties
	 * r_chatlist. An exception is printed and ends the method, so if it happens before the final
	 * delete the rows remain.
	 */
	public void clearchatlist(Activity act) {
		try {
			databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			//读取列表 
			String strSql = "select * from r_chatlist where d_type='2'";
			Cursor cursor2 = db.rawQuery(strSql, new String[]{});
			
			String filepath = new system().getfilepath(act);
			
			while (cursor2.moveToNext())
			{
				String fileid = cursor2.getString(cursor2.getColumnIndex("d_value"));
				// Only the file name part of d_value is kept, so the file is always looked up
				// under filepath.
				File f = new File(filepath, new File(fileid).getName());
				if (f.exists())
				{
					f.delete();
					
				}
			}
			cursor2.close();
			db.close();
			dbHelper.close();
			
			// exec opens its own connection, which is possible here because this method's
			// connection is already closed.
			this.exec("delete from r_chatlist");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Creates r_wflist only when sqlite_master has no table by that name, so repeated calls are
	 * harmless.
	 */
	public void addtable2() {
		String strSql = "SELECT * FROM sqlite_master where type='table' and name='r_wflist'";
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[]{});
		if (cursor.getCount() == 0)
		{
			//表不存在时创建
			String sql = "create table r_wflist(id integer primary key,vehicleid integer,value varchar(1024),time varchar(30))";
			db.execSQL(sql);
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}
	/**
	 * Creates r_chatlist in the same check-then-create way.
	 */
	public void addtable() {
		String strSql = "SELECT * FROM sqlite_master where type='table' and name='r_chatlist'";
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[]{});
		if (cursor.getCount() == 0)
		{
			//表不存在时创建
			String sql = "create table r_chatlist(id integer primary key,d_type varchar(1),d_value varchar(1024))"; 
			db.execSQL(sql);
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}

	
	/**
	 * Rows come back in id order, which for an integer primary key follows insertion order.
	 */
	public List<chatobj> getchatlist() {
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<chatobj> vs = new ArrayList<chatobj>();
		//读取列表 
		String strSql = "select * from r_chatlist order by id";
		Cursor cursor2 = db.rawQuery(strSql, new String[]{});
		while (cursor2.moveToNext())
		{
			chatobj vobj = new chatobj();
			vobj.d_type = cursor2.getString(cursor2.getColumnIndex("d_type"));	
			vobj.d_value = cursor2.getString(cursor2.getColumnIndex("d_value"));	
			vs.add(vobj);
		}
		cursor2.close();
		db.close();
		dbHelper.close();
		return vs;
	}

	
	/**
	 * Returns the stored value strings for one vehicle id, passed as text and bound to the
	 * placeholder.
	 */
	public List<String> wfs(String id) {
		List<String> vs = new ArrayList<String>();
		String strSql = "select value from r_wflist where vehicleid=?";
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[]{id});
		while (cursor.moveToNext())
		{
			String returnString = cursor.getString(0);
			vs.add(returnString);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vs;
	}

	/**
	 * Unlike getonevehicle, this leaves 号牌号码 unset on each vehicle.
	 */
	public List<vehicle> getvehicles() {
		List<vehicle> vs = new ArrayList<vehicle>();
		String strSql = "select * from r_vehicle";
		
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(strSql, new String[]{});
		while (cursor.moveToNext())
		{
			vehicle vobj = new vehicle();
			vobj.id = cursor.getString(cursor.getColumnIndex("id"));	
			vobj.sf = cursor.getString(cursor.getColumnIndex("d_sf"));	
			vobj.hpzl = cursor.getString(cursor.getColumnIndex("d_hpzl"));	
			vobj.hphm = cursor.getString(cursor.getColumnIndex("d_number"));
			vobj.engine = cursor.getString(cursor.getColumnIndex("d_eng"));
			vobj.zs = cursor.getString(cursor.getColumnIndex("d_zs"));
			
			vs.add(vobj);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vs;
	}
	
	public List<driver> getdrivers() {
		List<driver> vs = new ArrayList<driver>();
		String strSql = "select * from r_driver";
		
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = db.rawQuery(strSql, new String[]{});
		while (cursor.moveToNext())
		{
			driver vobj = new driver();
			vobj.id = cursor.getString(cursor.getColumnIndex("id"));	
			vobj.name = cursor.getString(cursor.getColumnIndex("name"));	
			vobj.jszh = cursor.getString(cursor.getColumnIndex("jszh"));
			vobj.dabh = cursor.getString(cursor.getColumnIndex("dabh"));
			vs.add(vobj);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vs;
	}
	
	/**
	 * The returned cursor stays open with its database, so the caller must close the cursor.
	 */
	public Cursor getCursor(String strSql) {
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[]{});
		return cursor;
	}
	
	public void showmsg(String string) {
		Toast.makeText(this.ctx, string, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns true while r_vehicle holds at most three rows. A fourth row makes it return false.
	 */
	public boolean addshow()
	{
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		String strSql = "select * from r_vehicle";
		Cursor cursor = db.rawQuery(strSql, new String[]{});
		int count = cursor.getCount();
		Log.d("test1", count + "");
		cursor.close();
		db.close();
		dbHelper.close();
		
		if (count> 3)
		{
			return false;
		}
		return true;
	}
	
	
	/**
	 * For each entry, deletes any row with the same vehicle and time before inserting, which keeps
	 * one row per vehicle per time. The getsavevaluestr strings are joined with a trailing ^ each
	 * and handed with packet to system.savewfs. The wfs counter grows by the full list size,
	 * including re-saved entries.
	 */
	public void saveWfs(int id,List<wfinfo> wfs,String packet)
	{
		StringBuilder  sb = new StringBuilder();
		
		for(int i = 0 ; i < wfs.size() ;i++ )
		{
			//删除已经存在了的 然后更新
			this.exec("delete from r_wflist where vehicleid=" + id + " and time =?", new Object[]{wfs.get(i).getvalue("违法时间")});
			this.exec("insert into r_wflist(vehicleid,value,time)values(" + id + ",?,?)", new Object[]{wfs.get(i).getSaveValue(), wfs.get(i).getvalue("违法时间")});
			sb.append(wfs.get(i).getsavevaluestr() + "^");
		}
		this.addwfs(wfs.size());
		//保存违法记录
		new system().savewfs(packet,sb.toString());
	}
	
	/**
	 * Replaces the single r_info row for this vehicle with info.getSaveValue().
	 */
	public void setVehicle(int id,vehicle  info)
	{
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("delete from r_info where vehicleid=" + id);
		
		db.execSQL("insert into r_info(vehicleid,value)values(" + id  + ",?)", new Object[]{info.getSaveValue()});
		
		db.close();
		dbHelper.close();
	}
	
	/**
	 * Splits the stored string on "<#>" and fills the five fields only when there are exactly five
	 * parts. A missing row or any other count gives an empty vehicle.
	 */
	public vehicle getvehicle(int id)
	{
		vehicle info = new vehicle();
		databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strSql = "select value from r_info where vehicleid=" + id;
		Cursor cursor = db.rawQuery(strSql, new String[]{});
		
		if (cursor.getCount() == 0)
		{}
		else
		{
			cursor.moveToFirst();
			String returnString = cursor.getString(0);
			String [] values = returnString.split("<#>");
			if (values.length == 5)
			{
				info.号牌号码 = values[0];
				info.号牌种类 = values[1];
				info.强制报废期 = values[2];
				info.检验有效期止 = values[3];
				info.状态 = values[4];
			}
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return info;
	}
	
	/**
	 * Returns an empty string when the option is absent or when any exception occurs, and callers
	 * treat an empty string as not yet set.
	 */
	public String getValue(String option)
	{
		String returnString = "";
		try {
			databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(false);
			String strSql = "select value from r_value where option=?";
			Cursor cursor = db.rawQuery(strSql, new String[]{option});
			if (cursor.getCount() == 0)
			{}
			else
			{
				cursor.moveToFirst();
				returnString = cursor.getString(0);
			}
			cursor.close();
			db.close();
			dbHelper.close();
		} catch (Exception e) {
		}

		return returnString;
	}
	
	/**
	 * Counts queries, with a missing value starting the count at 1. A stored value that is not
	 * numeric makes parseInt throw out of this method.
	 */
	public void addquery()
	{
		//统计查询次数
		String s = this.getValue("qcount");
		if (s.length() == 0)
		{
			this.setValue("qcount","1");
		}
		else
		{
			int q = Integer.parseInt(s);
			q = q + 1;
			this.setValue("qcount", q + "");
		}
	}
	
	/**
	 * Counts failures in the same way under the key fail.
	 */
	public void addfail()
	{
		//统计失败 +1 
		String s = this.getValue("fail");
		if (s.length() == 0)
		{
			this.setValue("fail","1");
		}
		else
		{
			int q = Integer.parseInt(s);
			q = q + 1;
			this.setValue("fail", q + "");
		}
		
	}
	
	/**
	 * Adds wfs to the running total, for example empty then 3 gives "3", and a later call with 2
	 * gives "5".
	 */
	public void addwfs(int wfs)
	{
		//统计违法条数
		String s = this.getValue("wfs");
		if (s.length() == 0)
		{
			this.setValue("wfs",wfs + "");
		}
		else
		{
			int q = Integer.parseInt(s);
			q = q + wfs;
			this.setValue("wfs", q + "");
		}
		
	}
	
	/**
	 * Inserts the option when it is absent and updates it otherwise. Single quotes are removed
	 * from both option and value before they go into the literal SQL, so "it's" is stored as
	 * "its". Exceptions are swallowed.
	 */
	public void setValue(String option,String value)
	{
		try {
			databaseHelper dbHelper = new databaseHelper(this.ctx, DATABASE_NAME, null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(false);
			String s = option.replace("'", "");
			String s1 = value.replace("'", "");
			String strSql = "select value from r_value where option='" + s + "'";
			Cursor cursor = db.rawQuery(strSql, new String[]{});
			if (cursor.getCount() == 0)
			{
				String strSql1 = "insert into r_value(value,option)values('" + s1 + "','" + s + "')";
				db.execSQL(strSql1);
			}
			else
			{
				String strSql3 = "update r_value set value='" + s1 + "' where option='" + s +"'";
				db.execSQL(strSql3);
			}
			cursor.close();
			db.close();
			dbHelper.close();
		} catch (Exception e) {}
	}
}
