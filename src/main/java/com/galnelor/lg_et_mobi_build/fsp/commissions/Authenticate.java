/*
 * A dialog that asks for a password and checks it with the server before showing commission
 * details. onCreateView first reads the salesperson code from the local MyDb user table. The OK
 * click then calls getCommission, which POSTs that code and the typed password through Volley. On
 * a success response, the returned figures are packed into a Bundle and the main_content container
 * is replaced with a Commissions fragment. The code and password live in fields because getParams
 * reads them later, when Volley sends the request.
 */
package com.galnelor.lg_et_mobi_build.fsp.commissions;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.network.internet.ConnectionDetector;

public class Authenticate extends DialogFragment {
    LinearLayout mRootLayout;
    EditText editTextPassword;
    AppCompatButton btn_cancel, btn_okay;
    ConnectionDetector cd;
    MyDb details;
    /**
     * count receives the cursor's total row count, and success receives the server's status flag
     * from the last response.
     */
    int success,count;
    String salesperson_code;
    String message,total_paid,weekly_earning,full_names,mobile_money_number,add_commission,date_registered,authorise_password;
    /**
     * Both amounts stay 0.00 until a success response overwrites them.
     */
    Double txt_commission =0.00;
    Double full_amount= 0.00;

    /**
     * Created per request and not cancelable, so only the response or error listener closes it.
     */
    private ProgressDialog pDialog;
    /**
     * Created lazily on the first request and reused for later clicks; onDestroy stops it.
     */
    private RequestQueue requestQueue;
    Boolean isInternetPresent = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_authenticate, container, false);
        mRootLayout = (LinearLayout) v.findViewById(R.id.root_layout);

        cd = new ConnectionDetector(getActivity());
        details = new MyDb(getActivity());
        btn_cancel = (AppCompatButton) v.findViewById(R.id.btn_cancel);
        btn_okay = (AppCompatButton) v.findViewById(R.id.btn_okay);

        editTextPassword = (EditText) v.findViewById(R.id.editTextPassword);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // The database is opened only for this query and closed after the cursor. Each loop pass
        // overwrites salesperson_code, so if there are several user rows the last one wins. With
        // no rows the code stays null, and getParams then puts null under "name".
        details.open();
        Cursor cursor = details.userget();
        while (cursor.moveToNext()) {
            count = cursor.getCount();
            salesperson_code = cursor.getString(cursor.getColumnIndex("user_salesperson_code"));
        }
        cursor.close();
        details.close();
        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The password is copied into a field here because the request body is built later, on
            // the queue.
            authorise_password = editTextPassword.getText().toString();

            isInternetPresent = cd.isConnectingToInternet();

            // Only an empty string is rejected, so a password made of spaces passes through to the
            // server.
            if (authorise_password.equals("")) {
                editTextPassword.setError("Field required");

            } else if (isInternetPresent) {
                // getCommission repeats the connectivity check itself, so it also guards any other
                // caller.
                getCommission();
            } else {
                Snackbar.make(mRootLayout, "Please check your internet connection", Snackbar.LENGTH_LONG).show();
            }
            }
        });
        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, which is why
        // this happens in onCreateDialog and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog, so
        // the window is only resized in dialog mode.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null if the user never pressed OK with a password while online.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public void getCommission(){
        isInternetPresent = cd.isConnectingToInternet();
        String URL = "http://203.0.113.10:9000/incentives/et/commision.php";

        if (isInternetPresent) {
            // Arguments are title, message, indeterminate=false and cancelable=false, so back
            // presses cannot dismiss it while the request is running.
            pDialog = ProgressDialog.show(getActivity(), "", "Authorizing...", false, false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            pDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing "success" or "message" key throws JSONException, which
                                // ends in the Toast below.
                                success = jsonObject.getInt("success");
                                message = jsonObject.getString("message");
                                // Only 1 and 0 are handled; any other status dismisses the
                                // progress dialog silently.
                                if (success == 1) {
                                    txt_commission = jsonObject.getDouble("sundry_commission");
                                    full_amount = jsonObject.getDouble("full_amount");
                                    full_names = jsonObject.getString("full_names");
                                    date_registered = jsonObject.getString("date_registered");
                                    mobile_money_number = jsonObject.getString("mobile_money_number");
                                    add_commission = jsonObject.getString("additional_commission");

                                    // These keys must match what Commissions reads: "commission",
                                    // "cod", "additional_commission", "full_names" and
                                    // "date_registered".
                                    Bundle arg = new Bundle();
                                    arg.putDouble("commission", txt_commission);
                                    arg.putDouble("full_amount",full_amount);
                                    arg.putString("cod",salesperson_code);
                                    arg.putString("additional_commission",add_commission);

                                    arg.putString("full_names",full_names);
                                    arg.putString("date_registered",date_registered);
                                    arg.putString("mobile_money_number",mobile_money_number);
                                    final Commissions comm = new Commissions();
                                    comm.setArguments(arg);
                                    // The dialog is dismissed before the transaction so it does
                                    // not sit over the new fragment.
                                    getDialog().dismiss();
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    // The empty back-stack name still records the transaction, so
                                    // Back returns to the previous content of main_content.
                                    fragmentManager.beginTransaction().replace(R.id.main_content, comm).addToBackStack("").commit();
                                } else if (success == 0) {
                                    Snackbar.make(mRootLayout, "Sorry: " + message, Snackbar.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    // Every Volley error, whether a timeout, an HTTP error or no connection, gets
                    // this same message.
                    Snackbar.make(mRootLayout, "Time out, Check your internet connection & try again", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the POST body, so the values are whatever
                    // the fields hold at send time.
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("name", salesperson_code);
                    parameters.put("password", authorise_password);
                    return parameters;
                }
            };

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            requestQueue.add(stringRequest);

        } else {
            Snackbar.make(mRootLayout, "Please check your internet connection", Snackbar.LENGTH_LONG).show();
        }
    }
}
