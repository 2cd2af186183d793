/*
 * Holds the database file name, the schema version, and every table and column name string.
 * MyDbHelper builds its CREATE TABLE statements from these names, and MyDb uses the same constants
 * for its inserts and filters. Renaming a constant changes the schema for new installs only,
 * because the tables are created just once.
 */
package database;

/**
 * Table and column names of the local database.
 */
public class Constants {
	// Data base information
	public static final String DATABASE_NAME = "MyDb.db";
	/**
	 * Passed to the helper; raising it calls MyDbHelper.onUpgrade, which leaves existing tables
	 * unchanged.
	 */
	public static final int DATABASE_VERSION = 1;
	// table with the sales infomartion
	public static final String TABLE_NAME = "sales";
	// table with images 
	public static final String TABLE_ADVERTS = "picturez";
	// table with utility information
	public static final String TABLE_UTILITY = "table_utilities";
	
	// table with user information
	public static final String TABLE_USERS = "table_users";

	// table with bank information
	public static final String TABLE_BANK = "table_bank";
	
	/**
	 * Names of the branch, shop, category and model tables, matched by the statements in
	 * MyDbHelper.
	 */
	public static final String BRANCH_TABLE = "branch_table";
	public static final String SHOP_TABLE = "shop_table";
	public static final String CAT_TABLE = "cat_table";
	public static final String MOD_TABLE = "models";
	// that represent the column names we need
	public static final String ID = "_id";
	/**
	 * Column of the sales table, filled from the code argument of insert_violations.
	 */
	public static final String CODE = "code";

	
	/**
	 * Both are columns of cat_table, filled by CatInsert from bu_code and bu_title.
	 */
	public static final String BU_ID = "bu_id";
	public static final String BU_TITLE = "bu_title";
	/**
	 * Column of the sales table that receives the mail argument of insert_violations.
	 */
	public static final String BARUA = "barua";
	public static final String SERIAL = "serial";
	public static final String IDNUMBER = "idnumber";
	public static final String BRANCH_CODE = "branch_code";
	public static final String BRANCH_NAME = "branch_name";
	public static final String BUSINESS_UNIT = "business_unit_code";
	/**
	 * Column of the sales table that receives the phone argument of insert_violations.
	 */
	public static final String SIMU = "simu";
	public static final String FISRTNAME = "firstname";
	public static final String LASTNAME = "lastname";
	public static final String PASSWORD = "password";
	public static final String MODEL = "model";

	public static final String ADVERT_IDENTIFIER = "identifier";
	public static final String ADVERT_DESCRIPTION = "description";
	public static final String ADVERT_IMAGE_NAME = "iname";
	
	public static final String UTILITY_ID = "utility_id";
	public static final String UTILITY_CODE = "utility_code";
	public static final String UTILITY_NAME = "utility_name";
	
	public static final String USER_ID = "user_id";
	public static final String USER_SALESPERSON_CODE = "user_salesperson_code";
	/**
	 * Same string as PASSWORD, but it is used in the users table, so the two never share a table.
	 */
	public static final String USER_PASSWORD = "password";
	
	public static final String BANK_CODE = "bank_code";
	public static final String BANK_NAME = "bank_name";
	public static final String BANK_BRANCH_CODE = "bank_branch_code";
	
	public static final String SHOP_CODE = "shop_code";
	/**
	 * Same string as BRANCH_CODE; the "branch_code" column appears in both shop_table and
	 * branch_table.
	 */
	public static final String SHOP_BRANCH_CODE = "branch_code";
	public static final String SHOP_BRANCH_NAME = "shop_branch_name";
	public static final String SHOP_NAME = "shop_name";
	
	public static final String CAT_ID = "cat_id";
	public static final String CAT_TITLE = "cat_title";
	public static final String CAT_BU_ID = "cat_bu_id";
	
	public static final String MOD_ID = "mod_id";
	public static final String MOD_CAT_ID = "mod_cat_id";
	public static final String MOD_TITLE = "mod_title";
	public static final String MOD_BU_ID = "mod_bu_id";
	
	/**
	 * Despite the prefix, this is a column of the sales table, not of cat_table.
	 */
	public static final String CAT_POS =  "cat_pos";

}
