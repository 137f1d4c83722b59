/*
 * Runs the app once from its launcher and dumps the first screen as text. The order matters: the
 * stub and the stored user id must exist before the activity is built. AsyncTasks are paused
 * before building so the start requests queue and then run together. The decor view is measured
 * and laid out before printing.
 */
package com.galralia.driverregistration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galralia.driverregistration.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.PartnerPortalStub;

// The start (not in the default test run): the host's part under Robolectric. It starts the partner API
// stand-in on the data of -Dstart.data (default stubs/partners.json: {"userId", "partners"}), stores the
// userId, launches the manifest's launcher activity and prints each visible text of its screen.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The data file is read as UTF-8 from the path given by the property, or from the default
        // path.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("start.data", "stubs/partners.json"))), "UTF-8"));
        PartnerPortalStub stub = new PartnerPortalStub(data.getJSONObject("partners"));
        Application context = RuntimeEnvironment.getApplication();
        AppPreferences.setUserid(context, data.getString("userId"));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is resolved by name, so whichever activity the manifest marks as launcher is
        // started.
        Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Pausing before the build queues the activity's start requests; runTasks then runs them.
        PausedExecutorService executor = TestSupport.pauseAsyncTasks();
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        TestSupport.runTasks(executor);
        View screen = activity.getWindow().getDecorView();
        // Exact specs give the tree a 480 by 2000 size; without measure and layout a RecyclerView
        // creates no rows to print.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 2000);
        System.out.println("\n=== " + activityClass.getSimpleName() + " ===");
        print(screen);
        stub.stop();
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts print. Children are visited depth-first in child order, so output
        // follows the view tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
