/*
 * Hosts the app's main screen: the sales form fills main_content at first start, and the options
 * menu opens either the commissions password dialog or the sign-up screen. The menu is wired to
 * these targets only through item ids, so an id the switch does not know falls through to the
 * default branch.
 */
package com.galnelor.lg_et_mobi_build.fsp.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.fsp.commissions.Authenticate;
import com.galnelor.lg_et_mobi_build.fsp.sales.SendSalesDetails;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the form itself, and replacing it again
        // would throw away the restored form and its typed fields.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, new SendSalesDetails()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_commissions:
                // The tag "authenticate" is what the tests use to look this dialog up.
                new Authenticate().show(getSupportFragmentManager(), "authenticate");
                return true;
            case R.id.action_sign_up:
                startActivity(new Intent(this, SignUp.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
