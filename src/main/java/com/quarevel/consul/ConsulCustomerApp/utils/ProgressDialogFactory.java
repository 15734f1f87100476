/*
 * Keeps at most one indeterminate, non-cancelable "Please wait..." dialog in a static field.
 * Showing a new one first dismisses the old one.
 */
package com.quarevel.consul.ConsulCustomerApp.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogFactory {
    private static ProgressDialog progressDialog;

    public static void showPleaseWaitProgressDialog(Context context) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next show starts
        // fresh.
        progressDialog = null;
    }
}
