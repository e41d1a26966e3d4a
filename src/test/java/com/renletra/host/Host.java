/*
 * Lets the tests and the Start runner drive the app under Robolectric much as a device would.
 * launch builds and resumes an activity from an Intent that names its component. run gives the app
 * time in 50 ms steps, sleeping so background threads make progress and then idling the main
 * looper by the same amount; next and until poll on top of run. texts flattens the visible views
 * of an activity, and of the latest showing dialog, into trimmed strings. allowActivityGroups
 * replaces a process-wide flags object, so it has to run before the first launch.
 */
package com.renletra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part that Robolectric leaves to its user, shared by the tests and the start
 * ({@link Start}): hosting an ActivityGroup's activities, starting the activity the app asks
 * for as the system would, and reading what a screen shows.
 */
public final class Host {

    private Host() {
    }

    /**
     * Robolectric 4.18.1 at sdk 35 hosts the activities of an ActivityGroup (the old app's
     * TabActivity) only with the sdk-sandbox flag sandbox_activity_sdk_based_context off; call
     * before the first activity starts.
     */
    public static void allowActivityGroups() throws Exception {
        // The field is static and not public, so it is made accessible and read with a null
        // receiver.
        Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        FeatureFlags flags = (FeatureFlags) field.get(null);
        // The instanceof check makes a second call a no-op: once the fake is installed it is left
        // alone rather than wrapped again.
        if (!(flags instanceof FakeFeatureFlagsImpl)) {
            FakeFeatureFlagsImpl fake = new FakeFeatureFlagsImpl(flags);
            fake.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            field.set(null, fake);
        }
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The Intent must carry a component; an implicit Intent fails here with a
        // NullPointerException, so callers resolve such intents first. asSubclass throws
        // ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned screen is already laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the app run (its threads in real time, its main looper alongside) until it starts one
     * of its own activities, and launches that one; null if none starts within the time.
     */
    public static Activity next(long timeoutMillis) throws Exception {
        // The queue is checked before each 50 ms run, and the <= gives one extra check at the
        // deadline. For example, a timeout of 1000 gives 21 checks and about 1050 ms of running.
        for (long waited = 0; waited <= timeoutMillis; waited += 50) {
            Intent intent;
            // This loop drains every pending start; intents without a component are consumed and
            // skipped. A caller that needs such an intent must read the queue itself before
            // calling next.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    return launch(intent);
                }
            }
            run(50);
        }
        return null;
    }

    /** Lets the app run for the given time: its threads in real time, its main looper alongside. */
    public static void run(long millis) throws InterruptedException {
        // The number of steps is millis divided by 50, rounded up: run(0) does nothing and
        // run(120) runs three steps, or 150 ms. Sleeping first lets network and worker threads
        // answer; idleFor then advances the main looper's clock so that posted and delayed tasks
        // due in that window run.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the app run (as {@link #run}) until the condition holds or the time is up; whether it holds. */
    public static boolean until(long timeoutMillis, Callable<Boolean> condition) throws Exception {
        // The condition is checked before every step and once more for the result. So a timeout of
        // 0 calls it twice without running the app, and a condition that becomes true in the last
        // step is still reported.
        for (long waited = 0; waited < timeoutMillis && !condition.call(); waited += 50) {
            run(50);
        }
        return condition.call();
    }

    /** The texts an activity shows, and those of a dialog open over it, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        // The decor view is walked depth first in child order, so the list follows the layout's
        // order, with the dialog's texts after the activity's.
        collect(activity.getWindow().getDecorView(), texts);
        // Only the most recent dialog is read; an older dialog still open beneath it contributes
        // nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside a hidden
        // or gone container are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Whitespace-only texts are dropped and the rest are stored trimmed. Because EditText and
        // Button are TextViews, typed input and button labels are listed too.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The device's media scanner, which the framework asks about a camera's output file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so the framework's call reaches call
            // above.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // This and the remaining operations return null or 0, so a query gets no cursor and
            // writes change no rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
