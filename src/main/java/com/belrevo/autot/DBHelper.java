/*
 * Holds one shared SQLite helper for wfun.db and wraps inserts, queries, updates and deletes over
 * its seven tables. Each data method opens the writable database on first use and keeps the handle
 * in db. The other methods reuse that handle until close clears it. Tables are created only when
 * the database file is first made. Query methods return open cursors that the caller must close.
 */
package com.belrevo.autot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

 public class DBHelper extends SQLiteOpenHelper {
 /**
  * Created on the first getInstance call. Later calls return it and ignore the context they pass.
  */
 private static DBHelper instance = null; 
 	private static final String DB_NAME = "wfun.db";
 	private static final String TBL_BOOK = "book";
 	private static final String TBL_NAMERF = "rfriend";
 	private static final String TBL_MSG = "msg";
 	private static final String TBL_FK = "fk";
 	private static final String TBL_MEET = "meet";
 	private static final String TBL_RD = "red";
 	/**
 	 * Handle shared by every method. Null means the next call must open the database; it is set in
 	 * onCreate and by those lazy opens, and cleared by close.
 	 */
 	private SQLiteDatabase db;
 	public static DBHelper getInstance(Context context) { 
		if (instance == null) { 
			instance = new DBHelper(context); 
		} 
		return instance; 
	} 

 	public DBHelper(Context context) { 
 		// Version 2 is passed. SQLiteOpenHelper calls onCreate only when the file does not exist
 		// yet, and onUpgrade when a stored older version is opened.
 		super(context, DB_NAME,null,2); 
 	}
 	
 @Override 
 public void onCreate(SQLiteDatabase db) {
	 // Stores the handle being created; the getWritableDatabase call that triggered onCreate
	 // returns this same handle.
	 this.db=db;
	 // The UNIQUE(phone) constraint makes inserting a known phone fail. SQLiteDatabase.insert then
	 // returns -1 and logs the error instead of throwing. The ismag column holds "1" or "0", the
	 // marker flag shown in Call.
	 db.execSQL("create table IF NOT EXISTS " + TBL_BOOK 
			 + "(id integer primary key autoincrement,name text,phone text,ismag text,UNIQUE(phone))"); 
	 //数据库表列表，id integer primary key autoincrement|自动生成id
	 
	 db.execSQL("create table IF NOT EXISTS " + TBL_MEET 
			 + "(id integer primary key autoincrement,gid text,gname text,gnum text,gdes text,gown text,ismsg text,UNIQUE(gid))");
	 
	 db.execSQL("create table IF NOT EXISTS " + TBL_NAMERF 
			 + "(id integer primary key autoincrement,youself text,youselfname text)");
	 
	 db.execSQL("create table IF NOT EXISTS " + TBL_MSG
			 + "(id integer primary key autoincrement,youself text,youselfname text,myname text,myphone text,ttxt text,ytxt text,lg text,istrans text)");
	 
	 // This table name is written inline rather than as a constant, and INSERT_ntmsg, query_ntmsg
	 // and updatentmsg repeat the literal, so all must change together.
	 db.execSQL("create table IF NOT EXISTS ntmsg"
			 + "(id integer primary key autoincrement,gid text,gname text,gown text,youname text,youphone text,ttxt text,ytxt text,lg text,istrans text)");
	 
	 db.execSQL("create table IF NOT EXISTS " + TBL_FK 
			 + "(id integer primary key autoincrement,youself text,youselfname text,txt text,hlg text,type text)"); 
	 
	 db.execSQL("create table IF NOT EXISTS " + TBL_RD
			 + "(id integer primary key autoincrement,ytxt text,dtxt text,hlg text,glg text)");
 }
 
 /**
  * Same as insertbook: both write to the book table.
  */
 public void insert(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_BOOK, null, values); 
 }
 
 public void insertbook(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_BOOK, null, values); 
 }
 
 public void insertred(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_RD, null, values); 
 }
 
 /**
  * Same as INSERT_meet: both write to the meet table.
  */
 public void insertmeet(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_MEET, null, values); 
 }
 
 public void INSERT_friend(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_NAMERF, null, values);
 }
 
 public void INSERT_msg(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_MSG, null, values);
 }
 
 public void INSERT_ntmsg(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert("ntmsg", null, values);
 }
 
 public void INSERT_fk(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_FK, null, values);
 }
 
 public void INSERT_meet(ContentValues values){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 db.insert(TBL_MEET, null, values);
 }
 
 public Cursor querybook(String types){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 Cursor cursor = db.query(TBL_BOOK, null, "type=?", new String[]{types}, null, null, "id desc", null);
	 return cursor;
 }
 
 public Cursor queryred(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 Cursor cursor = db.query(TBL_RD, null, null, null, null, null, "id desc", null);
	 return cursor;
 }
 
 /**
  * Returns all columns in table order (id, name, phone, ismag), highest id first, so the most
  * recently added row comes first. Call.getBook reads columns 1 to 3 by index.
  */
 public Cursor querybook(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 Cursor cursor = db.query(TBL_BOOK, null, null, null, null, null, "id desc", null);
	 return cursor;
 }
 
 public Cursor querymeet(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 Cursor cursor = db.query(TBL_MEET, null, null, null, null, null, "id desc", null);
	 return cursor;
 }

 public Cursor query_friend(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 Cursor cursor = db.query(TBL_NAMERF, null, null, null, null, null, "id desc", null);
	 return cursor;
 }
 
 /**
  * Matches both parties and orders by id ascending, so rows come back in the order they were
  * inserted.
  */
 public Cursor query_msg(String youself,String myphone){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 Cursor cursor = db.query(TBL_MSG, null, "youself=? and myphone=?", new String[]{youself,myphone}, null, null, "id asc", null);
	 return cursor;
 }
 
 public Cursor query_ntmsg(String youself){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 Cursor cursor = db.query("ntmsg", null, "gid=?", new String[]{youself}, null, null, "id asc", null);
	 return cursor;
 }
 
 /**
  * Sets ismag on every row with this phone. UNIQUE(phone) means there is at most one such row.
  */
 public void updatebook(String phone,String ismag) {
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 ContentValues values=new ContentValues();
	 values.put("ismag", ismag);

	 db.update(TBL_BOOK, values, "phone=?", new String[]{phone}); 
 }
 
 public void updatemeet(String gid,String ismsg) {
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 ContentValues values=new ContentValues();
	 values.put("ismsg", ismsg);

	 db.update(TBL_MEET, values, "gid=?", new String[]{gid}); 
 }
 
 /**
  * Rows are matched by ttxt and istrans "0" alone, so every such row with the same ttxt gets the
  * new ytxt.
  */
 public void updatemsg(String youself,String ytxt,String ttxt) {
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 ContentValues values=new ContentValues();
	 values.put("ytxt", ytxt);

	 db.update(TBL_MSG, values, "ttxt=? and istrans=?", new String[]{ttxt,"0"}); 
 }
 
 /**
  * Rows are matched by ttxt, gid and youphone; the youself argument is compared against gid.
  */
 public void updatentmsg(String is,String ytxt,String youself,String youphone,String ttxt) {
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 ContentValues values=new ContentValues();
	 values.put("istrans", is);
	 values.put("ytxt", ytxt);
	 

	 db.update("ntmsg", values, "ttxt=? and gid=? and youphone=?", new String[]{ttxt,youself,youphone}); 
 }
 
 public Cursor query_fk(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 Cursor cursor = db.query(TBL_FK, null, null, null, null, null, "id desc", null);
	 return cursor;
 }
 
 public Cursor query_meet(){
	 if(db == null){
		 db = this.getWritableDatabase();    
	 }
		 
	 Cursor cursor = db.query(TBL_MEET, null, null, null, null, null, "id desc", null);
	 return cursor;
 }
 
 public Cursor queryflg(String tcontent){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 Cursor cursor = db.query(TBL_BOOK, null, "tcontent=?", new String[]{tcontent}, null, null, "id desc", null);
	 
	 return cursor;
 }
 
 /**
  * Same query as querybook(): every book row, newest first.
  */
 public Cursor query(){
	 if(db == null){
		 db = this.getWritableDatabase();    
	 }
		 
	 Cursor cursor = db.query(TBL_BOOK, null, null, null, null, null, "id desc", null);
	 return cursor;
 }
 
 /**
  * Same query as querymeet and query_meet: every meet row, newest first.
  */
 public Cursor queryx(){
	 if(db == null){
		 db = this.getWritableDatabase();    
	 }
		 
	 Cursor cursor = db.query(TBL_MEET, null, null, null, null, null, "id desc", null);
	 return cursor;
 }
 
 public void del(int iddel){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 db.delete(TBL_BOOK, "id=?", new String[]{String.valueOf(iddel)});
	 
     // Closes the helper after the delete; the next call opens the database again.
     this.close();
 }

 /**
  * A null where clause deletes every row in the table.
  */
 public void del_msg(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 db.delete(TBL_MSG, null, null);
 }
 
 public void del_fk(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 db.delete(TBL_FK, null, null);
 }
 
 public void del_meet(){
	 if(db == null){
		 db = this.getWritableDatabase();   
	 }
	 
	 db.delete(TBL_MEET, null, null);
 }
 
 /**
  * Closes only the cached handle and nulls it, so the next data method reopens the database
  * through its lazy check. It does nothing when db is already null.
  */
 @Override
 public void close() { 
 if (db != null) { 
  db.close(); 
  db = null;
 } 
 }

 /**
  * Empty, so opening a file stored at an older version leaves its tables as they are. Tables added
  * in onCreate reach only newly created files.
  */
 @Override 
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 } 
 
}
