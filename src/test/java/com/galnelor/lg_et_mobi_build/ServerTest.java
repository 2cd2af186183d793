/*
 * Base class for the app's Robolectric tests: each test gets a fresh local IncentivesServer,
 * process-wide proxy properties that send the app's plain HTTP requests to it, and a database
 * seeded with one category, three models, a shop, a bank and a branch. The static helpers act as a
 * user would: posting forms directly, pumping the main looper until an asynchronous answer
 * arrives, and reading dialogs, snackbars and layout positions. Subclasses add the data they need,
 * such as an agent or a sale, in their own @Before, which JUnit runs after this one.
 */
package com.galnelor.lg_et_mobi_build;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import database.MyDb;
import stubs.IncentivesServer;
import utils.network.json.JSONP;

/**
 * Runs the app against the stand-in server from stubs/, reached through the HTTP proxy setting, with the local
 * database holding the reference data that the larger program writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Recreated for every test and stopped after it; some tests stop it early to see how the app
     * reports a failed request.
     */
    protected IncentivesServer server;

    @Before
    public void startServer() throws Exception {
        server = new IncentivesServer(0, "stubs/prices.csv");
        // Because these properties are process-wide, every plain http URL, including the fixed
        // host in post, is routed to the local server whatever its host name, so they must be set
        // before any request.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        // Models 55, 56 and 57 all belong to category 3; the sales tests pick them from the form's
        // model list.
        MyDb db = new MyDb(RuntimeEnvironment.getApplication());
        db.open();
        db.CatInsert("Phones", "3", "7", "7", "Mobile");
        db.ModInsert("G7", "55", "3", "3");
        db.ModInsert("K50", "56", "3", "3");
        db.ModInsert("Q6", "57", "3", "3");
        db.ShopInsert("S01", "Bole", "LG Bole", "SB01");
        db.BankInsert("B1", "Dashen");
        db.BranchInsert("B1", "BR1", "Piassa");
        db.close();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts name, value pairs to an endpoint of the server, as the app does. */
    protected static JSONObject post(String endpoint, String... fields) throws Exception {
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // Fields alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return new JSONP().makeHttpRequest("http://203.0.113.10:9000/incentives/et/" + endpoint, "POST", form);
    }

    /** Registers an agent on the server, as SignUp does, and returns its agent code. */
    protected static String registerAgent(String userType, String email, String password) throws Exception {
        String message = post("registerAgent.php", "user_type", userType, "first_name", "Sara", "last_name", "Bekele",
                "id_number", email, "phone", "0911000000", "email", email, "password", password,
                "mpesa", "0922000000").getString("message");
        // Keeps the text after the last space, so "Registration successful, your agent code is
        // AG1001" yields AG1001; a message with no space comes back whole because lastIndexOf
        // gives -1.
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    /** Records a sale of model 55 (25000 Birr) on the server, as the sales form does. */
    protected static void recordSale(String agent, String password, String serial) throws Exception {
        post("sales.php", "branch_manager", agent, "password", password, "model_id", "55", "serial", serial,
                "discounted_price", "0");
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on it. */
    protected static void pumpUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, roughly five seconds; the sleep lets
        // the app's background requests progress between rounds. A condition that never holds does
        // not fail here, but the caller's next assertion does.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // This last idle runs tasks posted by the answer that satisfied the condition, such as
        // showing its dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog with that title to show and returns its message. */
    protected static String dialogMessage(String title) throws InterruptedException {
        // Matching the title as well as the showing state keeps an older dialog still on record
        // from being taken for the awaited one.
        pumpUntil(() -> title.equals(titleOf(ShadowDialog.getLatestDialog())));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Gives null for no dialog or a hidden one; a framework AlertDialog reports its title through
     * its shadow, a support AlertDialog through its alertTitle view, and any other dialog without
     * that view yields null.
     */
    private static String titleOf(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        if (dialog instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle());
        }
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    /** Presses a button of the dialog showing last. */
    protected static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be an AlertDialog of either kind: anything else fails the cast,
        // and no dialog at all gives NullPointerException.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Running the looper lets the button's handlers finish before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of an auto-complete list, as a tap on its drop-down does. */
    protected static void pick(AutoCompleteTextView view, String entry) {
        // The ListView only serves as the AdapterView passed to the listener, sharing the field's
        // adapter so position i names the same entry the drop-down would show.
        ListView list = new ListView(view.getContext());
        list.setAdapter(view.getAdapter());
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(list.getItemAtPosition(i))) {
                // Passing false sets the text without filtering, so no drop-down opens; the
                // listener then gets the position, which also serves as the id.
                view.setText(entry, false);
                view.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        // Fails the test when no entry equals the wanted text.
        throw new AssertionError(entry + " is not offered");
    }

    /** Types each value into the EditText of the id named after it. */
    protected static void type(View root, String... valuesAndIds) {
        // Arguments come as value then id name, such as "ID5" and "edit_id_no"; the name is
        // resolved at run time in the app's package, so an odd count overruns the array.
        for (int i = 0; i < valuesAndIds.length; i += 2) {
            int id = root.getResources().getIdentifier(valuesAndIds[i + 1], "id", root.getContext().getPackageName());
            ((EditText) root.findViewById(id)).setText(valuesAndIds[i]);
        }
    }

    /** The text of the Snackbar showing in that view tree. */
    protected static String snackbar(View root) throws InterruptedException {
        // Searches the whole window's view tree, so any view on screen can be passed.
        pumpUntil(() -> root.getRootView().findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) root.getRootView().findViewById(android.support.design.R.id.snackbar_text))
                .getText().toString();
    }

    /** Checks that the view starts at or below the bottom edge of the activity's action bar. */
    protected static void assertBelowActionBar(View view) {
        View bar = view.getRootView().findViewById(android.support.v7.appcompat.R.id.action_bar);
        int[] barAt = new int[2];
        int[] viewAt = new int[2];
        bar.getLocationInWindow(barAt);
        view.getLocationInWindow(viewAt);
        // Both positions are window coordinates: a bar at y 24 with height 56 requires the view's
        // top at 80 or more.
        assertTrue("top " + viewAt[1] + " is under the action bar", viewAt[1] >= barAt[1] + bar.getHeight());
    }
}
