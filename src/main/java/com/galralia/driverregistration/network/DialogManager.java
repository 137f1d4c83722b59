package com.galralia.driverregistration.network;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager {
    ProgressDialog progressDialog;

    public void showProcessDialog(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }
}
