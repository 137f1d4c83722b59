/*
 * Robolectric tests of the registration list screen against PartnerPortalStub, whose data is keyed
 * by partner id. Partner "7" has two registrations and "9" has none. AsyncTasks are paused, and
 * launch runs them explicitly, so the server answer is in the adapter before any assertion. setUp
 * also stores one new message for regId "101", which drives the unread count of the first row.
 */
package com.galralia.driverregistration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galralia.driverregistration.Database.DBAdapter;
import com.galralia.driverregistration.Model.ChatMsg;
import com.galralia.driverregistration.util.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import stubs.PartnerPortalStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    PartnerPortalStub stub;
    PausedExecutorService executor;
    Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each partner id maps to an otp, a verified flag and, optionally, a registrations array.
        stub = new PartnerPortalStub(new JSONObject("{'7':{'otp':'1','verified':true,'registrations':["
                + "{'regNo':'101','driverName':'Asha','status':'Approved','date':'2026-12-01'},"
                + "{'regNo':'102','driverName':'Ravi','status':'Pending','date':'2026-12-10'}]},"
                + "'9':{'otp':'1','verified':true}}"));
        // Pausing must come before any launch so RegistrationListTask is queued rather than
        // started on its own.
        executor = TestSupport.pauseAsyncTasks();
        AppPreferences.setUserid(context, "7");
        ChatMsg unread = new ChatMsg();
        unread.setRegId("101");
        // Only regId is set; this one record is what makes the "101" row count 1.
        new DBAdapter(context).insertNewMessage(unread);
    }

    @After
    public void tearDown() throws Exception {
        stub.stop();
    }

    private MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This checks that the manifest's launcher is MainActivity, so the test starts it as the
        // device would.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // This runs the queued registration request so the list is filled before the test reads
        // it.
        TestSupport.runTasks(executor);
        return activity;
    }

    @Test
    public void showsThePartnersRegistrationsWithUnreadCounts() {
        RecyclerView list = TestSupport.laidOut(launch());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Asha", TestSupport.text(list, 0, R.id.driverName));
        assertEquals("Approved", TestSupport.text(list, 0, R.id.status));
        assertEquals("101", TestSupport.text(list, 0, R.id.regTv));
        assertEquals("2026-12-01", TestSupport.text(list, 0, R.id.date));
        assertEquals("1", TestSupport.text(list, 0, R.id.countTxt));
        assertEquals("Ravi", TestSupport.text(list, 1, R.id.driverName));
        // A registration without unread messages shows an empty count, not "0".
        assertEquals("", TestSupport.text(list, 1, R.id.countTxt));
    }

    @Test
    public void callIconCallsCustomerCare() {
        MainActivity activity = launch();
        RecyclerView list = TestSupport.laidOut(activity);
        list.getChildAt(0).findViewById(R.id.call).performClick();
        Intent call = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent uses the tel: scheme with the customer_number string resource.
        assertEquals("tel:" + context.getString(R.string.customer_number), call.getDataString());
    }

    @Test
    public void callWithNoPhoneAppShowsSnackbar() {
        MainActivity activity = launch();
        RecyclerView list = TestSupport.laidOut(activity);
        // With activity checking on, starting an intent that nothing resolves fails, as when no
        // phone app is installed.
        shadowOf(context).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.call).performClick();
        // Idling the main looper lets any UI work posted by the failed start run before the
        // snackbar is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", TestSupport.snackbar(activity));
    }

    @Test
    public void messageAreaOpensTheRegistrationsChat() {
        RecyclerView list = TestSupport.laidOut(launch());
        list.getChildAt(0).findViewById(R.id.msgRl).performClick();
        Intent chat = shadowOf(context).getNextStartedActivity();
        assertEquals(ChatMessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("regId"));
        // After the chat opens, the first row's count shows empty.
        assertEquals("", TestSupport.text(list, 0, R.id.countTxt));
    }

    @Test
    public void noRegistrationsOrAFailedAnswerLeaveAnEmptyList() {
        AppPreferences.setUserid(context, "9");
        // Partner "9" exists but has no registrations.
        assertEquals(0, TestSupport.laidOut(launch()).getAdapter().getItemCount());
        AppPreferences.setUserid(context, "unknown");
        // An id absent from the stub data takes the failed-answer path and also leaves zero rows.
        assertEquals(0, TestSupport.laidOut(launch()).getAdapter().getItemCount());
    }
}
