/*
 * Sends two logins for the same account through the client's request and receiver path to the test
 * server, expecting the account's details for the right password and the invalid-credentials
 * callback for a wrong one.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelvovel.speedalert.messages.listener.LoginListener;
import com.pelvovel.speedalert.messages.receiver.MessageReceivers;
import com.pelvovel.speedalert.messages.request.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A login through the client's messaging and the stand-in server, as the screens send it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private volatile String result;

    @Test
    public void loginAnswersSuccessThenInvalidCredentials() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MessageReceivers.login(new LoginListener() {
            public void onLoginSuccess(long uid, byte news, String vehicle, String licence, String dob, String gender,
                                       String fuel, String postcode, String insurer) {
                // Joins the fields under test into one string so a single comparison covers uid,
                // vehicle, birth date and insurer.
                result = uid + " " + vehicle + " " + dob + " " + insurer;
            }
            public void onLoginInvalidCredentials() { result = "invalid"; }
            public void onLoginError() { result = "error"; }
        }).register(app);

        new Login("driver@example.com", "secret", "1.0").send(app);
        TestServer.waitFor(() -> result != null);
        assertEquals("2 Car 1985-03-07 NRMA", result);

        // Cleared so the second waitFor waits for the new answer instead of returning at once on
        // the first.
        result = null;
        new Login("driver@example.com", "wrong", "1.0").send(app);
        TestServer.waitFor(() -> result != null);
        assertEquals("invalid", result);
    }
}
