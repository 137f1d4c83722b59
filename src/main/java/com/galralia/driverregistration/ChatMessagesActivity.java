/*
 * Shows the stored chat with one driver registration, whose regId comes from the launching intent.
 * onCreate loads the messages once and clears that regId's new-message records, and onDestroy
 * clears the two static fields that push handling uses while the screen is open.
 */
package com.galralia.driverregistration;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galralia.driverregistration.Adapter.ChatMsgAdapter;
import com.galralia.driverregistration.Database.DBAdapter;
import com.galralia.driverregistration.util.AppPreferences;

public class ChatMessagesActivity extends AppCompatActivity {

    // Set while the chat screen is open: MyFirebaseMessagingService shows a pushed message for its regId here at once
    public static ChatMessagesActivity instance;
    public static ChatMsgAdapter chatMsgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        String regId = getIntent().getStringExtra("regId");
        DBAdapter dbAdapter = new DBAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is read once, for this regId and the saved user id; later messages reach the
        // screen only through the static chatMsgAdapter.
        chatMsgAdapter = new ChatMsgAdapter(this, dbAdapter.getAllMessages(regId, AppPreferences.getUserid(this)));
        recyclerView.setAdapter(chatMsgAdapter);
        // This runs after loading, so only this regId's new-message records are cleared;
        // ChatMessagesActivityTest shows those for regId "102" left untouched when "101" is
        // opened.
        dbAdapter.deleteNewMsg(regId);
        // This is assigned last, so whenever instance is set, chatMsgAdapter already holds the
        // loaded list.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Clearing both statics stops the destroyed activity and its adapter from being reached or
        // kept alive through them.
        instance = null;
        chatMsgAdapter = null;
        super.onDestroy();
    }
}
