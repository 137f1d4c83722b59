/*
 * Verifies a one-time password for the user whose id arrives as the "userId" extra of the
 * launching intent. Submit and resend each post a JSON request to the same endpoint on a
 * background task. On a "200" verify reply, the returned userId is saved to AppPreferences and
 * MainActivity replaces this screen. "400" replies show the server message. An in-app broadcast
 * with action "OTPActivity" can fill the code field from its "code" extra. The receiver is
 * registered in onCreate and removed in onDestroy, so the two must stay paired.
 */
package com.galralia.driverregistration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galralia.driverregistration.network.DialogManager;
import com.galralia.driverregistration.network.ServiceHandler;
import com.galralia.driverregistration.util.AppConstant;
import com.galralia.driverregistration.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    EditText opt_et;
    Button btn_submit;
    TextView resend_tv;
    DialogManager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run before listener, because listener attaches handlers to the views that init
        // looks up.
        init();
        listener();
        // Created after the listeners are attached, but still before any click can run, since
        // clicks are delivered only after onCreate returns.
        dialogManager=new DialogManager();
//        Broadcast Reg
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, new IntentFilter("OTPActivity"));
    }

    private void init() {
        opt_et= findViewById(R.id.opt_et);
        btn_submit= findViewById(R.id.btn_submit);
        resend_tv=findViewById(R.id.resend_tv);
    }

    private void listener() {
        btn_submit.setOnClickListener(submit);
        resend_tv.setOnClickListener(reSend);
    }

    View.OnClickListener reSend =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogManager.showProcessDialog(OTPActivity.this, "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("method", AppConstant.RESENDOTP);
                // The resend request sends the id under "userId", while verification sends the
                // same extra under "partnerId".
                jsonObject.put("userId",getIntent().getStringExtra("userId"));
                new ResendOtp(jsonObject).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    View.OnClickListener submit =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an empty field is rejected. A code made of spaces passes and is sent as typed.
            if (TextUtils.isEmpty(opt_et.getText().toString())){
                opt_et.setError("Enter OTP");
            }else {
                dialogManager.showProcessDialog(OTPActivity.this, "");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("method", AppConstant.PARTNER_REGISTRATION_OTP_VERIFY);
                    jsonObject.put("partnerId",getIntent().getStringExtra("userId"));
                    jsonObject.put("otp",opt_et.getText().toString());
                    new OTPTASK(jsonObject).execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private class OTPTASK extends AsyncTask<Void,Void,Void>{
        JSONObject jsonObject;
        public OTPTASK(JSONObject jsonObject){
            this.jsonObject=jsonObject;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler serviceHandler= new ServiceHandler();
        String jsonResult=   serviceHandler.makeServiceCall("https://www.ridehub.example/administrator/user_api/Ondemand_Partner/onDemand_Partner_PartnerDriverProcess.php", ServiceHandler.POST,jsonObject);
            dialogManager.stopProcessDialog();
            if (jsonResult!=null){

                try {
                    JSONObject jsonObject= new JSONObject(jsonResult);
                    // The status is compared as text, so a numeric 200 in the reply also matches,
                    // because getString converts numbers to text. Any status other than "200" or
                    // "400" is ignored without a message.
                    if (jsonObject.getString("status").equalsIgnoreCase("200")){
                        // Only the first element of "result" is read. An empty array throws
                        // JSONException, which is caught below.
                        JSONObject object=jsonObject.getJSONArray("result").getJSONObject(0);

                        AppPreferences.setUserid(getApplicationContext(), object.getString("userId"));
                        System.out.print("USERID"+ AppPreferences.getUserid(getApplicationContext())+">>>>"+object.getString("userId"));
                        Intent intent= new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so back navigation from MainActivity does
                        // not return to the code entry.
                        finish();

                    }else if (jsonObject.getString("status").equalsIgnoreCase("400")){
                       JSONObject object=jsonObject.getJSONArray("result").getJSONObject(0);
                        Snackbar.make(findViewById(android.R.id.content), object.getString("msg"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // There is no onPostExecute, so all handling of the reply happens inside
            // doInBackground.
            return null;
        }
    }

    private class ResendOtp extends AsyncTask<Void,Void,Void>{
        JSONObject jsonObject;

        public ResendOtp(JSONObject jsonObject){
            this.jsonObject=jsonObject;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler serviceHandler= new ServiceHandler();
            String jsonResult=   serviceHandler.makeServiceCall("https://www.ridehub.example/administrator/user_api/Ondemand_Partner/onDemand_Partner_PartnerDriverProcess.php", ServiceHandler.POST,jsonObject);
            dialogManager.stopProcessDialog();
            if (jsonResult!=null){

                try {
                    JSONObject jsonObject= new JSONObject(jsonResult);
                    // Only a "400" reply gives feedback. A successful resend shows nothing beyond
                    // the dismissed progress dialog.
                    if (jsonObject.getString("status").equalsIgnoreCase("400")){
                        JSONObject object=jsonObject.getJSONArray("result").getJSONObject(0);
                        Snackbar.make(findViewById(android.R.id.content), object.getString("msg"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the same receiver instance registered in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("code");
            // The received code replaces whatever the user has typed. It is not submitted
            // automatically.
            opt_et.setText(message);
        }
    };
}
