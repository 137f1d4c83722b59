package com.galralia.driverregistration.network;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager {
    private ProgressDialog progressDialog;

    public void showProcessDialog(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    // Safe from any thread: the dialog dismisses itself on the thread that showed it
    public void stopProcessDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
