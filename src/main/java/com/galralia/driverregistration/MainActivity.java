/*
 * Lists the logged-in partner's driver registrations and records operator approval sent over a
 * local broadcast. onCreate attaches an empty adapter, registers approvelReceiver for the
 * "opraterApprovel" action, and then starts RegistrationListTask with a request naming the method
 * and the stored partner id. The task posts the request off the main thread, parses the answer
 * into RegStatus rows and hands them to the adapter in onPostExecute. The receiver stays
 * registered until onDestroy and writes the isApprove flag into AppPreferences.
 */
package com.galralia.driverregistration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galralia.driverregistration.Adapter.RegistrationStatusAdapter;
import com.galralia.driverregistration.Model.RegStatus;
import com.galralia.driverregistration.network.ServiceHandler;
import com.galralia.driverregistration.util.AppConstant;
import com.galralia.driverregistration.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RegistrationStatusAdapter registrationStatusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starting with an empty list gives the RecyclerView an adapter at once; updateList later
        // replaces it with the server rows.
        registrationStatusAdapter = new RegistrationStatusAdapter(this, new ArrayList<RegStatus>());
        recyclerView.setAdapter(registrationStatusAdapter);
//        Broadcast Reg
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(approvelReceiver, new IntentFilter("opraterApprovel"));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", AppConstant.PARTNER_REGISTRATION_LIST);
            jsonObject.put("partnerId", AppPreferences.getUserid(getApplicationContext()));
            // The task starts only if both puts succeed; on a JSONException no request is sent and
            // the list stays empty.
            new RegistrationListTask(jsonObject).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The field holds the request. doInBackground returns an empty list rather than null on every
     * failure, so onPostExecute can pass it on unchecked.
     */
    private class RegistrationListTask extends AsyncTask<Void, Void, ArrayList<RegStatus>> {
        JSONObject jsonObject;

        public RegistrationListTask(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected ArrayList<RegStatus> doInBackground(Void... params) {
            ArrayList<RegStatus> regStatusList = new ArrayList<>();
            ServiceHandler serviceHandler = new ServiceHandler();
            // A null answer means the network call failed, and parsing is skipped.
            String jsonResult = serviceHandler.makeServiceCall(AppConstant.ONDEMAND_PARTNER_PARTNERDRIVERPROCESS, ServiceHandler.POST, jsonObject);
            if (jsonResult != null) {
                try {
                    // This local shadows the request field and holds the parsed answer.
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // The status is compared as a string, ignoring case. Any other value leaves
                    // the list empty, and a missing key throws into the catch below.
                    if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            // Each row needs all four keys. A missing one throws and ends the
                            // loop, but rows already added are kept: a bad third item still yields
                            // two rows.
                            regStatusList.add(new RegStatus(object.getString("driverName"), object.getString("status"),
                                    object.getString("regNo"), object.getString("date")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return regStatusList;
        }

        @Override
        protected void onPostExecute(ArrayList<RegStatus> regStatusList) {
            // This runs on the main thread, so the adapter may be changed here.
            registrationStatusAdapter.updateList(regStatusList);
        }
    }

    @Override
    protected void onDestroy() {
        // This must remove the same receiver instance that onCreate registered; approval
        // broadcasts sent while no MainActivity is alive are not stored by it.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(approvelReceiver);
        super.onDestroy();
    }

    /**
     * The receiver is created with the activity instance, before onCreate registers it.
     */
    private BroadcastReceiver approvelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the isApprove extra stores false.
            AppPreferences.setOperaterApprovel(getApplicationContext(), intent.getBooleanExtra("isApprove", false));
        }
    };
}
