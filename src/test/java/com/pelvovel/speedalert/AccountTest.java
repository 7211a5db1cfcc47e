/*
 * Drives the settings, about and account screens under Robolectric, building each screen from the
 * intent the previous one fired, so navigation is checked along with content. Steps that talk to
 * the server run against TestServer and poll with its waitFor rather than asserting at once. Drive
 * wraps a driving screen, reached as its main field, which each test stops at the end. The account
 * test saves a logged-in User first, then follows a profile update, a fresh login, a refused
 * e-mail and a logout back to the login screen.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvovel.speedalert.activity.AboutActivity;
import com.pelvovel.speedalert.activity.LoginActivity;
import com.pelvovel.speedalert.activity.MainActivity;
import com.pelvovel.speedalert.activity.MyAccountActivity;
import com.pelvovel.speedalert.activity.SettingsActivity;
import com.pelvovel.speedalert.messages.listener.LoginListener;
import com.pelvovel.speedalert.messages.receiver.MessageReceivers;
import com.pelvovel.speedalert.messages.request.Login;
import com.pelvovel.speedalert.settings.Settings;
import com.pelvovel.speedalert.time.LocalDay;
import com.pelvovel.speedalert.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/**
 * Settings, About and My Account, for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Looks a list preference up by its key string resource, the key the settings screen registers
     * it under.
     */
    private static ListPreference preference(SettingsActivity settings, int key) {
        return (ListPreference) settings.getPreferenceScreen().findPreference(settings.getString(key));
    }

    /** What the preference's list dialog does with the value picked. */
    private static void choose(ListPreference preference, String value) {
        // The change listener may refuse a value; only an accepted one is stored, so the tests see
        // exactly what the screen's own rules allow.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) preference.setValue(value);
    }

    @Test
    public void settingsAreSavedShownAndUsedOnTheDrivingScreen() throws Exception {
        Drive driving = new Drive();
        driving.main.findViewById(R.id.ButtonSettings).performClick();
        Intent open = shadowOf(driving.main).getNextStartedActivity();
        // The driving screen is stopped before the settings screen is built from the intent its
        // Settings button fired.
        driving.stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        ListPreference low = preference(settings, R.string.pref_key_low_level_threshold);
        ListPreference volume = preference(settings, R.string.pref_key_low_level_volume);
        // Summaries show stored values with their units, so these three lines check the defaults
        // before any choice is made.
        assertEquals("5 km/h over the limit", low.getSummary().toString());
        assertEquals("50 %", volume.getSummary().toString());
        assertEquals("500 m", preference(settings, R.string.pref_key_hotspot_distance).getSummary().toString());
        choose(low, "10");
        choose(volume, "25");
        assertEquals("10 km/h over the limit", low.getSummary().toString());
        assertEquals("25 %", volume.getSummary().toString());
        // The choice is persisted as a string in the default shared preferences, under the same
        // key string.
        assertEquals("10", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString(settings.getString(R.string.pref_key_low_level_threshold), null));
        settings.onBackPressed();
        // Back returns to the driving screen instead of just closing settings.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Drive drive = new Drive();
        // A fresh driving screen gets a 60 km/h limit in zone type 0; with the low threshold now
        // 10, speeds up to 69 keep the calm background and 70 (60 + 10) turns it red.
        drive.main.sendBroadcast(new Intent("com.pelvovel.ZoneTypeSpeedLimit").putExtra("SpeedLimit", (short) 60)
                .putExtra("ZoneType", (byte) 0));
        int calm = background(drive, 0);
        assertEquals(calm, background(drive, 69));
        assertEquals(Color.RED, background(drive, 70));
        // Polls until beep2 is playing, then checks that beep has played as well.
        TestServer.waitFor(() -> drive.beeping(R.raw.beep2));
        assertTrue(drive.played(R.raw.beep));
        drive.stop();
    }

    private static int background(Drive drive, int kmh) {
        // Sends a speed broadcast, lets the main looper run a second of time so the screen reacts,
        // then reads the pager's background colour.
        drive.main.sendBroadcast(new Intent("com.mnetgroup.LocationSpeed").putExtra("CurrentSpeed", kmh));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((ColorDrawable) drive.main.findViewById(R.id.pager).getBackground()).getColor();
    }

    @Test
    public void lowThresholdStaysAtOrUnderTheHighOne() {
        Settings.loadSettings(RuntimeEnvironment.getApplication()); // as the driving screen does first
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference low = preference(settings, R.string.pref_key_low_level_threshold);
        ListPreference high = preference(settings, R.string.pref_key_high_level_threshold);
        // Raising low above high drags high up with it: low 15 sets high to 15, and lowering low
        // to 12 afterwards leaves high at 15.
        choose(low, "15");
        assertEquals("15", high.getValue());
        assertEquals("15 km/h over the limit", high.getSummary().toString());
        choose(low, "12");
        assertEquals("15", high.getValue());
        // Lowering high below low drags low down: high 5 sets low to 5 and the Settings value
        // follows, while raising high to 10 again leaves low at 5.
        choose(high, "5");
        assertEquals("5", low.getValue());
        assertEquals(5, Settings.getLowLevelThreshold());
        choose(high, "10");
        assertEquals("5", low.getValue());
    }

    @Test
    public void localDayConvertsMonthsAndFormats() {
        // Strings already hold months 1 to 12, while fromJava takes Calendar.MARCH (2) and adds
        // one; both forms must give March.
        LocalDay day = new LocalDay("1985", "03", "07");
        assertEquals("1985-03-07", day.format("yyyy-MM-dd"));
        assertEquals("7 Mar 1985", day.format());
        assertEquals("1985-03-07", LocalDay.fromJava(1985, Calendar.MARCH, 7).format("yyyy-MM-dd"));
        Calendar now = Calendar.getInstance();
        // today() is compared with Calendar's own date, its 0-based month shifted by one, e.g.
        // month 0 written as 01.
        assertEquals(String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)), LocalDay.today().format("yyyy-MM-dd"));
    }

    @Test
    public void aboutLeadsToMyAccount() throws Exception {
        Drive drive = new Drive();
        drive.main.findViewById(R.id.ButtonAbout).performClick();
        Intent about = shadowOf(drive.main).getNextStartedActivity();
        // The about screen is built from the intent the driving screen's About button fired, and
        // its navigation bar must be showing.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(screen.findViewById(R.id.ButtonMain).isShown());
        AppLaunchTest.click(screen, "My account");
        assertEquals(MyAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        drive.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String chosen(Activity screen, int id) {
        return ((Spinner) screen.findViewById(id)).getSelectedItem().toString();
    }

    /**
     * Set by the login listener and read by the waitFor polling; volatile keeps the write visible
     * to the polling thread.
     */
    private volatile String loggedIn;

    @Test
    public void myAccountShowsAndUpdatesTheProfileAndLogsOut() throws Exception {
        TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // My Account fills its fields from the saved logged-in user, so the user is stored before
        // the screen is built.
        User.login("driver@example.com", "secret", 2, (byte) 1, "Car", "Full", "1985-03-07", "Male", "ULP", "2000", "NRMA").save(app);
        ActivityController<MyAccountActivity> screen = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = screen.get();
        assertEquals("driver@example.com", text(account, R.id.my_account_text_email_address));
        assertEquals("2000", text(account, R.id.my_account_text_home_postcode));
        assertEquals("Car Full Male ULP NRMA", chosen(account, R.id.my_account_spinner_vehicle_type) + " "
                + chosen(account, R.id.my_account_spinner_license_type) + " " + chosen(account, R.id.my_account_spinner_gender)
                + " " + chosen(account, R.id.my_account_spinner_petrol) + " " + chosen(account, R.id.my_account_spinner_insurer));
        assertTrue(((CheckBox) account.findViewById(R.id.my_account_checkbox_optin_to_news_and_offers)).isChecked());
        // The stored yyyy-MM-dd birth date shows on the button in LocalDay's short form.
        assertEquals("7 Mar 1985", text(account, R.id.my_account_button_date_of_birth));

        account.findViewById(R.id.my_account_button_date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1985, shadowOf(picker).getYear());
        // The picker opens on the stored date; Calendar.MARCH is month 2 on its 0-to-11 scale.
        assertEquals(Calendar.MARCH, shadowOf(picker).getMonthOfYear());
        picker.updateDate(1990, Calendar.JUNE, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK fires the date-set listener; idling the looper lets the button text update
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15 Jun 1990", text(account, R.id.my_account_button_date_of_birth));

        ((TextView) account.findViewById(R.id.my_account_text_home_postcode)).setText("3000");
        ((Spinner) account.findViewById(R.id.my_account_spinner_vehicle_type)).setSelection(1);
        AppLaunchTest.click(account, "Update");
        TestServer.waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        User saved = User.getLoggedIn();
        // Update also changes the local User: spinner index 1 is Truck, and the picked date is
        // kept as 1990-06-15.
        assertEquals("Truck 1990-06-15 3000", saved.getVehicleType() + " " + saved.getDOB() + " " + saved.getHomePostcode());

        // a later login returns the new profile
        MessageReceivers.login(new LoginListener() {
            public void onLoginSuccess(long uid, byte news, String vehicle, String licence, String dob, String gender,
                                       String fuel, String postcode, String insurer) {
                loggedIn = vehicle + " " + dob + " " + postcode;
            }
            public void onLoginInvalidCredentials() { loggedIn = "invalid"; }
            public void onLoginError() { loggedIn = "error"; }
        }).register(app);
        // Sent outside any screen; the listener registered on the application context receives the
        // reply.
        new Login("driver@example.com", "secret", "1.0").send(app);
        TestServer.waitFor(() -> loggedIn != null);
        assertEquals("Truck 1990-06-15 3000", loggedIn);

        // an e-mail the server does not hold
        ((TextView) account.findViewById(R.id.my_account_text_email_address)).setText("nobody@example.com");
        AppLaunchTest.click(account, "Update");
        // Waits for an alert whose message, read through its shadow, is the server-side e-mail
        // error text.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(R.string.error_invalid_email_server)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // a refused update is not sent again on its timer
        int refused = TestServer.times("UPDATE_PROFILE nobody@example.com");
        TestServer.runFor(11000);
        assertEquals(refused, TestServer.times("UPDATE_PROFILE nobody@example.com"));

        // nor is one left unanswered when the screen goes
        AppLaunchTest.click(account, "Update");
        // Pausing right after the click leaves the update sent but unanswered; the count rises by
        // exactly one, and after the screen is destroyed 11 s more must add no resend.
        screen.pause();
        TestServer.waitFor(() -> TestServer.times("UPDATE_PROFILE nobody@example.com") == refused + 1);
        screen.stop().destroy();
        TestServer.runFor(11000);
        assertEquals(refused + 1, TestServer.times("UPDATE_PROFILE nobody@example.com"));
        // A new My Account screen is needed because the previous one was destroyed.
        account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();

        AppLaunchTest.click(account, "Logout");
        Intent about = shadowOf(account).getNextStartedActivity();
        // Logout goes through About with the log-out flag, which finishes About at once and starts
        // the login screen.
        assertTrue(about.getBooleanExtra("log-out", false));
        AboutActivity leaving = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(leaving.isFinishing());
        Intent login = shadowOf(leaving).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen stays open and shows its login button after logout.
        assertFalse(next.isFinishing());
        assertTrue(next.findViewById(R.id.login_button_login).isShown());
    }
}
