/*
 * Shows a long toast for each connectivity broadcast: "Internet Connection Lost" when
 * EXTRA_NO_CONNECTIVITY is true, and "Internet Connected" otherwise.
 */
package com.quarevel.consul.ConsulCustomerApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class Checkbroadcast extends BroadcastReceiver {
    boolean noConnectivity = true;
    @Override
    public void onReceive(Context context, Intent intent) {
       // An intent without the extra reads as false and is reported as connected.
       noConnectivity = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE);

        if (noConnectivity) {


            Toast.makeText(context,"Internet Connection Lost",Toast.LENGTH_LONG).show();
        }
        else
        {

            Toast.makeText(context,"Internet Connected",Toast.LENGTH_LONG).show();
        }
    }
}
