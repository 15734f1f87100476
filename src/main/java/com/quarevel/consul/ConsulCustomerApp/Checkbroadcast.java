package com.quarevel.consul.ConsulCustomerApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class Checkbroadcast extends BroadcastReceiver {
    boolean connected = true;
    @Override
    public void onReceive(Context context, Intent intent) {
       connected = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE);

        // "connected" holds the no-connectivity flag here
        if (connected) {


            Toast.makeText(context,"Internet Connection Lost",Toast.LENGTH_LONG).show();
        }
        else
        {

            Toast.makeText(context,"Internet Connected",Toast.LENGTH_LONG).show();
        }
    }
}
