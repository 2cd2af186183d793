/*
 * Exercises the agent registration screen: local field checks in the order the screen applies
 * them, then the server's answer for a new and for a repeated email. fill types every plain text
 * field through ServerTest.type, while shop and branch are auto-complete fields left out of it, so
 * each test picks them or not to reach a given check. Errors show on a field, in a "Shop Not
 * Found" dialog, in a toast or in a snackbar holding the server's message.
 */
package com.galnelor.lg_et_mobi_build.fsp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends ServerTest {

    private SignUp activity;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(SignUp.class);
    }

    /**
     * The password and its repeat are separate arguments so that a mismatch can be set up.
     */
    private void fill(String email, String repeatPassword) {
        type(activity.findViewById(R.id.root_layout), "Sara", "edit_first_name", "Bekele", "edit_last_name",
                "ID77", "edit_id_number", "0922000000", "edit_mPesa", "0911000000", "edit_phone", email, "edit_email",
                "secret", "edit_password", repeatPassword, "edit_rem_password", "1000200", "edit_account");
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void fsmNeedsFirstNameAndRepresentativeRegisters() throws Exception {
        assertBelowActionBar(activity.findViewById(R.id.rbngroup_reg_type));
        // With nothing typed and the default registration type, first name is the first field
        // refused.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("This Field is required", field(R.id.edit_first_name).getError());
        // No dialog at all shows the press stopped before any response dialog.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        // As a representative with every text field filled, no shop or branch pick is needed, and
        // the server answers with the new agent code.
        activity.findViewById(R.id.rbn_reg_representative).performClick();
        fill("sara@shop.et", "secret");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("Registration successful, your agent code is AG1001", snackbar(field(R.id.edit_email)));
    }

    @Test
    public void fieldsAreCheckedBeforeSending() throws Exception {
        // In the default type a missing shop is reported before the malformed email.
        fill("not-an-email", "secret");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("This Field is required", field(R.id.edit_shop).getError());

        pick((AutoCompleteTextView) activity.findViewById(R.id.edit_shop), "LG Bole");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter a valid email address", field(R.id.edit_email).getError());

        field(R.id.edit_email).setText("sara@shop.et");
        activity.findViewById(R.id.btn_send).performClick();
        // The shop is picked but the branch is still empty, so the pair matches no registered
        // shop.
        assertEquals("Please use registered shop and branch!", dialogMessage("Shop Not Found"));

        pick((AutoCompleteTextView) activity.findViewById(R.id.edit_shop), "LG Bole");
        pick((AutoCompleteTextView) activity.findViewById(R.id.edit_shop_branch), "Bole");
        field(R.id.edit_rem_password).setText("other");
        activity.findViewById(R.id.btn_send).performClick();
        // The password repeat is compared only after shop and branch pass.
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusesASecondAgentWithTheSameEmail() throws Exception {
        // The same email is first registered directly by post, so the screen's request meets the
        // server's refusal.
        registerAgent("2", "sara@shop.et", "pw");
        activity.findViewById(R.id.rbn_reg_representative).performClick();
        fill("sara@shop.et", "secret");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("Sorry: The email sara@shop.et is already registered", snackbar(field(R.id.edit_email)));
    }
}
