/*
 * A fragment that collects one device sale, resolves its codes from the local MyDb tables, fetches
 * the model's recommended retail price from the server and posts the finished record. Selections
 * flow in a chain: the business-unit spinner loads categories, a category loads model names, and
 * picking a model looks up its id and starts Getprice. Getprice fills the price, commission and
 * discount spinner, and the discount spinner then sets discounted_price. The send button validates
 * the form by sale type and starts SendRecords. On success, SendRecords opens SecreatCode with the
 * serial. All steps share plain fields, so each task sends whatever the last listener stored.
 */
package com.galnelor.lg_et_mobi_build.fsp.sales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.fsp.main.ForgotPassword;

import database.MyDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.network.internet.ConnectionDetector;
import utils.network.json.JSONP;

/**
 * Fields here are written by view listeners and read later by the inner AsyncTask classes. Values
 * such as model, bu_pos, cat_pos, shp_code and discounted_price therefore reflect the most recent
 * selection, not the text currently typed in a field.
 */
public class SendSalesDetails extends Fragment {

    Button send, forgot_password;
    AutoCompleteTextView edt_model;
    EditText serial, password, distributor_name, fname, lname, id_no, email, phone, edt_sale_rep;

    /**
     * The shop and branch autocompletes sit inside ll_shop_branch, which is shown only for the
     * representative sale type; their picks resolve shp_code and shp_brn_code.
     */
    AutoCompleteTextView edt_shop, edt_shop_branch;
    RadioGroup rbngroup_sale_type;
    LinearLayout ll_shop_branch;

    String ad1, ad2, ad3, ad4, ad5, advert_content1, advert_content2,
            advert_content3, advert_content4, advert_content5;
    /**
     * model starts at "0", the value the model click listener treats as "no id resolved" before it
     * requests a price.
     */
    String sc, sn, shp_code, shp_branch, branch_manager_code, shp_brn_code, shop_code, branch_code, shop_name,
            model = "0", txt_pass;
    /**
     * message is shared by both tasks: Getprice stores the price text in it and SendRecords stores
     * the server reply; its "0" default is also the no-price marker Getprice checks.
     */
    String call, mail, txt_distr, brn, brc, txt_serial, modelName, bc, bu_pos, id_number,
            bn, done, message = "0", f_name, l_name, cat_pos;

    String categorgy_name, category_id, bank_code;
    String model_name, model_id;
    String category_name, amount, brnch_code_bank, brnch_name, bnk_name, bnk_code;
    String brnch_code, bu_name, bu_id, name_branch, discount_given;

    Spinner spn_cat, spn_bu, spn_percentage;
    TextView txt_recommended_retail, txt_commission, txt_discounted_price, txt_additional_commission;
    /**
     * discounted_price is the value posted with the sale; it starts at "0" and is rewritten by the
     * discount spinner and by Getprice.
     */
    String discounted_price = "0", discount = "0", discount_received = "0",
            additional_commission = "0";
    /**
     * Backs spn_percentage with whole percentages as strings; it always holds at least "0" after
     * any reset, so the spinner never has an empty selection.
     */
    ArrayList<String> arr_discounts;

    int int_bnk, int_brnch;
    int countn;

    ArrayAdapter<CharSequence> adp;
    ArrayAdapter<String> adaptern;
    ArrayAdapter<String> adps;
    ArrayAdapter<String> adpsb;

    List<String> list_category;
    ListView list;
    private ProgressDialog pDialog;

    List<String> phone_type;
    List<String> brnList, shopList, shpbrnList;
    String[] spinnerValues;

    ForgotPassword frgpass;
    ConnectionDetector cd;
    MyDb details;
    int count;

    /**
     * parser and json are shared by both tasks, so json always holds the last response received by
     * either one.
     */
    JSONP parser = new JSONP();
    JSONObject json;
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    JSONArray products, j = null;
    List<String> bankList;

    LinearLayout ln_insurance_layout;

    LinearLayout ln_bank_layout;

    // sales and price endpoints
    private static String url_create_product = "http://203.0.113.10:9000/incentives/et/sales.php";
    /**
     * Getprice posts the model id to url_price, while SendRecords posts the whole sale to
     * url_create_product.
     */
    private static String url_price = "http://203.0.113.10:9000/incentives/et/getprice.php";

    CheckBox chk_financing, chk_insurance;
    ArrayAdapter<String> Adpcatergories;
    ArrayAdapter<String> bank_adapter;
    ArrayList<HashMap<String, String>> catList;
    ArrayList<HashMap<String, String>> buList;
    AutoCompleteTextView bank_name, branch, insurance_name, insurance_branch;

    /**
     * 0 means no sale type chosen yet, 1 field sales man, 2 sales representative; set by the radio
     * group and read both by send validation and by Getprice's commission calculation.
     */
    int user_type = 0;

    /**
     * Keys for the SimpleAdapter row maps; the id keys are bound to R.id.pid, and the spinner
     * listeners read that TextView back to recover the selected id.
     */
    private static final String TAG_NAME = "cat_name";
    private static final String TAG_PID = "cat_id";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_BUTITLE = "bu_name";
    private static final String TAG_BUID = "bu_id";
    private static final String TAG_BCODE = "bank_code";
    private static final String TAG_BNAME = "bank_name";

    LinearLayout mRootLayout;

    //received data
    String recommended_retail_price = "No Model selected";
    /**
     * Placeholder text until Getprice runs; Getprice then stores the computed commission here as a
     * decimal string.
     */
    String commission = "No Model selected";
    /**
     * get_financing is posted with the sale as its decimal text, for example "0".
     */
    int get_financing = 0, get_insurance = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_send_sales_details, container, false);

        mRootLayout = (LinearLayout) v.findViewById(R.id.root_layout);
        details = new MyDb(getActivity());
        shopList = new ArrayList<String>();
        shpbrnList = new ArrayList<String>();

        frgpass = new ForgotPassword();
        cd = new ConnectionDetector(getActivity());
        details = new MyDb(getActivity());
        list_category = new ArrayList<String>();
        catList = new ArrayList<HashMap<String, String>>();
        buList = new ArrayList<HashMap<String, String>>();
        phone_type = new ArrayList<String>();
        arr_discounts = new ArrayList<String>();

        edt_model = (AutoCompleteTextView) v.findViewById(R.id.edt_models);
        serial = (EditText) v.findViewById(R.id.edit_serial);
        password = (EditText) v.findViewById(R.id.edit_password);
        forgot_password = (Button) v.findViewById(R.id.btn_forgot_password);
        // Opens the ForgotPassword activity; the typed form is left untouched.
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgotPassword.class));
            }
        });
        spn_cat = (Spinner) v.findViewById(R.id.spn_category);
        spn_bu = (Spinner) v.findViewById(R.id.spn_bu);
        send = (Button) v.findViewById(R.id.btn_send);
        fname = (EditText) v.findViewById(R.id.edit_fname);
        lname = (EditText) v.findViewById(R.id.edit_lname);
        id_no = (EditText) v.findViewById(R.id.edit_id_no);
        email = (EditText) v.findViewById(R.id.edit_email);
        phone = (EditText) v.findViewById(R.id.edit_phone);
        distributor_name = (EditText) v.findViewById(R.id.edit_name);
        edt_sale_rep = (EditText) v.findViewById(R.id.edit_saler_fsm_code);
        rbngroup_sale_type = (RadioGroup) v.findViewById(R.id.rbngroup_sale_type);
        ll_shop_branch = (LinearLayout) v.findViewById(R.id.ll_shop_code);
        edt_shop = (AutoCompleteTextView) v.findViewById(R.id.edit_shop_code);
        edt_shop_branch = (AutoCompleteTextView) v.findViewById(R.id.edit_shop_branch_code);
        spn_percentage = (Spinner) v.findViewById(R.id.spn_percentage);
        txt_recommended_retail = (TextView) v.findViewById(R.id.txt_rrp);
        txt_commission = (TextView) v.findViewById(R.id.txt_commission);
        txt_discounted_price = (TextView) v.findViewById(R.id.txt_disc_rrp);
        txt_additional_commission = (TextView) v.findViewById(R.id.txt_additional_commission);
        // The discount spinner is seeded with a single "0" so it has a selection before any price
        // is known; that choice copies recommended_retail_price unchanged into discounted_price.
        txt_additional_commission.setText("0");
        arr_discounts.add("0");
        spn_percentage.setAdapter(new ArrayAdapter(getActivity(), R.layout.discount_customspinner, arr_discounts));

        // Every database read in this class follows the same open, query, iterate, close, close
        // sequence, so no cursor or connection stays open between listener calls.
        details.open();
        Cursor cs = details.SelectShop();
        while (cs.moveToNext()) {
            sn = cs.getString(cs.getColumnIndex("shop_name"));
            shopList.add(sn);
        }
        cs.close();
        details.close();
        //set adapter to shop field
        adps = new ArrayAdapter<String>(getActivity(), R.layout.customespinner, shopList);
        edt_shop.setAdapter(adps);

        // Choosing a shop stores shop_name and reloads the branch suggestions for it; the branch
        // lookup below needs both names.
        edt_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                shop_name = parent.getItemAtPosition(position).toString();

                // Cleared first so branches of a previously chosen shop are not mixed into the new
                // list.
                shpbrnList.clear();
                details.open();
                Cursor bbn = details.ShopBranch(shop_name);
                while (bbn.moveToNext()) {
                    sc = bbn.getString(bbn.getColumnIndex("shop_branch_name"));
                    shpbrnList.add(sc);
                }
                bbn.close();
                details.close();
                //set branch adapter
                adpsb = new ArrayAdapter<String>(getActivity(), R.layout.customespinner, shpbrnList);
                edt_shop_branch.setAdapter(adpsb);
            }
        });

        // Choosing a branch resolves shp_code and shp_brn_code from both names. If several rows
        // match, the last row wins; if none match, the fields keep their earlier values, possibly
        // null, which the send handler checks.
        edt_shop_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                shp_branch = parent.getItemAtPosition(position).toString();

                details.open();
                Cursor brc = details.ShopBrCode(shp_branch, shop_name);
                while (brc.moveToNext()) {
                    shp_code = brc.getString(brc.getColumnIndex("shop_code"));
                    shp_brn_code = brc.getString(brc.getColumnIndex("branch_code"));
                }
                brc.close();
                details.close();
            }
        });

        // The sale type decides which identity fields are visible and which branch of the send
        // validation runs.
        rbngroup_sale_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {

                switch (id) {
                    // Field sales man: distributor name and code are shown, and shop/branch entry
                    // is hidden because the codes are sent as "0".
                    case R.id.rbn_send_fsm:
                        user_type = 1;
                        distributor_name.setVisibility(View.VISIBLE);
                        edt_sale_rep.setVisibility(View.VISIBLE);
                        ll_shop_branch.setVisibility(View.GONE);
                        break;
                    // Representative: no distributor name is needed, but a registered shop and
                    // branch must be chosen.
                    case R.id.rbn_send_representative:
                        user_type = 2;
                        distributor_name.setVisibility(View.GONE);
                        edt_sale_rep.setVisibility(View.VISIBLE);
                        ll_shop_branch.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Converts the chosen percentage into discounted_price from the current
        // recommended_retail_price.
        spn_percentage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                String discount_selected = arr_discounts.get(position);
                // The "0" entry copies the price text as is, so no parsing happens while the price
                // is still placeholder text.
                if (discount_selected.equals("0")) {
                    txt_discounted_price.setText(recommended_retail_price + " Birr");
                    discounted_price = recommended_retail_price;
                } else {
                    // Example: RRP "12000" with discount "5" gives 12000 * (95 / 100) = 11400.0,
                    // shown as "11400.0 Birr" and stored as "11400.0". Non-zero entries exist only
                    // after Getprice loaded a numeric price.
                    double d = Double.parseDouble(discount_selected);
                    double a = Double.parseDouble(recommended_retail_price);
                    double c = a * ((100 - d) / 100);
                    txt_discounted_price.setText(c + " Birr");
                    discounted_price = c + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // With nothing selected, the last computed discounted price is redisplayed.
                txt_discounted_price.setText(discounted_price + " Birr");
            }
        });

        // Validates the form, checks connectivity, then branches on user_type before starting
        // SendRecords.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // get Internet status
                isInternetPresent = cd.isConnectingToInternet();

                // Read EditText dat
                txt_serial = serial.getText().toString();
                txt_pass = password.getText().toString();

                f_name = fname.getText().toString();
                l_name = lname.getText().toString();
                id_number = id_no.getText().toString();
                mail = email.getText().toString();
                call = phone.getText().toString();
                // Computed before the checks so the email rule can sit in the middle of the chain.
                boolean validMail = emailValidation(mail);

                // The chain stops at the first failure, so each tap marks only one field; the
                // order of these tests is the order in which errors appear.
                if (f_name.equals("")) {
                    fname.setError("This Field is required");
                } else if (edt_model.getText().toString().equals("")) {
                    edt_model.setError("This Field is required");
                }  else if (l_name.equals("")) {
                    lname.setError("This Field is required");
                } else if (id_number.equals("")) {
                    id_no.setError("This Field is required");
                } else if (mail.equals("")) {
                    email.setError("This Field is required");
                } else if (!validMail) {
                    email.setError("Please enter a valid email address");
                } else if (call.equals("")) {
                    phone.setError("This Field is required");
                } else if (serial.getText().toString().equals("")) {
                    serial.setError("This Field is required");
                } else if (password.getText().toString().equals("")) {
                    password.setError("This Field is required");
                } else if (!edt_model.getText().toString().equals(modelName)) {
                    Toast.makeText(getActivity(), "Please use available models", Toast.LENGTH_SHORT).show();
                } else {
                    // Read EditText dat
                    txt_distr = distributor_name.getText().toString();
                    txt_serial = serial.getText().toString();
                    txt_pass = password.getText().toString();

                    // Connectivity is tested before the sale-type checks, so an offline user sees
                    // only the connection dialog.
                    if (isInternetPresent) {
                        if (user_type == 2) { //if user chose sales representative
                            // Null or empty codes mean no branch pick resolved a row; the shop
                            // fields are cleared so the user must pick again from the lists.
                            if (shp_brn_code == null || shp_code == null
                                    || shp_brn_code.equals("") || shp_code.equals("")) { //if shop or branch is not found
                                showAlertDialog2(getActivity(), "Shop Not Found", "Please use registed shop and branch!", false);
                                edt_shop.setText("");
                                edt_shop_branch.setText("");
                            } else {

                                if (edt_sale_rep.getText().toString().equals("")) { //if sales representative code is missing
                                    edt_sale_rep.setError("This Field is required");
                                } else { //send form result
                                    // A representative has no distributor name, so "0" is posted
                                    // in the name parameter.
                                    txt_distr = "0";
                                    branch_manager_code = edt_sale_rep.getText().toString();
                                    new SendRecords().execute();
                                }
                            }
                        } else if (user_type == 1) { //if user choose  field sales man
                            if (distributor_name.getText().toString().equals("")) { //if distributor name is missing
                                distributor_name.setError("This Field is required");
                            } else if (edt_sale_rep.getText().toString().equals("")) { //if field sales man code is missing
                                edt_sale_rep.setError("This Field is required");
                            } else {
                                // For a field sales man the shop and branch codes are forced to
                                // "0", overwriting any earlier representative picks.
                                branch_manager_code = edt_sale_rep.getText().toString();
                                shp_code = "0";
                                shp_brn_code = "0";
                                shop_code = "0";
                                branch_code = "0";
                                new SendRecords().execute();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please choose FSM or Representative", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Offline submissions are not queued; the form stays filled for a later
                        // retry.
                        showAlertCustomDialog();
                    }
                }
            }
        });

        // Loads every business unit into buList as id/title maps for spn_bu.
        details.open();
        Cursor cb = details.BuGet();
        while (cb.moveToNext()) {
            bu_id = cb.getString(cb.getColumnIndex("cat_bu_id"));
            bu_name = cb.getString(cb.getColumnIndex("bu_title"));

            HashMap<String, String> map = new HashMap<String, String>();

            map.put(TAG_BUID, bu_id);
            map.put(TAG_BUTITLE, bu_name);
            buList.add(map);
        }
        cb.close();
        details.close();

        // R.id.pid receives the unit id and R.id.name its title, so the selected row's view
        // carries the id.
        SpinnerAdapter adpbu = new SimpleAdapter(getActivity(), buList,
                R.layout.list_item, new String[]{TAG_BUID,
                TAG_BUTITLE}, new int[]{R.id.pid, R.id.name});
        // updating spinner
        spn_bu.setAdapter(adpbu);

        //set spinner listener
        spn_bu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Selecting a unit reads its id from the row view, loads that unit's categories and
            // installs a new adapter on spn_cat, which in turn drives the category listener and
            // the model list. Any exception leaves the method silently.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v,
                                       int position, long arg3) {
                // Cleared first so the new adapter lists only this unit's categories.
                catList.clear();
                try {
                    // bu_pos is later posted as category_id and saved by the Save button of
                    // showAlertDialog.
                    bu_pos = ((TextView) v.findViewById(R.id.pid)).getText()
                            .toString();

                    details.open();
                    Cursor c = details.getCatByBu(bu_pos);
                    while (c.moveToNext()) {
                        categorgy_name = c.getString(c.getColumnIndex("cat_title"));
                        category_id = c.getString(c.getColumnIndex("cat_id"));

                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put(TAG_NAME, categorgy_name);
                        map.put(TAG_PID, category_id);

                        catList.add(map);
                    }
                    c.close();
                    details.close();

                    SpinnerAdapter adapter = new SimpleAdapter(getActivity(),
                            catList, R.layout.list_item, new String[]{TAG_PID,
                            TAG_NAME}, new int[]{R.id.pid, R.id.name});
                    // updating spinner
                    spn_cat.setAdapter(adapter);

                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Selecting a category stores its id in cat_pos, posted as sub_category_id, and replaces
        // the model suggestions with that category's model names.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long arg3) {

                // Cleared so models from the previous category do not remain as suggestions.
                phone_type.clear();
                cat_pos = ((TextView) v.findViewById(R.id.pid)).getText()
                        .toString();

                details.open();
                Cursor mc = details.GetModels(cat_pos);
                while (mc.moveToNext()) {
                    model_name = mc.getString(mc.getColumnIndex("mod_title"));
                    phone_type.add(model_name);
                }
                mc.close();
                details.close();
                //set adapter to model field
                adaptern = new ArrayAdapter<String>(getActivity(),
                        R.layout.customespinner,
                        phone_type);
                edt_model.setAdapter(adaptern);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getActivity(), "No Category selected", Toast.LENGTH_SHORT).show();
            }
        });
        //get model id from model name
        edt_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picking a model stores modelName for the send check, resolves its id into model and,
            // when online, requests the price.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modelName = parent.getItemAtPosition(position).toString();

                details.open();
                Cursor ct = details.GetModeCode(modelName);
                while (ct.moveToNext()) {
                    // If several rows match, the last id wins; if none match, model keeps its
                    // previous value.
                    model = ct.getString(ct.getColumnIndex("mod_id"));
                }
                ct.close();
                details.close();

                // "0" here means no id has been resolved yet, so no price request is made.
                if (model.equals("0")) {
                    Toast.makeText(getActivity(), "Please use available models", Toast.LENGTH_SHORT).show();
                } else {
                    // get Internet status
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        new Getprice().execute();
                    } else {
                        // The model stays selected offline, but price, commission and discount
                        // options are not refreshed.
                        showAlertDialog2(getActivity(), "Connection Error", "No active internet connection to get the RRP.", false);
                    }
                }
            }
        });
        return v;
    }

    /**
     * email validation method
     */
    public boolean emailValidation(String email) {
        // The result stays false when the matcher throws on null input, so null counts as an
        // invalid address.
        boolean flag = false;
        try {
            flag = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } catch (NullPointerException e) {

        }
        return flag;
    }

    /**
     * Function to display simple Alert Dialog
     *
     * @param context    - application context
     * @param title      - alert dialog title
     * @param message    - alert message
     * @param status     - unused
     */
    public void showAlertDialog2(Context context, String title, String message,
                                 Boolean status) {
        // The status argument is ignored; the only button closes the dialog and does nothing else.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                context);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Showing Alert Message

        alertDialog.create();
        alertDialog.show();
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {

        // Offers to keep a failed sale locally or resend it; Save writes the current form with the
        // last selected ids to insert_violations.
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        alertbox.setTitle(title);
        alertbox.setMessage(message);
        alertbox.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                //get inputs from edits
                txt_distr = distributor_name.getText().toString();
                txt_serial = serial.getText().toString();
                txt_pass = password.getText().toString();

                f_name = fname.getText().toString();
                l_name = lname.getText().toString();
                id_number = id_no.getText().toString();
                mail = email.getText().toString();
                call = phone.getText().toString();
                details.open();
                details.insert_violations(bu_pos, model, txt_serial,
                        txt_distr, txt_pass, f_name, l_name, id_number, mail, call, cat_pos);
                details.close();
            }
        });
        alertbox.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Retry resends from the shared fields without running the send handler's
                // validation again.
                new SendRecords().execute();
            }
        }).show();
    }

    public void showAlertCustomDialog() {
        // A dialog with no title and a transparent window, so dialog_layout supplies its own
        // frame; touching outside does not close it, only the cancel button does.
        final android.app.Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_layout, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        // The typeface is loaded from assets each time the dialog is built.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/comfortaa.ttf");
        txtTitle.setTypeface(face);
        txtTitle.setText("Connection Error");
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_dialog_message);
        ImageView img_dialog_icon = (ImageView) dialog.findViewById(R.id.img_dialog_icon);
        img_dialog_icon.setImageResource(R.drawable.img);
        txtMessage.setText("Internet connection error, kindly activate your internet now.");

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Background Async Task to
     * send form results from sales representative
     */
    public class SendRecords extends AsyncTask<String, String, String> {
        /**
         * Starts at 0, so any path that never reads a success value ends in the failure branch of
         * onPostExecute.
         */
        int success = 0;

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is a shared field; Getprice writes the same field, so it refers to whichever
            // dialog was created last.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Sending...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Sending sales record
         */
        @Override
        protected String doInBackground(String... args) {
            pDialog.dismiss();
            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Parameter names are the server's field names; for a field sales man both shop codes
            // are "0".
            params.add(new BasicNameValuePair("shop_code", shp_code));
            params.add(new BasicNameValuePair("branch_code", shp_brn_code));
            params.add(new BasicNameValuePair("branch_manager", branch_manager_code));
            params.add(new BasicNameValuePair("name", txt_distr));
            params.add(new BasicNameValuePair("category_id", bu_pos));
            Log.d("category_id", bu_pos);
            params.add(new BasicNameValuePair("model_id", model));
            Log.d("model", model);
            params.add(new BasicNameValuePair("serial", txt_serial));
            params.add(new BasicNameValuePair("password", txt_pass));
            params.add(new BasicNameValuePair("sub_category_id", cat_pos));
            Log.d("sub_category_id", cat_pos);
            params.add(new BasicNameValuePair("fname", f_name));
            params.add(new BasicNameValuePair("lname", l_name));
            params.add(new BasicNameValuePair("id_no", id_number));
            params.add(new BasicNameValuePair("mail", mail));
            params.add(new BasicNameValuePair("phone", call));
            params.add(new BasicNameValuePair("discounted_price", discounted_price));
            Log.d("discounted_price", discounted_price);
            params.add(new BasicNameValuePair("get_financing", get_financing + ""));
            Log.d("get_financing", get_financing + "");

            // sending data through http request
            try {
                // The server replies with JSON whose success value selects the outcome below.
                json = parser.makeHttpRequest(url_create_product, "POST", params);
                // check json success tag
                success = json.getInt(TAG_SUCCESS);

                // Both 1 and 0 take the server's message text; any other value or any exception
                // yields the connection-failure text.
                if (success == 1) {
                    message = json.getString("message");
                } else if (success == 0) {
                    message = json.getString("message");
                } else {
                    message = "No Intenet Connection";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SEND RECORD", e.toString());
                message = "No Intenet Connection";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // On success the form is cleared so the next sale starts empty, while the category,
            // model and shop selections are kept.
            if (success == 1) {
                // The serial is captured before its field is cleared so it can be handed to
                // SecreatCode.
                txt_serial = serial.getText().toString();
                serial.setText("");
                password.setText("");
                fname.setText("");
                lname.setText("");
                id_no.setText("");
                email.setText("");
                phone.setText("");

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                        alertbox.setTitle("Sales Response");
                        alertbox.setMessage(message);

                        alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Only the OK tap moves on to SecreatCode, carrying the sold
                                // serial in the "serial" extra.
                                startActivity(new Intent(getActivity(), SecreatCode.class).putExtra("serial", txt_serial));
                            }
                        }).show();
                    }
                });
            } else {
                // On failure the form is left filled so the user can correct it and resend.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                        alertbox.setTitle("Sales Response");
                        alertbox.setMessage(message);

                        alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        }).show();
                    }
                });
            }
        }
    }

    /**
     * Background Async Task to fetch the recommended retail price
     * of the selected model
     */
    public class Getprice extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         */
        @Override
        protected void onPreExecute() {
            // Price state is reset before the request so a previous model's price and discount
            // range are not offered while this one loads.
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Retrieving Recommended\nRetail Price...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            recommended_retail_price = "0";
            discounted_price = "0";
            arr_discounts.clear();
            // The spinner again holds only "0" until a response supplies the allowed range.
            arr_discounts.add("0");
            spn_percentage.setAdapter(new ArrayAdapter(getActivity(), R.layout.discount_customspinner, arr_discounts));
        }

        /**
         * Requesting the price
         */
        @Override
        protected String doInBackground(String... args) {

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Only the model id is posted; the price does not depend on shop or sale type.
            params.add(new BasicNameValuePair("model_id", model));

            // sending data through http request
            try {
                json = parser.makeHttpRequest(url_price, "POST", params);
                // check json success tag
                int success = json.getInt(TAG_SUCCESS);

                // With success 1, message carries the price, discount the highest allowed
                // percentage and additional_commission the bonus; without a message key, all three
                // keep earlier values.
                if (success == 1) {
                    done = "true";
                    if (json.has("message")) {
                        message = json.getString("message");
                        discount = json.getString("discount");
                        additional_commission = json.getString("additional_commission");
                    }
                } else if (success == 0) {
                    done = "false";
                    if (json.has("message")) {
                        message = json.getString("message");
                    }
                } else {
                    done = "false";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SEND RECORD", e.toString());
                // A failed request or parse reuses the offline wording for the dialog shown in
                // onPostExecute.
                done = "false";
                message = "No active internet connection to get the RRP.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (done == "true") {
                // The additional commission is shown in every successful case, including the
                // no-price case.
                txt_additional_commission.setText(additional_commission + " Birr");
                // A price of "0" means the model has no price; discounted_price becomes "0"
                // because onPreExecute reset recommended_retail_price.
                if (message.equals("0")) {
                    //notify/dialog
                    showAlertDialog2(getActivity(), "No Price", "This model has no price at the moment kindly contact system admin.", true);
                    txt_recommended_retail.setText("0 Birr");
                    txt_commission.setText("0 Birr");
                    discounted_price = recommended_retail_price;
                    txt_discounted_price.setText(discounted_price + " Birr");
                } else if (discount.equals("0")) {
                    //notify/dialog
                    showAlertDialog2(getActivity(), "No Discount", "Kindly note that this product has no discount.", true);
                    recommended_retail_price = message;
                    discount_received = message;
                    txt_recommended_retail.setText(recommended_retail_price + " Birr");
                    discounted_price = recommended_retail_price;
                    txt_discounted_price.setText(discounted_price + " Birr");
                } else {
                    // Full case: store the price, compute commission and rebuild the discount
                    // range.
                    spinnerValues = null;

                    recommended_retail_price = message;
                    discounted_price = recommended_retail_price;
                    double commission;
                    // Example: price "10000" gives a commission of 10000 * 0.006 * 0.7 = 42.0 for
                    // a field sales man, 60.0 for a representative and 0.0 with no type chosen.
                    // The value uses user_type at fetch time and is not recomputed if the type
                    // changes later.
                    double a = Integer.parseInt(recommended_retail_price);
                    if (user_type == 1) {
                        commission = a * 0.006 * 0.7;
                    } else if (user_type == 2) {
                        commission = a * 0.006;
                    } else {
                        commission = 0.0;
                    }
                    // The local variable named commission hides the field, so the outer instance
                    // is named to store the string.
                    SendSalesDetails.this.commission = commission + "";
                    txt_commission.setText(SendSalesDetails.this.commission + " Birr");
                    discount_received = message;
                    txt_recommended_retail.setText(recommended_retail_price + " Birr");
                    // Example: discount "5" fills the list with "0" through "5", six entries, so
                    // any whole percentage up to the limit can be picked.
                    int disc = Integer.parseInt(discount);
                    arr_discounts.clear();
                    for (int x = 0; x <= disc; x++) {
                        arr_discounts.add(x + "");

                    }
                    // A new adapter is installed so the spinner shows the rebuilt list; its
                    // selection then sets discounted_price through the listener above.
                    spn_percentage.setAdapter(new ArrayAdapter(getActivity(), R.layout.discount_customspinner, arr_discounts));
                }
            } else {
                // When done is not "true", the stored message is shown and the price fields keep
                // the reset values from onPreExecute.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                        alertbox.setTitle("Sales Response");
                        alertbox.setMessage(message);

                        alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        }).show();
                    }
                });
            }
        }
    }
}
