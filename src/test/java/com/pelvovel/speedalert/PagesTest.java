/*
 * Opens the content screens beside the driving screen Drive set up and checks the URLs their web
 * views load, the push inbox before and after a delivered message, and every bottom-bar move
 * between tabs plus the back button. The shadow web view only records URLs, so assertLoads calls
 * the page callbacks itself to see the loading dialog come and go.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.pelvovel.speedalert.activity.AboutActivity;
import com.pelvovel.speedalert.activity.MainActivity;
import com.pelvovel.speedalert.activity.SavingsActivity;
import com.pelvovel.speedalert.activity.SettingsActivity;
import com.pelvovel.speedalert.activity.StatsActivity;
import com.pelvovel.speedalert.urbanairship.InboxActivity;
import com.pelvovel.speedalert.urbanairship.PushReceiver;
import com.pelvovel.speedalert.utils.Current;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The web pages, the push inbox and the bottom bar, for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends DriveCase {
    /**
     * The place part of each URL while no location fix is current, as Drive removes any fix before
     * these tests run.
     */
    private static final String DEFAULT_PLACE = "/-33.87365/151.206889/0/0/2";

    /**
     * setup() runs create, start and resume, so the screen's first page load has already been
     * requested on return.
     */
    private static <A extends Activity> A open(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The page loads with the loading dialog up until it has finished. */
    private static void assertLoads(WebView page, String url) {
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Only the client's callbacks run here; the latest dialog must be showing between the
        // start and finish callbacks and dismissed after them.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertFalse(loading.isShowing());
    }

    @Test
    public void pagesLoadWithPositionAndUser() {
        ViewPager pager = drive.main.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        assertLoads(drive.main.findViewById(R.id.traffic), "https://content.app-server.example/traffic" + DEFAULT_PLACE);

        SavingsActivity savings = open(SavingsActivity.class);
        WebView page = savings.findViewById(R.id.savings_webview);
        assertLoads(page, "https://content.example/save" + DEFAULT_PLACE);
        // Each tab button reloads the same web view with its own path and the same place suffix;
        // Home returns to the save page.
        AppLaunchTest.click(savings, "Deals");
        assertLoads(page, "https://content.example/deals" + DEFAULT_PLACE);
        AppLaunchTest.click(savings, "Fuel");
        assertLoads(page, "https://content.example/fuel" + DEFAULT_PLACE);
        AppLaunchTest.click(savings, "Parking");
        assertLoads(page, "https://content.example/parking" + DEFAULT_PLACE);
        AppLaunchTest.click(savings, "Home");
        assertLoads(page, "https://content.example/save" + DEFAULT_PLACE);

        Location here = new Location("gps");
        here.setLatitude(-33.8688);
        here.setLongitude(151.2093);
        here.setBearing(271.9f);
        here.setAccuracy(12.5f);
        // With a fix made current, the stats URL carries it: bearing 271.9 becomes 271 and
        // accuracy 12.5 becomes 12, both cut to whole numbers.
        Current.update(Location.class, here);
        StatsActivity stats = open(StatsActivity.class);
        assertLoads(stats.findViewById(R.id.stats_webview), "https://content.app-host.example/stats/-33.8688/151.2093/271/12/2");
    }

    @Test
    public void inboxListsPushedMessagesAsUnread() {
        SavingsActivity savings = open(SavingsActivity.class);
        AppLaunchTest.click(savings, "Inbox");
        // The intent the click started is taken here and reused below to build the inbox twice.
        Intent inbox = shadowOf(savings).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertTrue(shown(Robolectric.buildActivity(InboxActivity.class, inbox).setup().get()).contains("text: No messages"));

        PushManager.shared().deliver("Fuel is cheaper today");
        // Idling the main looper lets the push receiver run and log before its first log line is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(PushReceiver.class.getName()).get(0).msg.startsWith("Push received: Fuel is cheaper today"));

        // The inbox is built again from the same intent so it reads the list after delivery, where
        // the earlier one showed no messages.
        InboxActivity list = Robolectric.buildActivity(InboxActivity.class, inbox).setup().get();
        assertTrue(shown(list).contains("text: Fuel is cheaper today"));
        assertFalse(shown(list).contains("text: No messages"));
        assertTrue(((CheckBox) list.findViewById(R.id.unread_indicator)).isChecked());
    }

    private static List<String> shown(Activity screen) {
        List<String> lines = new ArrayList<>();
        AppLaunchTest.describe(screen.getWindow().getDecorView(), lines);
        return lines;
    }

    @Test
    public void bottomBarGoesFromEveryTabToEveryOtherAndBackReturnsToDriving() {
        Class<?>[] tabs = {MainActivity.class, SavingsActivity.class, StatsActivity.class, SettingsActivity.class, AboutActivity.class};
        int[] buttons = {R.id.ButtonMain, R.id.ButtonSavings, R.id.ButtonStats, R.id.ButtonSettings, R.id.ButtonAbout};
        // The three arrays are read in parallel by index, tab i having button i.
        Activity[] withBar = {drive.main, open(SavingsActivity.class), open(StatsActivity.class), null, open(AboutActivity.class)};
        for (int from = 0; from < tabs.length; from++) {
            if (withBar[from] == null) continue; // the settings screen has no bar
            for (int to = 0; to < tabs.length; to++) {
                withBar[from].findViewById(buttons[to]).performClick();
                // getNextStartedActivity removes the intent it returns, so each check sees only
                // what this click started; a tab's own button starts nothing.
                Intent next = shadowOf(withBar[from]).getNextStartedActivity();
                if (from == to) {
                    assertNull(next);
                } else {
                    assertEquals(tabs[to].getName(), next.getComponent().getClassName());
                }
            }
        }
        for (Class<?> tab : new Class<?>[] {SavingsActivity.class, StatsActivity.class, SettingsActivity.class, AboutActivity.class}) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) tab);
            // Back on each of these tabs must start the driving screen and finish the current one.
            screen.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
