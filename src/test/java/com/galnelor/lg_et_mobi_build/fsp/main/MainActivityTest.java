package com.galnelor.lg_et_mobi_build.fsp.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.fsp.commissions.Authenticate;
import com.galnelor.lg_et_mobi_build.fsp.sales.SendSalesDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensSalesFormAndCommissionsDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(form instanceof SendSalesDetails);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_commissions));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("authenticate") instanceof Authenticate);
    }
}
