/*
 * Builds CREATE TABLE statements from the names in Constants and runs them when SQLiteOpenHelper
 * first creates the database file. MyDb constructs this helper with Constants.DATABASE_NAME and
 * DATABASE_VERSION, and its getWritableDatabase call triggers onCreate on a fresh install. Each
 * statement gives its table an auto-increment _id and TEXT columns, so codes and ids are stored
 * and compared as strings. IF NOT EXISTS lets a statement run against a file where the table
 * already exists without failing.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates the tables of the local database.
 */
public class MyDbHelper extends SQLiteOpenHelper {
	// table containing sales information
	String Create_table = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.BUSINESS_UNIT + " TEXT, " + Constants.MODEL
			+ " TEXT, " + Constants.CODE + " TEXT, " + Constants.PASSWORD
			+ " TEXT, " + Constants.FISRTNAME + " TEXT, " + Constants.LASTNAME
			+ " TEXT, " + Constants.IDNUMBER + " TEXT, " + Constants.BARUA
			+ " TEXT, " + Constants.SIMU + " TEXT, "+ Constants.CAT_POS+ " TEXT, " + Constants.SERIAL +" TEXT )";

	// table containing the pictures
	String advert_table = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_ADVERTS
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.ADVERT_IMAGE_NAME + " TEXT, "
			+ Constants.ADVERT_DESCRIPTION + " TEXT, "
			+ Constants.ADVERT_IDENTIFIER + " TEXT )";
	
	/**
	 * Keeps category and business-unit columns in one table, which is why MyDb reads it with
	 * SELECT DISTINCT.
	 */
	String cat_table = "CREATE TABLE IF NOT EXISTS " + Constants.CAT_TABLE
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.CAT_ID + " TEXT, " + Constants.CAT_TITLE + " TEXT, "
			+ Constants.BU_TITLE + " TEXT, " + Constants.BU_ID+ " TEXT, "
			+ Constants.CAT_BU_ID + " TEXT )";

	/**
	 * Rows are looked up by mod_bu_id or mod_title, and neither column is unique.
	 */
	String models_table = "CREATE TABLE IF NOT EXISTS " + Constants.MOD_TABLE
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.MOD_ID + " TEXT, " + Constants.MOD_CAT_ID + " TEXT, "
			+ Constants.MOD_BU_ID + " TEXT, " + Constants.MOD_TITLE + " TEXT )";
	// table containing bank information
	String bank_table = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_BANK
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.BANK_CODE + " TEXT, " + Constants.BANK_NAME + " TEXT )";
	// table containing branch information
	String branch_table = "CREATE TABLE IF NOT EXISTS " + Constants.BRANCH_TABLE
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.BANK_BRANCH_CODE + " TEXT, "
			+ Constants.BRANCH_CODE + " TEXT, " + Constants.BRANCH_NAME + " TEXT )";
	// table containing shop information
	String shop_table = "CREATE TABLE IF NOT EXISTS " + Constants.SHOP_TABLE
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.SHOP_BRANCH_NAME + " TEXT, " + Constants.SHOP_CODE + " TEXT, "
			+ Constants.SHOP_BRANCH_CODE + " TEXT, " + Constants.SHOP_NAME + " TEXT )";

	// table containing utility information
	String utility_table = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_UTILITY
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.UTILITY_ID + " TEXT, " + Constants.UTILITY_CODE + " TEXT, "
			+ Constants.UTILITY_NAME + " TEXT )";


	// table containing user information
	String user_table = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_USERS
			+ "(" + Constants.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT, "
			+ Constants.USER_SALESPERSON_CODE + " TEXT, "
			+ Constants.USER_PASSWORD + " TEXT  )";

	/**
	 * Stores the arguments only; the file is opened or created on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	public MyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	// creating the tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file does not yet exist; a table added here later is not created on
		// an existing install.
		db.execSQL(Create_table);
		db.execSQL(advert_table);
		db.execSQL(cat_table);
		db.execSQL(models_table);
		db.execSQL(bank_table);
		db.execSQL(branch_table);
		db.execSQL(shop_table);
		db.execSQL(utility_table);
		db.execSQL(user_table);
		// Logs where the database file was created, under a fixed tag.
		Log.d("PATHPATH", db.getPath());
	}

	/**
	 * Called when the stored version is lower than DATABASE_VERSION; it does nothing, so an
	 * installed database keeps its old tables and onCreate does not run again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
