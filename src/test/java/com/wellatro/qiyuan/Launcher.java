/*
 * Prints the launcher screen as text. start resolves the MAIN/LAUNCHER activity of the app's own
 * package, builds and sets it up with that intent, and idles the main looper. It then walks the
 * decor view with print, and prints a dialog showing on top after it. print goes depth first,
 * prunes views that are not VISIBLE, and labels inputs and clickable texts.
 */
package com.wellatro.qiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Starts the app in its host, Robolectric: the Application is created, the activity that the
 * manifest names MAIN/LAUNCHER opens, and the texts its screen shows are printed. Run with
 * mvn -Pstart test (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The manifest must declare a launcher activity in this package; the first match is used.
        String name = found.get(0).activityInfo.name;
        // The intent is made explicit, so the activity's getIntent names its own component.
        main.setClassName(app, name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main)
                .setup().get();
        // Runs work the activity posted during setup, so the printed screen reflects it.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + app.getClass().getSimpleName() + " started, screen " + name);
        print(activity.getWindow().getDecorView());
        // Only the most recent dialog is considered, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== over it, a dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // Empty text falls back to the hint in parentheses, and with neither nothing is
            // printed.
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.isEmpty()) {
                // EditText is tested before clickability, so an input is labelled [input] even
                // when it is clickable.
                System.out.println((view instanceof EditText ? "[input] " : view.isClickable() ? "[button] " : "")
                        + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
