/*
 * Collects a code typed by the user, posts it with the serial from the launching intent to a
 * remote endpoint on a background task, and shows the server's reply in a dialog. onCreate wires
 * the send button to start a SendRecords task. SendRecords shows a progress dialog in
 * onPreExecute, writes the shared fields done and message in doInBackground, and reads them in
 * onPostExecute after dismissing that dialog. The back key is consumed and only leads back to
 * MainActivity after two presses and a confirming dialog.
 */
package com.galnelor.lg_et_mobi_build.fsp.sales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galnelor.lg_et_mobi_build.R;
import com.galnelor.lg_et_mobi_build.fsp.main.MainActivity;

import database.MyDb;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.network.json.JSONP;

public class SecreatCode extends Activity {
	FrameLayout touchInterceptor;
	MyDb details;
	Button send;
	EditText code;
	/**
	 * message starts as the network-failure text, so a failure reply without its own "message" key
	 * still shows a readable dialog.
	 */
	String serial, secreat,done,message="Failed, network error. Please try again later.";
	JSONObject json;
	JSONP parser = new JSONP();
	/**
	 * Counts back presses; only the Cancel button of the closing dialog resets it to 0.
	 */
	int clickTimes;
	private static String url_create_product = "http://203.0.113.10:9000/incentives/et/security_code.php";
	private static final String TAG_SUCCESS = "success";
	private ProgressDialog pDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		touchInterceptor = new FrameLayout(this);
		touchInterceptor.setClickable(true); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
		                     WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Close if the activity was brought to the front again
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			// Asks the window to report touches outside its bounds; together with
			// FLAG_NOT_TOUCH_MODAL, touches outside pass to windows behind.
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			setContentView(R.layout.secreat_code);
			// Serial passed in by the previous screen
		Bundle	extras = getIntent().getExtras();
		 // The serial is kept in a field because doInBackground reads it later on another thread.
		 serial = extras.getString("serial");
			
		 code=(EditText)findViewById(R.id.edit_secreat_code);
		send = (Button) findViewById(R.id.btn_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			// The typed text is copied to secreat before the empty check, so the background task
			// posts what was entered at click time.
			secreat=code.getText().toString();
				if (code.getText().toString().equals("")) {
					code.setError("This Field is required");
				} else {

					// Every click with non-empty text starts a new task; nothing blocks a second
					// send while one is running.
					new SendRecords().execute();					

				}
			}
			});

		}
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {      
       
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	clickTimes++;
        	// Trace: the first press shows a toast, the second builds the dialog, and a third or
        	// later press matches no case and does nothing until Cancel sets the count back to 0.
        	switch (clickTimes) {
			case 1:
				Toast.makeText(SecreatCode.this, "Click again to close the this window", Toast.LENGTH_LONG).show();
				break;
				
			case 2:
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
				alertbox.setTitle("Closing Window");
				alertbox.setMessage("If you close this window you will not be able to open it again until next sale");
				alertbox.setPositiveButton("Close it",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Intent i = new Intent(SecreatCode.this, MainActivity.class);
								startActivity(i);
							}
						
						});
				alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						clickTimes = 0;
					}
				}).show();

				break;
			}
       
        }
        // Returns true for every back press, so the activity is never closed by the back key
        // itself.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Passes its outcome through the outer fields done and message, not through the task result.
	 */
	public class SendRecords extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SecreatCode.this);
			pDialog.setMessage("Sending...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(final String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("secreat",
					secreat));
			params.add(new BasicNameValuePair("serial", serial));
			Log.d("serial", serial);
			try {

				// getting JSON Object
				json = parser.makeHttpRequest(url_create_product, "POST",
						params);
				// check for success tag
				int success = json.getInt(TAG_SUCCESS);

				// success 1 sets done to "true", success 0 sets "false", and both take the
				// server's "message" if present. Any other value sets "false" and keeps whatever
				// message was already stored.
				if (success == 1) {
					
					done="true";
					if (json.has("message")) {
						message = json.getString("message");
					}
				
				} else if (success == 0) {
					
					done="false";

					if (json.has("message")) {
						message = json.getString("message");
					}
				} 
				else {
					done="false";
					
				}

			} catch (Exception e) {
				// Any exception, such as a missing "success" key or a failed request, lands here
				// and resets message to the network-failure text.
				e.printStackTrace();
				Log.d("SEND RECORD", e.toString());
				done="false";
				message="Failed, network error. Please try again later.";
			}			

			// The result is always null; onPostExecute relies only on done and message.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			pDialog.dismiss();
							
			// On success, Ok opens MainActivity. On failure, Ok only closes the dialog, so the
			// user can edit the code and send again.
			if (done =="true") {
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(SecreatCode.this);
				alertbox.setTitle("Sales Response");
				alertbox.setMessage(message);
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Intent i = new Intent(SecreatCode.this, MainActivity.class);
								startActivity(i);
							}
						}).show();
				
			} else if (done =="false") {
				
			AlertDialog.Builder alertbox = new AlertDialog.Builder(SecreatCode.this);
			alertbox.setTitle("Sales Response");
			alertbox.setMessage(message);
			alertbox.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).show();
			
		

			} 
			}
	}
}
