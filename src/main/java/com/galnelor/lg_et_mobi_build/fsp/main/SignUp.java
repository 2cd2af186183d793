/*
 * Lets a user register as either an FSM (user type 1) or a representative (user type 2) and posts
 * the form to a remote signup endpoint. Shop, bank, category and business-unit lists are read from
 * the local MyDb database into autocomplete fields and a spinner, with each open()/query/close()
 * block done on the UI thread. Picking a shop, shop branch or bank fills shared fields such as
 * shop_name, shp_code and bank_code. The send button reads those fields, checks the form and calls
 * registerFsp. registerFsp builds a Volley POST whose parameters come from the same shared fields
 * at the time the request body is built.
 */
package com.galnelor.lg_et_mobi_build.fsp.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galnelor.lg_et_mobi_build.R;

import database.MyDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.network.internet.ConnectionDetector;

/**
 * Activity for the signup screen; every lookup result and form value is kept in instance fields so
 * that the listeners and registerFsp can share them across callbacks.
 */
public class SignUp extends AppCompatActivity {

    LinearLayout mRootLayout;
    Button send;
    /**
     * Input fields for the form; MobilePesa, bank_account, email and both password fields are read
     * only when send is pressed.
     */
    EditText MobilePesa, bank_account, first_name, last_name, rem_password, pasword, email, phone, id_number;
    /**
     * Values collected from the form and from database lookups; shop_name, shp_branch, shp_code
     * and shp_brn_code are set by the shop listeners and the send handler, then read by getParams.
     */
    String fn, ln, id, phone_number, mail, pass, rem_pass,
            bnk_branch, bnk_name, name_branch, shop_name,
            shp_branch, bank_code,
            categorgy_name, category_id, bu_id, bu_name, shp_code, shp_brn_code;
    /**
     * Scratch values for cursor loops; bu_pos holds the business-unit id sent as category_id, and
     * account_number holds the bank account text.
     */
    String mpesa, bc, bn, brc, brn, sn, sc, sbrc, sbrn, bu_pos, account_number;
    AutoCompleteTextView shop_branch;
    AutoCompleteTextView branch;
    RadioGroup rbngroup_reg_type;
    RadioButton reg_fsm;
    Spinner spn_bu;
    ConnectionDetector cd;
    /**
     * Set once in onCreate and read by the send handler; registerFsp checks the connection again
     * before it sends.
     */
    Boolean isInternetPresent = false;
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    /**
     * user_type starts at 1 to match the FSM radio button checked in onCreate. int_brnch holds the
     * row count of the shop-branch lookup, so 0 means no match.
     */
    int success, user_type = 1, int_bnk, int_brnch;
    ArrayAdapter<String> adp, adaptern, adps, adpsb;
    List<String> list_category;
    /**
     * Keys shared by the HashMaps and the SimpleAdapter, so the spinner's from-array must use the
     * same strings.
     */
    private static final String TAG_PID = "cat_id";
    private static final String TAG_NAME = "cat_name";
    private static final String TAG_BUTITLE = "bu_name";
    private static final String TAG_BUID = "bu_id";
    private static final String TAG_BCODE = "bank_code";
    private static final String TAG_BNAME = "bank_name";
    String message;
    AutoCompleteTextView shop, bank_name;
    MyDb details;
    /**
     * phone_type holds the branch names of the bank that was picked, not phone types; it is
     * cleared and refilled on each bank selection.
     */
    List<String> phone_type, bankList, shopList, brnList, shpbrnList;
    HashMap<String, String> map;
    HashMap<String, String> map2;
    /**
     * catList and buList hold one map per database row; only buList is bound to an adapter.
     */
    ArrayList<HashMap<String, String>> catList;
    ArrayList<HashMap<String, String>> buList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent only on API 21 and above; older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_sign_up_fsp);
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        cd = new ConnectionDetector(this);
        // This connectivity snapshot is not refreshed when the network changes, so the send
        // handler may act on an old value.
        isInternetPresent = cd.isConnectingToInternet();
        phone_type = new ArrayList<String>();
        bankList = new ArrayList<String>();
        shopList = new ArrayList<String>();
        brnList = new ArrayList<String>();
        shpbrnList = new ArrayList<String>();
        catList = new ArrayList<HashMap<String, String>>();
        buList = new ArrayList<HashMap<String, String>>();
        details = new MyDb(this);
        list_category = new ArrayList<String>();
        // Seeds the category list with a placeholder entry; nothing in this activity adds to it
        // later.
        list_category.add("Select Category");

        first_name = (EditText) findViewById(R.id.edit_first_name);
        last_name = (EditText) findViewById(R.id.edit_last_name);
        id_number = (EditText) findViewById(R.id.edit_id_number);
        phone = (EditText) findViewById(R.id.edit_phone);
        email = (EditText) findViewById(R.id.edit_email);
        pasword = (EditText) findViewById(R.id.edit_password);
        rem_password = (EditText) findViewById(R.id.edit_rem_password);
        MobilePesa = findViewById(R.id.edit_mPesa);
        shop = findViewById(R.id.edit_shop);
        shop_branch = findViewById(R.id.edit_shop_branch);
        rbngroup_reg_type = findViewById(R.id.rbngroup_reg_type);
        reg_fsm = findViewById(R.id.rbn_reg_fsm);
        // Checking FSM up front keeps the radio group in step with the default user_type of 1.
        reg_fsm.setChecked(true);
        bank_account = findViewById(R.id.edit_account);
        branch = findViewById(R.id.edit_branch);
        bank_name = findViewById(R.id.edit_bank_name);
        final LinearLayout lin_shp_branch = (LinearLayout) findViewById(R.id.lin_shp_branch);
        // Each database block pairs open() with close(); the listeners below reopen the database
        // for their own queries.
        details.open();
        Cursor cs = details.SelectShop();
        while (cs.moveToNext()) {
            sn = cs.getString(cs.getColumnIndex("shop_name"));
            shopList.add(sn);
        }
        cs.close();
        details.close();
        adps = new ArrayAdapter<String>(this, R.layout.customespinner, shopList);
        shop.setAdapter(adps);
        // Choosing a shop stores its name in shop_name and replaces the shop-branch suggestions
        // with that shop's branches.
        shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shop_name = parent.getItemAtPosition(position).toString();
                // Clears the list first so branches of a previously chosen shop do not stay in the
                // new adapter.
                shpbrnList.clear();
                details.open();
                Cursor bbn = details.ShopBranch(shop_name);
                while (bbn.moveToNext()) {
                    sc = bbn.getString(bbn.getColumnIndex("shop_branch_name"));
                    shpbrnList.add(sc);
                }
                bbn.close();
                details.close();

                adpsb = new ArrayAdapter<String>(SignUp.this, R.layout.customespinner, shpbrnList);
                shop_branch.setAdapter(adpsb);

            }

        });


        // Choosing a shop branch looks up a shop code using both the branch name and the shop_name
        // chosen earlier; if no shop was chosen, shop_name is still null.
        shop_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shp_branch = parent.getItemAtPosition(position).toString();
                details.open();
                Cursor brc = details.ShopBrCode(shp_branch, shop_name);
                // The loop keeps only the last row, so if several rows match, the code from the
                // final one wins; with no rows, shp_code keeps its earlier value.
                while (brc.moveToNext()) {
                    shp_code = brc.getString(brc.getColumnIndex("shop_code"));
                }
                brc.close();
                details.close();

            }

        });


        // Banks, categories and business units are read in a single open/close session.
        details.open();
        Cursor c = details.SelectBank();

        while (c.moveToNext()) {
            bn = c.getString(c.getColumnIndex("bank_name"));
            bc = c.getString(c.getColumnIndex("bank_code"));
            // This map is filled for each bank row but never stored; only the bank name reaches
            // bankList.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(TAG_BNAME, bn);
            map.put(TAG_BCODE, bc);
            bankList.add(bn);
        }
        c.close();

        Cursor bb = details.getCategory();

        while (bb.moveToNext()) {
            categorgy_name = bb.getString(bb.getColumnIndex("cat_title"));
            category_id = bb.getString(bb.getColumnIndex("cat_id"));
            // Each category row gets a new map, so entries in catList do not share one object.
            map2 = new HashMap<String, String>();
            map2.put(TAG_NAME, categorgy_name);
            map2.put(TAG_PID, category_id);
            catList.add(map2);
        }
        bb.close();

        Cursor cb = details.BuGet();

        while (cb.moveToNext()) {
            bu_id = cb.getString(cb.getColumnIndex("cat_bu_id"));
            bu_name = cb.getString(cb.getColumnIndex("bu_title"));
            // A new map per row is needed because buList keeps references; reusing one map would
            // make every spinner row show the last business unit.
            map = new HashMap<String, String>();
            map.put(TAG_BUID, bu_id);
            map.put(TAG_BUTITLE, bu_name);
            buList.add(map);
        }
        cb.close();
        details.close();

        adp = new ArrayAdapter<String>(this, R.layout.customespinner, bankList);
        bank_name.setAdapter(adp);

        // Choosing a bank resolves its code from the name and then loads that bank's branch names
        // into the branch autocomplete field.
        bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bnk_name = parent.getItemAtPosition(position).toString();
                details.open();
                Cursor bbn = details.SelectBankId(bnk_name);
                // If the name has no match, bank_code keeps its previous value (null on first
                // use), and BranchSelect is then queried with that value.
                while (bbn.moveToNext()) {
                    bank_code = bbn.getString(bbn.getColumnIndex("bank_code"));
                }
                bbn.close();

                // Cleared before refilling so branches of a previously chosen bank are dropped.
                phone_type.clear();
                Cursor cbr = details.BranchSelect(bank_code);
                while (cbr.moveToNext()) {
                    brn = cbr.getString(cbr.getColumnIndex("branch_name"));
                    brc = cbr.getString(cbr.getColumnIndex("branch_code"));
                    phone_type.add(brn);
                }
                cbr.close();
                details.close();
                adaptern = new ArrayAdapter<String>(SignUp.this, R.layout.customespinner, phone_type);
                branch.setAdapter(adaptern);

            }

        });
        // This records the selected branch name, but the send handler reads the branch text again
        // itself, so typed text is used as well.
        branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                name_branch = parent.getItemAtPosition(position).toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Choose BU for registration
        spn_bu = (Spinner) findViewById(R.id.spinner_bu);
        send = (Button) findViewById(R.id.btn_send);

        // Binds each business-unit map to list_item, showing bu_id in R.id.pid and bu_name in
        // R.id.name.
        SimpleAdapter adpbu = new SimpleAdapter(
                SignUp.this, buList,
                R.layout.list_item, new String[]{
                TAG_BUID, TAG_BUTITLE}, new int[]{
                R.id.pid, R.id.name});

        spn_bu.setAdapter(adpbu);
        spn_bu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The business-unit id is read back from the first R.id.pid view found in the
                // activity's layout. If that lookup fails, the exception is logged and bu_pos
                // keeps its last value, which may be null.
                try {
                    TextView textBU = findViewById(R.id.pid);
                    bu_pos = textBU.getText().toString();
                } catch (Exception e) {
                    Log.d("BU_POS", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Registration type: FSM shows the shop fields, representative hides them
        rbngroup_reg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known radio ids change user_type; FSM shows the shop inputs and
                // representative hides them, including their container.
                switch (checkedId) {
                    case R.id.rbn_reg_fsm:
                        user_type = 1;
                        shop.setVisibility(View.VISIBLE);
                        shop_branch.setVisibility(View.VISIBLE);
                        lin_shp_branch.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbn_reg_representative:
                        user_type = 2;
                        shop.setVisibility(View.GONE);
                        shop_branch.setVisibility(View.GONE);
                        lin_shp_branch.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Lookups run first, then the form is read and checked field by field, and registerFsp is
        // called only when every check for the current user type passes.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The branch name is taken from the field's current text, so a typed name that
                    // is not in the database simply matches no rows.
                    name_branch = branch.getText().toString();
                    details.open();
                    Cursor bbrn = details.BranchSelectId(name_branch);
                    while (bbrn.moveToNext()) {
                        // getCount gives the total number of matching rows, not a loop counter;
                        // bnk_branch ends up holding the last row's branch code.
                        int_bnk = bbrn.getCount();
                        bnk_branch = bbrn.getString(bbrn.getColumnIndex("branch_code"));
                    }
                    bbrn.close();

                    // Reset before the lookup so that a match from an earlier press cannot satisfy
                    // the "shop found" check.
                    int_brnch = 0;
                    // shp_branch and shop_name are null if nothing was picked. Any exception here
                    // is only logged, and if it occurs after the reset, int_brnch stays 0.
                    Cursor brc = details.ShopBrCode(shp_branch, shop_name);
                    while (brc.moveToNext()) {
                        int_brnch = brc.getCount();
                        shp_brn_code = brc.getString(brc.getColumnIndex("branch_code"));
                    }
                    brc.close();
                    details.close();
                } catch (Exception e) {
                    Log.d("SEND SEND AT ERRORRR", e.toString());
                }
                mail = email.getText().toString();
                fn = first_name.getText().toString();
                ln = last_name.getText().toString();
                id = id_number.getText().toString();
                phone_number = phone.getText().toString();
                mpesa = MobilePesa.getText().toString();
                account_number = bank_account.getText().toString();
                // Computed once before the checks so both user types can use it.
                boolean validMail = emailValidation(mail);
                // user_type is initialised to 1 and the radio listener sets only 1 or 2.
                if (user_type == 0) {
                    Toast toast = Toast.makeText(SignUp.this, "Who are you registering", Toast.LENGTH_LONG);
                    toast.show();
                } else if (user_type == 1) {//FSP
                    // The else-if chain stops at the first empty field, so the user sees one error
                    // at a time, in form order.
                    if (first_name.getText().toString().equals("")) {
                        first_name.setError("This Field is required");
                    } else if (last_name.getText().toString().equals("")) {
                        last_name.setError("This Field is required");
                    } else if (id_number.getText().toString().equals("")) {
                        id_number.setError("This Field is required");
                    } else if (shop.getText().toString().equals("")) {
                        shop.setError("This Field is required");
                    } else if (MobilePesa.getText().toString().equals("")) {
                        MobilePesa.setError("This Field is required");
                    } else if (phone.getText().toString().equals("")) {
                        phone.setError("This Field is required");
                    } else if (email.getText().toString().equals("")) {
                        email.setError("Please enter a valid email address");
                    } else if (!validMail) {
                        email.setError("Please enter a valid email address");
                    } else if (pasword.getText().toString().equals("")) {
                        pasword.setError("This Field is required");
                    } else if (rem_password.getText().toString().equals("")) {
                        rem_password.setError("This Field is required");
                    } else if (int_brnch == 0) {
                        showAlertDialog(SignUp.this, "Shop Not Found",
                                "Please use registered shop and branch!", false);
                        shop.setText("");
                        shop_branch.setText("");
                    } else {
                        pass = pasword.getText().toString();
                        rem_pass = rem_password.getText().toString();
                        // Exact string comparison, so extra spaces or different letter case count
                        // as a mismatch.
                        if (pasword.getText().toString().equals(rem_password.getText().toString())) {
                            // Uses the flag captured in onCreate; registerFsp checks again and
                            // shows a Snackbar if the device is offline at that point.
                            if (isInternetPresent) {
                                registerFsp();
                            } else {
                                showAlertDialog(SignUp.this, "Connection Error",
                                        "Check your Internet connection", false);
                            }
                        } else {
                            Toast toast = Toast.makeText(SignUp.this, "Password mismatch", Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }
                } else if (user_type == 2) {//representative
                    // Representatives have no shop, so the literal "0" is sent for both shop
                    // codes. These values overwrite anything the shop listeners stored.
                    shp_code = "0";
                    shp_brn_code = "0";
                    if (first_name.getText().toString().equals("")) {
                        first_name.setError("This Field is required");
                    } else if (last_name.getText().toString().equals("")) {
                        last_name.setError("This Field is required");
                    } else if (id_number.getText().toString().equals("")) {
                        id_number.setError("This Field is required");
                    } else if (MobilePesa.getText().toString().equals("")) {
                        MobilePesa.setError("This Field is required");
                    } else if (phone.getText().toString().equals("")) {
                        phone.setError("This Field is required");
                    } else if (email.getText().toString().equals("")) {
                        email.setError("Please enter a valid email address");
                    } else if (!validMail) {
                        email.setError("Please enter a valid email address");
                    } else if (pasword.getText().toString().equals("")) {
                        pasword.setError("This Field is required");
                    } else if (rem_password.getText().toString().equals("")) {
                        rem_password.setError("This Field is required");
                    } else {
                        pass = pasword.getText().toString();
                        rem_pass = rem_password.getText().toString();
                        if (pasword.getText().toString().equals(rem_password.getText().toString())) {
                            if (isInternetPresent) {
                                registerFsp();
                            } else {
                                showAlertDialog(SignUp.this, "Connection Error",
                                        "Check your Internet connection", false);
                            }
                        } else {
                            Toast toast = Toast.makeText(SignUp.this, "Password mismatch", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is created lazily in registerFsp, so it can still be null here if nothing
        // was sent.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public boolean emailValidation(String input) {
        boolean m;
        try {
            m = android.util.Patterns.EMAIL_ADDRESS.matcher(input).matches();
        } catch (NullPointerException exception) {
            m = false;
        }
        return m;
    }

    /*** REGISTER FSP METHOD ***/
    public void registerFsp() {
        // Checks the network again at send time, because the value from onCreate may be out of
        // date.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // The dialog cannot be cancelled by the user; each of the two Volley callbacks
            // dismisses it.
            pDialog = ProgressDialog.show(SignUp.this, "", "Signing up...", false, false);
            // POST request whose form body comes from getParams; the response is expected to be a
            // JSON object carrying success and message.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "http://www.203.0.113.98:9000/incentives/et/registerAgent.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException when success is missing or not
                                // numeric, which leads to the Toast below. A success value other
                                // than 0 or 1 shows nothing.
                                success = jsonObject.getInt("success");
                                if (success == 1) {
                                    message = jsonObject.getString("message");
                                    Snackbar
                                            .make(mRootLayout, message, Snackbar.LENGTH_LONG)
                                            .show();

                                } else if (success == 0) {
                                    message = jsonObject.getString("message");
                                    Snackbar
                                            .make(mRootLayout, "Sorry: " + message, Snackbar.LENGTH_LONG)
                                            .show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley failure, whether a timeout, a server error or no
                            // connection, produces the same timeout message.
                            pDialog.dismiss();
                            Snackbar.make(mRootLayout, "Time out, Check your internet connection & try again", Snackbar.LENGTH_LONG).show();
                        }
                    }) {
                // Volley calls this when it builds the request body, so it reads the fields at
                // that moment, not when the request was created.
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Sends user_type as a string, for example "1" for FSM.
                    params.put("user_type", "" + user_type); //1-> FSM & 2-> Representative
                    params.put("first_name", fn);
                    params.put("last_name", ln);
                    params.put("id_number", id);
                    params.put("phone", phone_number);
                    params.put("email", mail);
                    params.put("password", pass);
                    params.put("mpesa", mpesa);
                    params.put("shop", shp_code);
                    params.put("shp_branch", shp_brn_code);
                    // The bank branch and bank name parameters are always sent as the literal "0",
                    // whatever bank was chosen on the form.
                    params.put("bnk_branch", "0");
                    params.put("bnk_name", "0");
                    // bu_pos comes from the business-unit spinner and is sent as category_id; it
                    // is null if the spinner listener never stored a value.
                    params.put("category_id", bu_pos);
                    params.put("account_number", account_number);
                    return params;
                }
            };
            // One queue is created on first use and reused for later sends; onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(SignUp.this);
            }
            requestQueue.add(stringRequest);
        } else {
            Snackbar.make(mRootLayout, "Please check your internet connection", Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Function to display simple Alert Dialog
     *
     * @param context - context the dialog is shown in
     * @param title   - alert dialog title
     * @param message - alert message
     * @param status  - not used
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // Builds a one-button alert in the given context; title and message are shown as passed.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
// Setting OK Button
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.create();
// Showing Alert Message
        alertDialog.show();
    }
}
