/*
 * Gives Robolectric tests control of the app's background work and read access to its screen:
 * AsyncTasks queue on a paused executor until runTasks drains it, and the other helpers lay out
 * the recycler view and read row text or the snackbar.
 */
package com.galralia.driverregistration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Runs the app's AsyncTasks on the test's thread, when the test says so
class TestSupport {
    static PausedExecutorService pauseAsyncTasks() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return executor;
    }

    static int runTasks(PausedExecutorService executor) {
        int ran = executor.runAll();
        // Idling delivers the tasks' onPostExecute callbacks, which are posted to the main looper.
        shadowOf(getMainLooper()).idle();
        return ran;
    }

    static RecyclerView laidOut(Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        // Without a layout pass the RecyclerView has no child rows for text to read.
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView;
    }

    static String text(RecyclerView recyclerView, int row, int id) {
        return ((TextView) recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar is shown.
        return snackbar == null ? null : snackbar.getText().toString();
    }
}
