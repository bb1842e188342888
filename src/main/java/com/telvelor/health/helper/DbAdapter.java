/*
 * Owns a SQLite database of two tables with the same shape: an autoincrement id, Title, Content
 * and an IsRead flag defaulting to '0'. DatabaseHelper creates both tables when the database file
 * is first made and drops and rebuilds them when the version changes. open() builds the helper and
 * the writable database once and exposes it through the public mDb. close() releases the helper so
 * the next open() starts over.
 */
package com.telvelor.health.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;

public class DbAdapter {

	private static final String DATABASE_NAME = "candouhealth.db";
	/**
	 * Raising this value makes onUpgrade drop both tables on the next open.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String IQ_TABLE = "IQ_Table"; 
	private static final String ANSWER_TABLE = "ANSWER_TABLE"; /*answer*/
	
	private static final String IQ_TABLE_SQL = "create table "
	            + "IQ_Table"
	            + "("
	            + "IQ_Id"
	            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
	            + "Title"
	            + " VARCHAR2(1000), "
	            + "Content"
	            + " text,"
	            + "IsRead"
	            + " varchar(10) default '0'"
	            + ");";
	private static final String ANSWER_TABLE_SQL = "create table "
            + "ANSWER_TABLE"
            + "("
            + "ANSWER_Id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "Title"
            + " VARCHAR2(1000), "
            + "Content"
            + " text,"
            + "IsRead"
            + " varchar(10) default '0'" 
            + ");";
	
	
    public SQLiteDatabase mDb;
    public DatabaseHelper mDbHelper;
    private final Context mContext;

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	
            db.execSQL(IQ_TABLE_SQL);
            db.execSQL(ANSWER_TABLE_SQL);
        }

        /**
         * An upgrade rebuilds the tables, losing stored rows as the log message states.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("TechWeb", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS "+IQ_TABLE);
            db.execSQL("DROP TABLE IF EXISTS "+ANSWER_TABLE);
            onCreate(db);
        }
    }
    
    public DbAdapter(Context ctx) {
        this.mContext = ctx;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Opens when not open. close() clears mDbHelper, so a later call opens again.
     */
    public DbAdapter open() throws SQLException {
    	if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(mContext);
            // Creating the database file, or running onCreate or onUpgrade as needed, happens in
            // this call.
            mDb = mDbHelper.getWritableDatabase();
        }
        return this;
    }

    public void close() {
        if (mDbHelper != null) {
        	
            mDbHelper.close();
            mDbHelper = null;
        }
    }

    /**
     * Needs a prior open(), since mDb is null until then; after close() it reports false.
     */
    public boolean getOpen() {
        return mDb.isOpen();
    }

}
