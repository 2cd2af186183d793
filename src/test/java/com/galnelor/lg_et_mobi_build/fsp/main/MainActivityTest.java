/*
 * Walks the main screen's three entry points in one test: the sales form shown at start, the
 * commissions dialog behind its menu item and the sign-up screen behind the other. Menu items go
 * straight to onOptionsItemSelected as RoboMenuItems, so the menu never has to be opened.
 */
package com.galnelor.lg_et_mobi_build.fsp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.ServerTest;
import com.galnelor.lg_et_mobi_build.fsp.commissions.Authenticate;
import com.galnelor.lg_et_mobi_build.fsp.sales.SendSalesDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** Job 1, and the app's start: run this test alone to open the app in its host against the stand-in. */
public class MainActivityTest extends ServerTest {

    @Test
    public void opensSalesFormThenCommissionsAndSignUp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof SendSalesDetails);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_commissions));
        // The dialog fragment is added only once the transaction started by show has run.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("authenticate") instanceof Authenticate);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sign_up));
        // Robolectric only records the started intent, so the test checks its target class rather
        // than a running SignUp.
        assertEquals(SignUp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
