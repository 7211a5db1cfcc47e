package com.pelvovel.speedalert.receiver;

import android.content.Context;
import android.content.Intent;

import com.pelvovel.speedalert.messages.response.Response;
import com.pelvovel.speedalert.notification.Notifiable;
import com.pelvovel.speedalert.utils.Preconditions;

/**
 * Receiver that will notify listener on response.
 * 
 * 
 * @param <L>
 *            listener type
 * @param <R>
 *            response type
 */
public class NotifyingReceiver<L, R extends Response & Notifiable<L>> extends MReceiver {

    private L listener;
    private Class<R> responseClass;

    /**
     * Create a notifying receiver.
     * 
     * @param listener
     *            listener to notify
     * @param action
     *            listening actions
     * @param responseClass
     *            response class
     */
    public NotifyingReceiver(L listener, String action, Class<R> responseClass) {
        // Listens for a single action; the broadcast must carry a responseClass instance under the
        // Message key.
        super(action);
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(responseClass);

        this.listener = listener;
        this.responseClass = responseClass;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        R response = Response.fromIntent(intent, responseClass);
        // A broadcast without a Message extra yields null here, and a null response must not reach
        // notify.
        Preconditions.checkNotNull(response);
        // The response picks the listener callback, so this receiver needs no per-result
        // branching.
        response.notify(listener);
    }

    /**
     * {@link NotifyingReceiver} factory.
     * 
     * @param listener
     *            listener to notify
     * @param action
     *            listening actions
     * @param responseClass
     *            response class
     * @return Notifying receiver
     */
    public static <L, R extends Response & Notifiable<L>> NotifyingReceiver<L, R> create(L listener, String action, Class<R> responseClass) {
        // Lets the compiler infer L and R from the arguments instead of repeating them.
        return new NotifyingReceiver<L, R>(listener, action, responseClass);
    }
}
