/*
 * Copies the email_id and password string extras of the launching intent into two TextViews and
 * does nothing else.
 */
package com.galralia.driverregistration;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

// Opened from the "registration approved" notification: the login the admin sent
public class Notification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first; without it findViewById returns null and the setText calls
        // below throw a NullPointerException.
        setContentView(R.layout.activity_notification);
        ((TextView) findViewById(R.id.email_id)).setText(getIntent().getStringExtra("email_id"));
        ((TextView) findViewById(R.id.password)).setText(getIntent().getStringExtra("password"));
    }
}
