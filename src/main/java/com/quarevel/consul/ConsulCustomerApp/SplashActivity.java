/*
 * Splash screen that checks connectivity before the app starts. When online, ProgressTask fills
 * the bar and then sends the key to the validation service. On a successful reply, the returned
 * URL becomes the service base URL and MainActivity opens. When offline, a red status and an error
 * dialog appear, and the dialog's OK ends the process.
 */
package com.quarevel.consul.ConsulCustomerApp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarevel.consul.ConsulCustomerApp.utils.AccountUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends BaseActivity {
    private ProgressBar progress;
    private TextView tv;
    private Boolean isConnected = false;

    /**
     * Shadows BaseActivity.KEY; onPostExecute sends this value.
     */
    public static final String KEY = "YOUR_API_KEY";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Handler handler = new Handler();


        progress = findViewById(R.id.progressbar);
        tv = findViewById(R.id.status);
        tv.setText("Initializing...");
        ProgressTask task = new ProgressTask();
        ConnectionDetector cd = new ConnectionDetector(this);
        cd.isConnectedToInternet();
        this.isConnected = cd.isConnectedToInternet();


        // delay status text for 2000ms
        Runnable myRunnable2 = new Runnable() {
            @Override
            public void run() {
                tv.setText("Checking Internet Connectivity...");
            }
        };
        // Status text runs on the main thread's handler: "Initializing..." at once, then "Checking
        // Internet Connectivity..." after 2000 ms.
        handler.postDelayed(myRunnable2, 2000);
        if (this.isConnected) {
            // Counting starts at 5, so the bar runs 5, 8, ... 98: 32 updates 150 ms apart, about
            // 4.8 s, before validation starts.
            task.execute(5);

        } else {
            // The task was never started; this direct call only sets the bar's maximum to 0.
            task.onCancelled();

            // delay status text for 4000ms
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    tv.setText("No Internet Connection");
                }
            };
            // This posts at 4000 ms, after the 2000 ms status, so "No Internet Connection" is the
            // last text shown; the red color applies at once.
            handler.postDelayed(myRunnable, 4000);
            tv.setTextColor(Color.parseColor("#f20000"));

            try {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Error:");
                alertDialog.setMessage("Please check your internet connectivity and try again (or) call us on \n+91 9000000000 to register your complaint");
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish closes the splash and System.exit(0) then ends the whole process.
                        finish();
                        System.exit(0);
                    }
                });


                alertDialog.show();

            } catch (Exception e) {
            }
        }


    }

    // Kick off an AsyncTask on create
    class ProgressTask extends AsyncTask<Integer, Integer, Void> {

        // Do setup on main thread before
        // doInBackground
        @Override
        protected void onPreExecute() {
            progress.setMax(100);

        }

        @Override
        protected void onCancelled() {
            progress.setMax(0);

        }

        // Runs on a background thread
        @Override
        protected Void doInBackground(Integer... params) {
            // Steps by 3 while i <= 100, so for a start of 5 the last value is 98 and 101 ends the
            // loop. Once cancelled, the loop still runs to the end but publishes nothing and does
            // not sleep.
            for (int i = params[0]; i <= 100; i += 3) {
                try {
                    if (!isCancelled()) {
                        publishProgress(i);
                        SystemClock.sleep(150);
                    }
                } catch (Exception e) {
                    Log.e("Error", e.toString());
                }
            }

            return null;
        }

        // This code runs on the main thread so
        // it is safe to modify the UI
        @Override
        protected void onProgressUpdate(Integer... values) {
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            SecureValidationRequest secureValidationRequest = new SecureValidationRequest();
            secureValidationRequest.setKEY(KEY);
            // Runs on the main thread after the bar finishes; the reply goes to
            // validationresponseCallback.
            CustomerAppAppication.getApiWebService().SecureValidation(secureValidationRequest, validationresponseCallback);
        }
    }

    retrofit.Callback<SecureValidationResponse> validationresponseCallback = new retrofit.Callback<SecureValidationResponse>() {
        @Override
        public void success(SecureValidationResponse secureValidationResponse, Response response) {

            // Any MSG other than "SUCCESS" is shown to the user as-is in an alert.
            if (secureValidationResponse.getMSG().equals("SUCCESS")) {

                if (!secureValidationResponse.getURL().isEmpty()) {

                    url = secureValidationResponse.getURL();
                    // Storing the URL in AUTHURL and AccountUtils makes the next initRetrofit,
                    // such as the one in a BaseActivity's onResume, target it. The response is
                    // saved for initRetrofit to reload.
                    CustomerAppAppication.AUTHURL = url;
                    AccountUtils.setBASEURL(url);
                    AccountUtils.setSECUREVALIDATIONRESPONSE(secureValidationResponse);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing the splash removes it from the back stack, so back from
                    // MainActivity does not return here.
                    finish();


                } else {
                    showAlert("Contact support team");
                }


            } else {
                showAlert(secureValidationResponse.getMSG());
            }
        }

        @Override
        public void failure(RetrofitError error) {

        }
    };

}
