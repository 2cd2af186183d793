/*
 * Checks the screen where the seller enters the customer's security code for a sale. Setup
 * registers a representative, records a sale of SN500 on the server and opens SecreatCode with
 * that serial as the "serial" extra, as the sales form does. Answers come back in a "Sales
 * Response" dialog, which each step dismisses with its positive button before the next send.
 */
package com.galnelor.lg_et_mobi_build.fsp.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.ServerTest;
import com.galnelor.lg_et_mobi_build.fsp.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SecreatCodeTest extends ServerTest {

    private SecreatCode activity;

    @Before
    public void sell() throws Exception {
        // Recording the sale first means the server holds a code for SN500 to compare against.
        recordSale(registerAgent("2", "rep@shop.et", "pw"), "pw", "SN500");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecreatCode.class).putExtra("serial", "SN500");
        activity = Robolectric.buildActivity(SecreatCode.class, intent).setup().get();
    }

    private void send(String code) {
        ((EditText) activity.findViewById(R.id.edit_secreat_code)).setText(code);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void rightCodeConfirmsTheSaleAndReturnsToTheForm() throws Exception {
        // The right code is read back from the server for this serial.
        send(server.securityCode("SN500"));
        assertEquals("Sale confirmed", dialogMessage("Sales Response"));
        // Dismissing the confirmation sends the user back to MainActivity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeOrNoServerIsRefusedAndBackTwiceAsksBeforeClosing() throws Exception {
        send("0000");
        assertEquals("Wrong security code", dialogMessage("Sales Response"));
        // Dismissing matters: dialogMessage matches by title, so a still-showing dialog with the
        // same title would satisfy the next wait at once.
        press(DialogInterface.BUTTON_POSITIVE);

        // With the server stopped the request fails and the app shows its network error instead of
        // a server answer.
        server.stop();
        send("1234");
        assertEquals("Failed, network error. Please try again later.", dialogMessage("Sales Response"));
        press(DialogInterface.BUTTON_POSITIVE);

        // An empty code is refused on the field itself.
        send("");
        assertEquals("This Field is required", ((EditText) activity.findViewById(R.id.edit_secreat_code)).getError());

        // Back does not simply close the screen: after two presses it asks first in a "Closing
        // Window" dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("If you close this window you will not be able to open it again until next sale",
                dialogMessage("Closing Window"));
    }
}
