/*
 * Builds receivers that each tie one of the login, forgot-PIN and registration listeners to its
 * response type, by passing that response's INTENT and class to NotifyingReceiver.create.
 */
package com.pelvovel.speedalert.messages.receiver;

import com.pelvovel.speedalert.messages.listener.ForgotPinListener;
import com.pelvovel.speedalert.messages.listener.LoginListener;
import com.pelvovel.speedalert.messages.listener.RegistrationListener;
import com.pelvovel.speedalert.messages.response.ForgotPinResponse;
import com.pelvovel.speedalert.messages.response.LoginResponse;
import com.pelvovel.speedalert.messages.response.RegistrationResponse;
import com.pelvovel.speedalert.receiver.MReceiver;
import com.pelvovel.speedalert.receiver.NotifyingReceiver;

/**
 * Utility class for {@link MReceiver} implementations.
 */
public final class MessageReceivers {

    /**
     * Private so the class is used only through its static factories; it holds no state.
     */
    private MessageReceivers() {

    }

    public static MReceiver login(LoginListener listener) {
        return NotifyingReceiver.create(listener, LoginResponse.INTENT, LoginResponse.class);
    }

    /**
     * Each factory pairs the listener with the matching response's INTENT and class; mixing them
     * up would hand a listener the wrong response type.
     */
    public static MReceiver forgotPin(ForgotPinListener listener) {
        return NotifyingReceiver.create(listener, ForgotPinResponse.INTENT, ForgotPinResponse.class);
    }

    public static MReceiver registration(RegistrationListener listener) {
        return NotifyingReceiver.create(listener, RegistrationResponse.INTENT, RegistrationResponse.class);
    }

}
