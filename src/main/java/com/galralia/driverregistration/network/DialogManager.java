package com.galralia.driverregistration.network;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager {

    public void showProcessDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
    }
}
