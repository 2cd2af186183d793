/*
 * Checks the local database helper MyDb table by table: each test inserts rows, reads them back
 * through the helper's queries and clears them with its delete methods. The database is opened
 * before and closed after every test on Robolectric's application context. first and count close
 * every cursor they are given, so assertions can be written inline without leaving cursors open.
 */
package database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDbTest {

    private MyDb db;

    @Before
    public void open() {
        db = new MyDb(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    private static String first(Cursor c, String column) {
        try {
            // Gives null when the cursor has no rows, closing it either way.
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void salesAreSavedListedAndDeleted() {
        // Of the eleven arguments, the third lands in SERIAL, the fourth in CODE and the last in
        // CAT_POS.
        db.insert_violations("7", "55", "SN-1", "Abebe", "pw", "Sara", "Tesfaye", "ID9", "s@x.et", "0911", "3");
        Cursor c = db.cursor_sales();
        c.moveToFirst();
        assertEquals("SN-1", c.getString(c.getColumnIndex(Constants.SERIAL)));
        assertEquals("3", c.getString(c.getColumnIndex(Constants.CAT_POS)));
        assertEquals("Abebe", c.getString(c.getColumnIndex(Constants.CODE)));
        c.close();
        db.Delete();
        // Delete empties the whole sales table.
        assertEquals(0, count(db.cursor_sales()));
    }

    @Test
    public void categoriesAndModelsFollowTheirBusinessUnit() {
        db.CatInsert("Phones", "3", "7", "7", "Mobile");
        db.CatInsert("TVs", "4", "8", "8", "Home");
        // Two categories under different business units give two rows from BuGet.
        assertEquals(2, count(db.BuGet()));
        assertEquals("Phones", first(db.getCatByBu("7"), "cat_title"));
        assertEquals(2, count(db.getCategory()));
        // Queried through the helper's db field directly, since no helper method returns a
        // category by its id; the row for category 3 carries business unit 7.
        assertEquals("7", first(db.db.query(Constants.CAT_TABLE, null, "cat_id=?", new String[]{"3"}, null, null, null),
                Constants.BU_ID));

        // CatUpdate renames category 3 and moves it to business unit 9, so unit 7 no longer lists
        // it.
        db.CatUpdate("Smart phones", "3", "9");
        assertEquals(0, count(db.getCatByBu("7")));
        assertEquals("Smart phones", first(db.getCatByBu("9"), "cat_title"));

        db.ModInsert("G7", "55", "3", "3");
        // A model is looked up by name for its id 55 and listed under its category id 3.
        assertEquals("55", first(db.GetModeCode("G7"), "mod_id"));
        assertEquals("G7", first(db.GetModels("3"), "mod_title"));
        db.DelMod();
        db.DelCat();
        assertEquals(0, count(db.getCategory()));
        assertEquals(0, count(db.GetModels("3")));
    }

    @Test
    public void referenceTablesAreQueriedAndCleared() {
        db.BankInsert("B1", "Dashen");
        db.BranchInsert("B1", "BR1", "Piassa");
        db.ShopInsert("S1", "Bole", "LG Shop", "SB1");
        db.UtilityInsert("U1", "Water", "9");
        db.userInsert("AG1");

        assertEquals("B1", first(db.SelectBankId("Dashen"), "bank_code"));
        assertEquals("Piassa", first(db.BranchSelect("B1"), "branch_name"));
        assertEquals("BR1", first(db.BranchSelectId("Piassa"), "branch_code"));
        assertEquals("LG Shop", first(db.SelectShop(), "shop_name"));
        assertEquals("Bole", first(db.ShopBranch("LG Shop"), "shop_branch_name"));
        assertEquals("S1", first(db.ShopBrCode("Bole", "LG Shop"), "shop_code"));
        // The shop code lookup needs both the branch and the shop name to match; an unknown branch
        // gives no row.
        assertEquals(0, count(db.ShopBrCode("Merkato", "LG Shop")));
        assertEquals("9", first(db.GetUtilityId("Water"), "utility_id"));
        assertEquals("AG1", first(db.userget(), "user_salesperson_code"));
        // No image row was stored, so the banner lookup is empty.
        assertEquals(0, count(db.select_image("banner")));

        db.DelBank();
        db.DelBranch();
        db.DelShop();
        db.DelUtility();
        db.DelUser();
        assertEquals(0, count(db.SelectBank()));
        assertEquals(0, count(db.BranchSelect("B1")));
        assertEquals(0, count(db.SelectShop()));
        assertEquals(0, count(db.SelectUtility()));
        assertEquals(0, count(db.userget()));

        db.userInsert("AG2");
        // emptyusertable clears the user table and also returns a cursor, which is closed here.
        db.emptyusertable().close();
        assertEquals(0, count(db.userget()));
    }
}
