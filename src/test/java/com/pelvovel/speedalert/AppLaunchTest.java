/*
 * Finds the app's launcher entry, opens that screen under Robolectric and turns its view tree into
 * one line per visible field, button or text, which the test prints and checks. The click and
 * describe helpers are static so other test classes can press buttons and read screens the same
 * way.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import com.pelvovel.speedalert.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and prints what its first screen shows. The README's start
 * command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherOpensLoginScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.pelvovel.speedalert");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Exactly one launcher activity must exist and it must be the login screen, so a second
        // launcher entry fails here before anything is built.
        assertEquals(1, found.size());
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);

        launcher.setClassName("com.pelvovel.speedalert", found.get(0).activityInfo.name);
        // setup() takes the activity through create, start and resume, so its views exist and are
        // shown when they are described.
        Activity screen = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        List<String> shown = new ArrayList<String>();
        describe(screen.getWindow().getDecorView(), shown);
        System.out.println("Screen " + screen.getTitle() + ":");
        for (String line : shown) System.out.println("  " + line);

        assertTrue(shown.contains("field: Email address"));
        assertTrue(shown.contains("field: Password"));
        for (String button : new String[] {"Login", "Forgot password", "Create new account", "Watch demo"}) {
            assertTrue(button, shown.contains("button: " + button));
        }
    }

    /** Clicks the one button with this label. */
    static void click(Activity screen, String label) {
        List<View> found = new ArrayList<>();
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // loop below keeps only Buttons whose text equals it exactly; a Home label would otherwise
        // also pick up a Homepage button.
        screen.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : views) if (v instanceof Button && ((Button) v).getText().toString().equals(label)) found.add(v);
        // No exact match, or more than one, fails with the label as the message.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
    }

    /** What the view and those inside it show, one line each. */
    static void describe(View view, List<String> out) {
        // A view that is invisible or gone is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button both extend TextView, so they are tested first; a field is reported
        // by its hint, not by anything typed into it.
        if (view instanceof EditText) out.add("field: " + ((EditText) view).getHint());
        else if (view instanceof Button) out.add("button: " + ((Button) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
