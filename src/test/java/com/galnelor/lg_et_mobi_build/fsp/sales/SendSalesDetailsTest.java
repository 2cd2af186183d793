/*
 * Drives the sales form that MainActivity shows at start, using the seeded models and a registered
 * representative. Picking a model starts a lookup of its price, commission and discounts behind a
 * progress dialog, and sending the form records the sale on the server and leads to the security
 * code screen. The helpers pick the model, choose the representative sale type and type every text
 * field by id name, and fillRepresentativeSale adds the shop and branch picks that the shop check
 * needs. Tests cover the price display, discounts, missing prices, the server's refusals, network
 * failures and the save-then-retry path.
 */
package com.galnelor.lg_et_mobi_build.fsp.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.ServerTest;
import com.galnelor.lg_et_mobi_build.fsp.main.MainActivity;

import database.MyDb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SendSalesDetailsTest extends ServerTest {

    private MainActivity activity;
    private SendSalesDetails form;
    /**
     * Agent code of the representative registered in open, typed in as the seller's code.
     */
    private String agent;

    @Before
    public void open() throws Exception {
        agent = registerAgent("2", "rep@shop.et", "pw");
        activity = Robolectric.setupActivity(MainActivity.class);
        form = (SendSalesDetails) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The model list is filled only after the form starts, so pick would find no entries until
        // its adapter is set.
        pumpUntil(() -> ((AutoCompleteTextView) view(R.id.edt_models)).getAdapter() != null);
    }

    private <T extends View> T view(int id) {
        return form.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void pickModel(String model) throws InterruptedException {
        pick((AutoCompleteTextView) view(R.id.edt_models), model);
        // A pick starts a lookup behind a ProgressDialog; waiting until it is gone means the price
        // fields are filled.
        pumpUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A representative's sale through the registered shop, every field filled. */
    private void fillRepresentativeSale(String serial, String password) throws InterruptedException {
        fillSale(serial, password);
        pick((AutoCompleteTextView) view(R.id.edit_shop_code), "LG Bole");
        pick((AutoCompleteTextView) view(R.id.edit_shop_branch_code), "Bole");
    }

    private void fillSale(String serial, String password) throws InterruptedException {
        pickModel("G7");
        view(R.id.rbn_send_representative).performClick();
        type(form.getView(), agent, "edit_saler_fsm_code", password, "edit_password", serial, "edit_serial",
                "Hana", "edit_fname", "Girma", "edit_lname", "ID5", "edit_id_no", "hana@mail.et", "edit_email",
                "0933000000", "edit_phone");
    }

    @Test
    public void pickingAModelShowsItsPriceCommissionAndDiscounts() throws Exception {
        view(R.id.rbn_send_representative).performClick();
        pickModel("G7");
        // The reply for model 55 fills price, commission and additional commission; the commission
        // shows as a double, the others as whole numbers.
        assertEquals("25000 Birr", text(R.id.txt_rrp));
        assertEquals("150.0 Birr", text(R.id.txt_commission));
        assertEquals("150 Birr", text(R.id.txt_additional_commission));
        Spinner discounts = view(R.id.spn_percentage);
        // Eleven discount entries, and position 10 holds "10", the entry the next test selects.
        assertEquals(11, discounts.getCount());
        assertEquals("10", discounts.getItemAtPosition(10));

        // Picking the same model again must not add its discounts twice: the count stays 11 and
        // the discounted price returns to the full price.
        pickModel("G7");
        pumpUntil(() -> text(R.id.txt_disc_rrp).equals("25000 Birr"));
        assertEquals(11, discounts.getCount());
        assertEquals("25000 Birr", text(R.id.txt_disc_rrp));
    }

    @Test
    public void pickingADiscountShowsTheDiscountedPrice() throws Exception {
        pickModel("G7");
        ((Spinner) view(R.id.spn_percentage)).setSelection(10);
        // Entry 10 is ten percent: 25000 × (1 − 0.10) = 22500.0, shown as a double.
        pumpUntil(() -> text(R.id.txt_disc_rrp).equals("22500.0 Birr"));
        assertEquals("22500.0 Birr", text(R.id.txt_disc_rrp));

        ((Spinner) view(R.id.spn_percentage)).setSelection(0);
        pumpUntil(() -> text(R.id.txt_disc_rrp).equals("25000 Birr"));
        // Entry 0 leaves the full price, kept as the whole-number text 25000 rather than a
        // computed 25000.0.
        assertEquals("the full price is sent", "25000", form.discounted_price);
    }

    @Test
    public void modelsWithoutPriceOrDiscountAreAnnounced() throws Exception {
        pickModel("Q6");
        // Model 57 has no price, so a "No Price" dialog shows and the price reads 0 Birr.
        assertEquals("This model has no price at the moment kindly contact system admin.", dialogMessage("No Price"));
        assertEquals("0 Birr", text(R.id.txt_rrp));

        pickModel("G7");
        pickModel("K50");
        // Model 56 after model 55: its discounted price is its full 18000, and the spinner keeps
        // one entry, so the eleven from model 55 are cleared rather than left behind.
        assertEquals("Kindly note that this product has no discount.", dialogMessage("No Discount"));
        assertEquals("18000 Birr", text(R.id.txt_disc_rrp));
        assertEquals("the last model's discounts are gone", 1, ((Spinner) view(R.id.spn_percentage)).getCount());

        server.stop();
        pickModel("G7");
        // With the server stopped the price lookup fails and is announced in a "Sales Response"
        // dialog.
        assertEquals("No active internet connection to get the RRP.", dialogMessage("Sales Response"));
    }

    @Test
    public void saleIsRecordedAndOpensTheSecurityCodeScreen() throws Exception {
        fillRepresentativeSale("SN100", "pw");
        view(R.id.btn_send).performClick();
        assertEquals("Sale of SN100 recorded; the customer has been sent a security code", dialogMessage("Sales Response"));
        press(DialogInterface.BUTTON_POSITIVE);

        // The security code screen gets the serial, and the server has issued a four-character
        // code for it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecreatCode.class.getName(), started.getComponent().getClassName());
        assertEquals("SN100", started.getStringExtra("serial"));
        assertEquals(4, server.securityCode("SN100").length());
    }

    @Test
    public void saleIsCheckedThenRefusedByTheServer() throws Exception {
        fillSale("SN200", "wrong");
        view(R.id.btn_send).performClick();
        // Without shop and branch picks the local shop check fails first, so the wrong password is
        // not yet seen by the server.
        assertEquals("Please use registed shop and branch!", dialogMessage("Shop Not Found"));

        fillRepresentativeSale("SN200", "wrong");
        view(R.id.btn_send).performClick();
        // With shop and branch picked, the wrong password reaches the server and its refusal is
        // shown.
        assertEquals("Wrong agent code or password", dialogMessage("Sales Response"));

        view(R.id.rbn_send_fsm).performClick();
        view(R.id.btn_send).performClick();
        // The other sale type needs edit_name, which the representative path leaves empty.
        assertEquals("This Field is required", ((EditText) view(R.id.edit_name)).getError());

        ((AutoCompleteTextView) view(R.id.edt_models)).setText("K50", false);
        view(R.id.btn_send).performClick();
        assertEquals("Please use available models", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutServerOrNetworkTheSaleFailsVisibly() throws Exception {
        fillRepresentativeSale("SN300", "pw");
        // Stopping the server after filling keeps the prices already loaded, so only the send
        // fails while the device still reports a network.
        server.stop();
        view(R.id.btn_send).performClick();
        assertEquals("No Intenet Connection", dialogMessage("Sales Response"));
        press(DialogInterface.BUTTON_POSITIVE);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form shows its own "Connection Error" dialog, a custom layout
        // whose title is read from txt_dialog_title rather than through titleOf.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view(R.id.btn_send).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_title);
        assertEquals("Connection Error", title.getText().toString());
    }

    @Test
    public void saveWritesTheSaleLocallyAndRetrySendsIt() throws Exception {
        fillRepresentativeSale("SN400", "wrong");
        // The first send is refused by the server, giving a failed sale; the password is then
        // corrected before the save and the retry.
        view(R.id.btn_send).performClick();
        dialogMessage("Sales Response");
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) view(R.id.edit_password)).setText("pw");
        // showAlertDialog is called directly to reach the save-or-retry choice: its positive
        // button saves, its negative one retries.
        form.showAlertDialog(activity, "Sale Not Sent", "Save it or retry", false);
        press(DialogInterface.BUTTON_POSITIVE);

        MyDb db = new MyDb(activity);
        db.open();
        Cursor sales = db.cursor_sales();
        sales.moveToFirst();
        // The saved row holds the model's id 55 rather than its name.
        assertEquals("SN400", sales.getString(sales.getColumnIndex("serial")));
        assertEquals("55", sales.getString(sales.getColumnIndex("model")));
        sales.close();
        db.close();

        form.showAlertDialog(activity, "Sale Not Sent", "Save it or retry", false);
        press(DialogInterface.BUTTON_NEGATIVE);
        // The retry resends with the corrected password, and the server records the sale.
        assertEquals("Sale of SN400 recorded; the customer has been sent a security code", dialogMessage("Sales Response"));
    }
}
