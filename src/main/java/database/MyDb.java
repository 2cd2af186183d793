/*
 * Wraps one SQLiteDatabase obtained from MyDbHelper and offers insert, query and clear methods for
 * each local table. A caller constructs it, calls open() before any other method because every
 * method uses db, and calls close() when done. Inserts map arguments onto column constants through
 * ContentValues. The Del methods remove every row of one table, and queries return cursors that
 * the caller must close.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyDb {

	Context context;
	MyDbHelper sides;
	SQLiteDatabase db;
	/**
	 * Creates the schema on first open; the constructor only builds it and does not touch the
	 * file.
	 */
	MyDbHelper helper;

	public MyDb(Context c) {
		context = c;
		helper = new MyDbHelper(context, Constants.DATABASE_NAME, null,
				Constants.DATABASE_VERSION);
	}

	public void open() {
		// opens a writable database for inserts and queries
		db = helper.getWritableDatabase();
	}

	/**
	 * Throws NullPointerException if open() was never called, since db is still null.
	 */
	public void close() {
		db.close();
	}

	/**
	 * The argument order differs from the column names: mail goes into BARUA and phone into SIMU.
	 * The insert result is ignored, so a failed insert passes silently, and each stored row gets a
	 * new auto-increment _id.
	 */
	public void insert_violations(String bu, String model, String serial,
			String code, String pass, String fname, String lname, String id_no,
			String mail, String phone,String cat_pos) {
		ContentValues cv = new ContentValues();
		cv.put(Constants.BUSINESS_UNIT, bu);
		cv.put(Constants.MODEL, model);
		cv.put(Constants.SERIAL, serial);
		cv.put(Constants.CODE, code);
		cv.put(Constants.SIMU, phone);
		cv.put(Constants.PASSWORD, pass);
		cv.put(Constants.FISRTNAME, fname);
		cv.put(Constants.LASTNAME, lname);
		cv.put(Constants.IDNUMBER, id_no);
		cv.put(Constants.BARUA, mail);
		cv.put(Constants.CAT_POS, cat_pos);
		db.insert(Constants.TABLE_NAME, null, cv);

	}

	public Cursor cursor_sales() {
		Cursor c = db.query(Constants.TABLE_NAME, null, null, null, null, null,
				null);
		return c;

	}

	public void Delete() {
		db.delete(Constants.TABLE_NAME, null, null);
	}
	
	/**
	 * Pairs cat_bu_id with bu_title, and DISTINCT collapses the repeats left by one row per
	 * category.
	 */
	public Cursor BuGet(){
		Cursor c=db.rawQuery("SELECT DISTINCT cat_bu_id,bu_title FROM "+Constants.CAT_TABLE,null);
		return c;
	}
	
	/**
	 * cat_title comes first in the parameters and cat_id second; bu_code is stored in the bu_id
	 * column.
	 */
	public void CatInsert(String cat_title, String cat_id, String cat_bu_id, String bu_code, String bu_title){
		ContentValues cv=new ContentValues();
		cv.put(Constants.CAT_ID, cat_id);
		cv.put(Constants.CAT_BU_ID, cat_bu_id);
		cv.put(Constants.CAT_TITLE, cat_title);
		cv.put(Constants.BU_ID, bu_code);
		cv.put(Constants.BU_TITLE, bu_title);
		db.insert(Constants.CAT_TABLE, null, cv);
	}
	
	public Cursor getCategory(){
		Cursor c = db.rawQuery("SELECT DISTINCT cat_id,cat_title FROM "+Constants.CAT_TABLE,null);
		return c;
	}
	
	public Cursor getCatByBu(String id){
		// String.valueOf on a null id yields the text "null", so the query then matches only rows
		// holding that literal text.
		Cursor c = db.rawQuery("SELECT DISTINCT cat_id,cat_title FROM "+Constants.CAT_TABLE+" WHERE cat_bu_id=?",new String[]{String.valueOf(id)});
		return c;
	}
	
	/**
	 * Updates every row with that cat_id and leaves the business-unit columns as they were.
	 */
	public void CatUpdate(String cat_title, String cat_id, String cat_bu_id){
		ContentValues cv = new ContentValues();
		cv.put(Constants.CAT_TITLE, cat_title);
		cv.put(Constants.CAT_BU_ID, cat_bu_id);
		db.update(Constants.CAT_TABLE, cv, "cat_id=?", new String[]{cat_id});
	}
	
	public void DelCat(){
		db.delete(Constants.CAT_TABLE, null, null);
	}
	
	public void ModInsert(String mod_title,String mod_id,String mod_bu_id,String mod_cat_id){
		ContentValues cv= new ContentValues();
		cv.put(Constants.MOD_ID,mod_id);
		cv.put(Constants.MOD_CAT_ID, mod_cat_id);
		cv.put(Constants.MOD_TITLE, mod_title);
		cv.put(Constants.MOD_BU_ID, mod_bu_id);
		db.insert(Constants.MOD_TABLE,null,cv);
	}
	
	/**
	 * Filters on mod_bu_id, even though the parameter is called name.
	 */
	public Cursor GetModels(String name){
		Cursor c= db.query(Constants.MOD_TABLE,null, "mod_bu_id=?", new String[]{name},null,null,null);
		return c;
	}
	
	public Cursor GetModeCode(String name){
		Cursor c= db.query(Constants.MOD_TABLE,null, "mod_title=?", new String[]{name},null,null,null);
		return c;
	}
	
	public void DelMod(){
	db.delete(Constants.MOD_TABLE, null, null);
	}
	
	
	// cursor over the images with the given identifier
	public Cursor select_image(String identifier){
		Cursor cur= db.query(Constants.TABLE_ADVERTS,null,"identifier=?", new String[]{identifier},null,null,null);
		return cur;
	}
	
	/**
	 * Leaves bank_branch_code unset; branches link to a bank only through BranchInsert.
	 */
	public void BankInsert(String bcode, String bname) {
		ContentValues cv = new ContentValues();
		cv.put(Constants.BANK_CODE, bcode);
		cv.put(Constants.BANK_NAME, bname);
		
		db.insert(Constants.TABLE_BANK, null, cv);
	}

	public Cursor SelectBank() {

		Cursor c = db.query(Constants.TABLE_BANK, null, null, null, null, null,
				null);
		return c;

	}
	
	public Cursor SelectBankId(String name){
		Cursor c=db.query(Constants.TABLE_BANK, null, "bank_name=?", new String[]{name}, null, null, null);
		return c;
	}
	
	public void DelBank(){
       db.delete(Constants.TABLE_BANK, null, null);	
	}
	
	/**
	 * bnk_code goes into bank_branch_code, which is the column BranchSelect filters on.
	 */
	public void BranchInsert(String bnk_code,String br_code, String br_name){
		
		ContentValues cv= new ContentValues();
		cv.put(Constants.BANK_BRANCH_CODE, bnk_code);
		cv.put(Constants.BRANCH_CODE, br_code);
		cv.put(Constants.BRANCH_NAME, br_name);
		
		db.insert(Constants.BRANCH_TABLE, null, cv);
	}
	
	// branches of the bank with the given bank code
	public Cursor BranchSelect(String code){
		Cursor c = db.query(Constants.BRANCH_TABLE, null, "bank_branch_code=?", new String[]{code}, null, null, null);
		return c;
	}
	// branches with the given branch name
	public Cursor BranchSelectId(String name){
		Cursor c = db.query(Constants.BRANCH_TABLE, null, "branch_name=?", new String[]{name}, null, null, null);
		return c;
	}
	
	public void DelBranch(){
		db.delete(Constants.BRANCH_TABLE, null, null);
	}
	
	public void ShopInsert(String shp_code,String shp_br_name,String shp_name,String shp_br_code){
		ContentValues cv= new ContentValues();
		cv.put(Constants.SHOP_CODE, shp_code);
		cv.put(Constants.SHOP_BRANCH_NAME, shp_br_name);
		cv.put(Constants.SHOP_NAME, shp_name);
		cv.put(Constants.SHOP_BRANCH_CODE, shp_br_code);
		db.insert(Constants.SHOP_TABLE, null, cv);
		
	}
	public Cursor SelectShop() {
		// DISTINCT returns each name and code pair once, even when a shop has rows for several
		// branches.
		Cursor c = db.rawQuery("SELECT DISTINCT shop_name,shop_code FROM "
				+ Constants.SHOP_TABLE, null);
		return c;

	}
	
	public Cursor ShopBrCode(String branch_name,String shop_name){
		// A row is returned only when both the branch name and the shop name match.
		Cursor c= db.query(Constants.SHOP_TABLE,null,"shop_branch_name=? AND shop_name=?", new String[]{branch_name,shop_name},null,null,null);
		return c;
	}
	
	public Cursor ShopBranch(String name){

		Cursor c=db.query(Constants.SHOP_TABLE,null,"shop_name=?", new String[]{name},null,null,null);

		return c;

	}
	
	public void DelShop(){
	     db.delete(Constants.SHOP_TABLE, null, null);	
		}

	public void UtilityInsert(String u_code, String u_name, String u_id) {
		ContentValues cv = new ContentValues();
		cv.put(Constants.UTILITY_CODE, u_code);
		cv.put(Constants.UTILITY_NAME, u_name);
		cv.put(Constants.UTILITY_ID, u_id);
		db.insert(Constants.TABLE_UTILITY, null, cv);
	}

	public Cursor SelectUtility() {
		Cursor c = db.rawQuery("SELECT DISTINCT utility_name,utility_id FROM "
				+ Constants.TABLE_UTILITY, null);
		return c;
	}
	
	public Cursor GetUtilityId(String title) {
		Cursor c = db.query(Constants.TABLE_UTILITY,null,"utility_name=?", new String[]{title},null,null,null);
		return c;
	}
	
	public void DelUtility(){
	     db.delete(Constants.TABLE_UTILITY, null, null);	
		}

	/**
	 * Stores only the salesperson code; the password column stays null.
	 */
	public void userInsert(String salesperson_code) {
		
		ContentValues cv = new ContentValues();
		cv.put(Constants.USER_SALESPERSON_CODE, salesperson_code);
		db.insert(Constants.TABLE_USERS, null, cv);
			}
	public Cursor userget () {
		Cursor c = db.query(Constants.TABLE_USERS,null,null,null,null, null,null);				
		return c;
	}
	
	public Cursor emptyusertable () {
		// rawQuery runs the DELETE only when the cursor is first moved, so moveToFirst is what
		// empties the table; the returned cursor holds no rows.
		Cursor c = db.rawQuery("DELETE FROM "+Constants.TABLE_USERS, null);				
		c.moveToFirst();
		return c;
	}
	
	public void DelUser(){
	     db.delete(Constants.TABLE_USERS, null, null);	
		}
}
