/*
 * An activity that takes an email address, checks its format, and POSTs it to a password endpoint,
 * then shows the server's message in a Snackbar. The click handler validates input and
 * connectivity, then calls resetPassword. resetPassword builds a Volley request whose getParams
 * reads the email field when the request is sent. The request queue is created on first use and
 * stopped in onDestroy.
 */
package com.galnelor.lg_et_mobi_build.fsp.main;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import utils.network.internet.ConnectionDetector;

public class ForgotPassword extends AppCompatActivity {
    LinearLayout mRootLayout;
    EditText edt_email;
    Button send;
    String email;
    ConnectionDetector cd;
    int success;
    JSONObject json;
    String message;
    private ProgressDialog pDialog;
    private RequestQueue requestQueue;
    Boolean isInternetPresent = false;
    /**
     * Static, so it is shared by every instance; resetPassword posts the email here.
     */
    private static String url_create_product = "http://203.0.113.10:9000/incentives/ke/mobile/confirm_password.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists from API 21, so older devices keep the default
        // window.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_forgot_password);

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        edt_email = (EditText) findViewById(R.id.edit_email);
        send = (Button) findViewById(R.id.btn_send);
        cd = new ConnectionDetector(this);

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Connectivity is sampled on every click, before validation, and resetPassword
                // checks it again.
                isInternetPresent = cd.isConnectingToInternet();
                email = edt_email.getText().toString();
                boolean isValidEmail = emailValidation(email);

                // An empty string would also fail the pattern; this branch just gives the same
                // error earlier.
                if (email.equals("")) {
                    edt_email.setError("Please enter a valid email address");
                } else if (!isValidEmail) {
                    edt_email.setError("Please enter a valid email address");
                } else if (isInternetPresent) {
                    resetPassword();
                } else {
                    Snackbar.make(mRootLayout, "Please check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Passing null to the matcher throws NullPointerException, which is caught here and turned
     * into false.
     */
    public boolean emailValidation(String email) {
        try {
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            // matches() requires the whole string to fit the pattern, so an address with a
            // trailing space is rejected.
            return pattern.matcher(email).matches();
        } catch (NullPointerException exception) {
            return false;
        }
    }


    public void resetPassword() {
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            // Not cancelable, so it stays up until one of the listeners dismisses it.
            pDialog = ProgressDialog.show(this, "", "Validating...", false, false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url_create_product,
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
                                // Status 1 and status 0 produce the same "Sorry: " Snackbar with
                                // the server's message; any other value shows nothing.
                                if (success == 1) {
                                    Snackbar.make(mRootLayout, "Sorry: " + message, Snackbar.LENGTH_LONG).show();
                                } else if (success == 0) {
                                    Snackbar.make(mRootLayout, "Sorry: " + message, Snackbar.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    // Every Volley failure is reported with this timeout message, whatever its
                    // cause.
                    Snackbar.make(mRootLayout, "Time out, Check your internet connection & try again", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parameters = new HashMap<String, String>();
                    // The server receives the address under the key "edt_email", taken from the
                    // field that the click handler set.
                    parameters.put("edt_email", email);

                    return parameters;
                }
            };

            // Built on first use and then reused, so repeated clicks share one queue until
            // onDestroy stops it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);
        } else {
            Snackbar.make(mRootLayout, "Please check your internet connection", Snackbar.LENGTH_LONG).show();
        }
    }
}
