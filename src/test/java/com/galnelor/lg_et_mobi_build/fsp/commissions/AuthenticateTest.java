/*
 * Covers the commissions password dialog opened from the main menu. Setup builds a confirmed sale
 * on the server: a representative registers, records a sale of SN600 and confirms it with the
 * security code the server issued, and the agent code is then stored as the local user so the
 * dialog has an agent to authenticate. Each test types a password and presses okay, checking
 * either the commissions screen it leads to or the two ways it is refused.
 */
package com.galnelor.lg_et_mobi_build.fsp.commissions;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.ServerTest;
import com.galnelor.lg_et_mobi_build.fsp.main.MainActivity;

import database.MyDb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class AuthenticateTest extends ServerTest {

    private MainActivity activity;
    /**
     * Found through the "authenticate" tag that MainActivity uses when showing it.
     */
    private Authenticate dialog;

    @Before
    public void open() throws Exception {
        String agent = registerAgent("2", "rep@shop.et", "pw");
        recordSale(agent, "pw", "SN600");
        post("security_code.php", "serial", "SN600", "secreat", server.securityCode("SN600"));
        MyDb db = new MyDb(RuntimeEnvironment.getApplication());
        db.open();
        db.userInsert(agent);
        db.close();

        activity = Robolectric.setupActivity(MainActivity.class);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_commissions));
        // show commits asynchronously, so pending transactions must run before the fragment can be
        // found by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog = (Authenticate) activity.getSupportFragmentManager().findFragmentByTag("authenticate");
    }

    private void authorise(String password) {
        ((EditText) dialog.getView().findViewById(R.id.editTextPassword)).setText(password);
        dialog.getView().findViewById(R.id.btn_okay).performClick();
    }

    @Test
    public void rightPasswordShowsCommissionsInBirrAndUsd() throws Exception {
        authorise("pw");
        pumpUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof Commissions);
        Fragment commissions = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        TextView amount = commissions.getView().findViewById(R.id.txt_commission);
        assertEquals("Sara Bekele", ((TextView) commissions.getView().findViewById(R.id.fsm_name)).getText().toString());
        // One confirmed sale of model 55 earns 150.0 Birr, the same commission the sales form
        // shows for that model; the leading space is part of the text.
        assertEquals(" 150.0 Birr", amount.getText().toString());

        commissions.getView().findViewById(R.id.txt_usd).performClick();
        // The USD text is the Birr amount divided by 90 in Java's double formatting, so the
        // expected string is built the same way; txt_kes then switches back to Birr.
        assertEquals(" " + 150.0 / 90 + " USD", amount.getText().toString());
        commissions.getView().findViewById(R.id.txt_kes).performClick();
        assertEquals(" 150.0 Birr", amount.getText().toString());
    }

    @Test
    public void passwordIsRequiredAndCheckedByTheServer() throws Exception {
        authorise("");
        // An empty password is refused on the field itself, before any server answer is awaited.
        assertEquals("Field required", ((EditText) dialog.getView().findViewById(R.id.editTextPassword)).getError());

        authorise("wrong");
        // A wrong password reaches the server, whose reason shows in a snackbar behind a "Sorry: "
        // prefix.
        assertEquals("Sorry: Wrong agent code or password", snackbar(dialog.getView()));
    }
}
