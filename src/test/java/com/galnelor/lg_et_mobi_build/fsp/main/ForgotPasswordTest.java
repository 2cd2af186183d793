/*
 * Drives the forgot-password flow from the main screen's button through to the server's reply.
 * send starts a fresh MainActivity, checks that the button launches ForgotPassword, builds that
 * activity from the very intent, then types an email and presses send. Server answers appear in a
 * snackbar prefixed "Sorry: ", while a malformed address is refused on the field.
 */
package com.galnelor.lg_et_mobi_build.fsp.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordTest extends ServerTest {

    private ForgotPassword send(String email) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_forgot_password).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), started.getComponent().getClassName());
        // Building from the started intent keeps whatever extras MainActivity put on it.
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        activity.findViewById(R.id.btn_send).performClick();
        return activity;
    }

    @Test
    public void registeredEmailGetsTheServersMessage() throws Exception {
        registerAgent("1", "abebe@shop.et", "pw");
        ForgotPassword activity = send("abebe@shop.et");
        // Also checks layout: the email field must not sit under the action bar.
        assertBelowActionBar(activity.findViewById(R.id.edit_email));
        assertEquals("Sorry: A password reset has been sent to abebe@shop.et",
                snackbar(activity.findViewById(R.id.edit_email)));
    }

    @Test
    public void malformedEmailIsRefusedAndUnknownOneAnswered() throws Exception {
        // An address with nothing after the at sign fails the local check, so only the field error
        // is examined.
        ForgotPassword activity = send("abebe@");
        assertEquals("Please enter a valid email address",
                ((EditText) activity.findViewById(R.id.edit_email)).getError());

        // A well-formed but unregistered address passes the local check and gets the server's
        // refusal.
        activity = send("nobody@shop.et");
        assertEquals("Sorry: No agent is registered with that email", snackbar(activity.findViewById(R.id.edit_email)));
    }
}
