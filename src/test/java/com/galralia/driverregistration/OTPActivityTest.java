/*
 * Robolectric tests of the OTP screen against PartnerPortalStub. Partner "7" is unverified with
 * OTP 12345, and "8" is already verified. Each action clicks a view and then runs the paused
 * AsyncTasks. Success stores the user id, starts MainActivity and finishes the screen; a failure
 * shows the server's message in a snackbar and stores no user.
 */
package com.galralia.driverregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.galralia.driverregistration.util.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

import stubs.PartnerPortalStub;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest {
    JSONObject partners;
    PartnerPortalStub stub;
    PausedExecutorService executor;

    @Before
    public void setUp() throws Exception {
        partners = new JSONObject("{'7':{'otp':'12345','verified':false},'8':{'otp':'5678','verified':true}}");
        // The stub works on this same object, so tests can read the OTP that a resend writes into
        // it.
        stub = new PartnerPortalStub(partners);
        executor = TestSupport.pauseAsyncTasks();
    }

    @After
    public void tearDown() throws Exception {
        stub.stop();
    }

    private OTPActivity open(String userId) {
        return Robolectric.buildActivity(OTPActivity.class, new Intent().putExtra("userId", userId)).setup().get();
    }

    private void submit(OTPActivity activity, String otp) {
        // The test sets the text field and clicks the button through the activity's fields
        // directly.
        activity.opt_et.setText(otp);
        activity.btn_submit.performClick();
        // Running the queued tasks completes the request before any assertion.
        TestSupport.runTasks(executor);
    }

    private void assertOpenedMain(OTPActivity activity, String userId) {
        assertEquals(userId, AppPreferences.getUserid(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightOtpStoresUserIdAndOpensMain() {
        OTPActivity activity = open("7");
        submit(activity, "12345");
        assertOpenedMain(activity, "7");
    }

    @Test
    public void wrongOtpShowsServerMessage() {
        OTPActivity activity = open("7");
        submit(activity, "0000");
        assertEquals("Invalid OTP", TestSupport.snackbar(activity));
        // The progress dialog is dismissed after a failed check.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // An empty string means no user id was stored.
        assertEquals("", AppPreferences.getUserid(activity));
    }

    @Test
    public void emptyOtpShowsErrorAndSendsNothing() {
        OTPActivity activity = open("7");
        activity.btn_submit.performClick();
        assertEquals("Enter OTP", activity.opt_et.getError().toString());
        // Zero tasks run means no request was sent, and no dialog was ever created.
        assertEquals(0, TestSupport.runTasks(executor));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resendMakesANewOtpThatVerifies() throws Exception {
        OTPActivity activity = open("7");
        activity.resend_tv.performClick();
        TestSupport.runTasks(executor);
        String otp = partners.getJSONObject("7").getString("otp");
        // A resend replaces the OTP stored for "7", and that new code then verifies.
        assertNotEquals("12345", otp);
        submit(activity, otp);
        assertOpenedMain(activity, "7");
    }

    @Test
    public void resendErrorShowsMessageAndStoresNoUser() {
        OTPActivity activity = open("8");
        activity.resend_tv.performClick();
        TestSupport.runTasks(executor);
        // Resending for the already verified partner "8" shows the server's message.
        assertEquals("Already verified", TestSupport.snackbar(activity));
        assertFalse(activity.isFinishing());
        assertEquals("", AppPreferences.getUserid(activity));
    }

    @Test
    public void broadcastCodeFillsTheField() {
        OTPActivity activity = open("7");
        // A local broadcast with the "OTPActivity" action and a code extra fills the OTP field.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("OTPActivity").putExtra("code", "4321"));
        TestSupport.runTasks(executor);
        assertEquals("4321", ((EditText) activity.findViewById(R.id.opt_et)).getText().toString());
    }
}
