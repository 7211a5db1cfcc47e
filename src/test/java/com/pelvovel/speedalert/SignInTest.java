/*
 * Runs the sign-in screens under Robolectric against the server that setUp starts: a refused and
 * an accepted login, the saved login that skips the screen on the next start, the forgot-password
 * mail, account creation handed back to the login screen, the demo video, and the form validators
 * on their own. Server replies arrive on other threads, so tests wait with TestServer.waitFor,
 * which also starts the services the app queued and idles the main looper. Results are read from
 * the latest alert dialog, the activities started, and the lines the server printed.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelvovel.speedalert.activity.CreateNewAccountActivity;
import com.pelvovel.speedalert.activity.LoginActivity;
import com.pelvovel.speedalert.activity.MainActivity;
import com.pelvovel.speedalert.activity.VideoViewActivity;
import com.pelvovel.speedalert.activity.form.CreateNewAccountForm;
import com.pelvovel.speedalert.activity.form.CreateNewAccountValidator;
import com.pelvovel.speedalert.activity.form.ForgotPinValidator;
import com.pelvovel.speedalert.activity.form.LoginForm;
import com.pelvovel.speedalert.activity.form.LoginValidator;
import com.pelvovel.speedalert.validation.ValidationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign-in jobs, run from the launcher's LoginActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Robolectric gives each test a new Application, so it is fetched again in setUp.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // TestServer.start ends the services left by an earlier test; the server itself is created
        // once and kept for later tests.
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the screen from a launcher Intent, as the system would start the app; setup() takes
     * it through create, start and resume.
     */
    private static ActivityController<LoginActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelvovel.speedalert", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Gives null while no alert has been shown, and otherwise the message as a String so tests can
     * compare it with equals.
     */
    private static String alert() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Polls the started activities, dropping any that are not MainActivity, until one is; the
     * one-element array lets the lambda keep the Intent it found. That Intent must carry
     * safety-message set to true.
     */
    private void assertOpensMain() throws Exception {
        Intent[] main = new Intent[1];
        TestServer.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) main[0] = next;
            return main[0] != null;
        });
        assertTrue(main[0].getBooleanExtra("safety-message", false));
    }

    @Test
    public void logInSavesUserAndOpensMainScreen() throws Exception {
        LoginActivity login = launch().get();
        login.findViewById(R.id.login_button_login).performClick();
        // With no e-mail typed the validator rejects the form first, so no service is started and
        // nothing reaches the server.
        assertEquals(app.getString(R.string.error_invalid_email), alert());
        assertNull(shadowOf(app).peekNextStartedService());

        // Robolectric prepares a managed dialog only when it first makes it, so each error is
        // looked at on a screen of its own
        login = launch().get();
        type(login, R.id.login_text_email_address, "driver@example.com");
        type(login, R.id.login_text_password, "wrong");
        login.findViewById(R.id.login_button_login).performClick();
        // A ProgressDialog is showing while the login request is under way.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The server answers uid 1 for an unknown e-mail or a wrong password, which the screen
        // shows as this message.
        TestServer.waitFor(() -> "The credentials given are invalid.".equals(alert()));
        // a refused login is not sent again on its timer
        int refused = TestServer.times("LOGIN driver@example.com version 1.0: invalid credentials");
        TestServer.runFor(11000);
        assertEquals(refused, TestServer.times("LOGIN driver@example.com version 1.0: invalid credentials"));

        type(login, R.id.login_text_password, "secret");
        login.findViewById(R.id.login_button_login).performClick();
        assertOpensMain();
        assertTrue(login.isFinishing());
        // the saved user, password and all, stays out of the system's backups
        assertEquals(0, app.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);

        // the next start skips the login screen
        LoginActivity again = launch().get();
        assertTrue(again.isFinishing());
        assertOpensMain();
    }

    @Test
    public void forgotPasswordSendsMailOrSaysItCouldNot() throws Exception {
        LoginActivity login = launch().get();
        type(login, R.id.login_text_email_address, "driver@example.com");
        // A known address makes the server print the mail with the account's password, here
        // "secret".
        login.findViewById(R.id.login_button_forgot_password).performClick();
        TestServer.waitFor(() -> "Password has been sent to driver@example.com".equals(alert()));
        assertTrue(TestServer.printed().contains("MAIL to driver@example.com: Your SpeedAlert password is secret"));

        type(login, R.id.login_text_email_address, "nobody@example.com");
        // An unknown address gets reply 2 from SpeedAlertServer.forgotPin and the could-not-send
        // message.
        login.findViewById(R.id.login_button_forgot_password).performClick();
        TestServer.waitFor(() -> "Password could not be sent. Please check the email address and try again.".equals(alert()));
    }

    @Test
    public void createdAccountLogsIn() throws Exception {
        ActivityController<LoginActivity> controller = launch();
        LoginActivity login = controller.get();
        // The form is started for a result; its request Intent is kept to build each form and to
        // hand the result back.
        login.findViewById(R.id.login_button_create_new_account).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(CreateNewAccountActivity.class.getName(), request.getComponent().getClassName());

        // A confirmation of pw124 against pw123 fails in the validator, before any request is
        // sent.
        CreateNewAccountActivity form = fill(request, "pw124");
        // fill sets no date, so the button still shows its placeholder text.
        assertEquals("Date of birth", ((TextView) form.findViewById(R.id.create_account_button_date_of_birth)).getText().toString());
        form.findViewById(R.id.create_account_button_create).performClick();
        assertEquals(app.getString(R.string.error_password_confirmation_does_not_match), alert());

        form = fill(request, "pw123");
        form.findViewById(R.id.create_account_button_create).performClick();
        TestServer.waitFor(() -> app.getString(R.string.error_invalid_email_server).equals(alert()));

        // Only the two e-mail fields change on the same form; the passwords typed earlier stay.
        type(form, R.id.create_account_text_email_address, "new.driver@example.com");
        type(form, R.id.create_account_text_confirm_email_address, "new.driver@example.com");
        form.findViewById(R.id.create_account_button_create).performClick();
        // On success the form finishes with RESULT_OK and the new address and password as extras.
        TestServer.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        assertEquals("new.driver@example.com", result.getStringExtra("EmailAddress"));
        assertEquals("pw123", result.getStringExtra("Password"));

        // receiveResult delivers the form's result to the login screen; after a pause and resume,
        // the login with the new account must open MainActivity.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, result);
        controller.pause().resume();
        assertOpensMain();
        // The server prints uid for an accepted login and "invalid credentials" for a refused one.
        assertTrue(TestServer.printed().contains("LOGIN new.driver@example.com version 1.0: uid"));
    }

    /**
     * Builds a new form each call from the same request; all three boxes are ticked so that only
     * the fields under test can fail.
     */
    private static CreateNewAccountActivity fill(Intent request, String confirmPassword) {
        CreateNewAccountActivity form = Robolectric.buildActivity(CreateNewAccountActivity.class, request).setup().get();
        type(form, R.id.create_account_text_email_address, "driver@example.com");
        type(form, R.id.create_account_text_confirm_email_address, "driver@example.com");
        type(form, R.id.create_account_text_password, "pw123");
        type(form, R.id.create_account_text_confirm_password, confirmPassword);
        for (int box : new int[] {R.id.create_account_checkbox_permit_locate, R.id.create_account_checkbox_permit_push,
                R.id.create_account_checkbox_eula}) {
            ((CheckBox) form.findViewById(box)).setChecked(true);
        }
        return form;
    }

    @Test
    public void demoVideoPlaysAndCloses() {
        LoginActivity login = launch().get();
        login.findViewById(R.id.login_button_demo).performClick();
        Intent demo = shadowOf(login).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), demo.getComponent().getClassName());

        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, demo).setup().get();
        VideoView view = video.findViewById(R.id.videoview);
        // The video must be the demo clip from the app's raw resources.
        assertEquals("android.resource://com.pelvovel.speedalert/raw/speedalert_demo_video", shadowOf(view).getVideoURIString());
        // Calls the completion listener directly, with no player, as if playback had ended; the
        // screen must then finish.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void validatorsCheckEmailPasswordAndConfirmations() {
        // "driver@" and "" both fail as e-mail, and ("", "") reports the e-mail error, so e-mail
        // is checked before password.
        int email = R.string.error_invalid_email, password = R.string.error_invalid_password;
        assertEquals(ValidationResult.error(email), new LoginValidator().validate(login("driver@", "x")));
        assertEquals(ValidationResult.error(email), new LoginValidator().validate(login("", "")));
        assertEquals(ValidationResult.error(password), new LoginValidator().validate(login("a@b.com", "")));
        assertTrue(new LoginValidator().validate(login("a@b.com", "x")).isValid());
        // ForgotPinValidator's form is given as a lambda returning only the address.
        assertEquals(ValidationResult.error(email), new ForgotPinValidator().validate(() -> "a.b.com"));

        // the first failing rule is reported, in the form's order
        assertEquals(ValidationResult.error(R.string.error_email_confirmation_does_not_match),
                new CreateNewAccountValidator().validate(account("a@b.com", "a@c.com", "pw", "px", true)));
        assertEquals(ValidationResult.error(R.string.error_password_confirmation_does_not_match),
                new CreateNewAccountValidator().validate(account("a@b.com", "a@b.com", "pw", "px", true)));
        // With permitted false the locate, push and EULA flags are all false, and the locate error
        // is reported.
        assertEquals(ValidationResult.error(R.string.error_no_permission_to_locate),
                new CreateNewAccountValidator().validate(account("a@b.com", "a@b.com", "pw", "pw", false)));
        assertTrue(new CreateNewAccountValidator().validate(account("a@b.com", "a@b.com", "pw", "pw", true)).isValid());
    }

    /**
     * A fixed LoginForm: the version is always "1.0".
     */
    private static LoginForm login(String email, String password) {
        return new LoginForm() {
            public String getEmail() { return email; }
            public String getPassword() { return password; }
            public String getVersion() { return "1.0"; }
        };
    }

    /**
     * Apart from the values passed in, every field holds a fixed value, and one flag drives all
     * three consents.
     */
    private static CreateNewAccountForm account(String email, String confirmEmail, String password, String confirmPassword,
                                                 boolean permitted) {
        return new CreateNewAccountForm() {
            public String getEmail() { return email; }
            public String getConfirmEmail() { return confirmEmail; }
            public String getPassword() { return password; }
            public String getConfirmPassword() { return confirmPassword; }
            public String getDOB() { return "1985-03-07"; }
            public String getGender() { return "Male"; }
            public String getHomePostcode() { return "2000"; }
            public String getPetrol() { return "ULP"; }
            public String getVehicleType() { return "Car"; }
            public String getLicenceType() { return "Full"; }
            public String getInsurer() { return "NRMA"; }
            public byte getNewsEnabled() { return 0; }
            public boolean isPermittedToLocate() { return permitted; }
            public boolean isPermittedToSendPushNotification() { return permitted; }
            public boolean isEulaAccepted() { return permitted; }
        };
    }
}
