/*
 * Alternates between advancing Robolectric's main looper and real sleeps until something visible
 * happens. It then writes the screen's texts, any showing alert and the next started activity to
 * standard output.
 */
package com.quarevel.consul.ConsulCustomerApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The host's part of a start, under Robolectric: the Application named in the manifest is already
 * created; this launches the manifest's launcher activity, lets its timers, tasks and network
 * answer run, and prints what the screen then shows. It checks nothing. Run it with
 * mvn test -Dtest=Start (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is found through the package's launch intent, and its class is loaded by
        // name, so no activity class is named in this code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // There is a 30-second wall-clock budget. The loop ends early as soon as any dialog
        // appears or any activity is started.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null
                && shadowOf(activity).peekNextStartedActivity() == null) {
            // Each pass moves the looper clock 500 ms and then sleeps 100 ms of real time, so
            // background threads such as a network call can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // A final five-second idle lets work that was posted after the stop condition run before
        // the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog is printed; other dialog types are ignored.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Opened: " + next.getComponent().getClassName());
        }
    }

    /**
     * Walks the tree depth first and prints every TextView with non-empty text, button labels
     * included, while empty TextViews are skipped silently.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
