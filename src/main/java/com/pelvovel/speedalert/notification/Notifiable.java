package com.pelvovel.speedalert.notification;

/**
 * Class can be notified.
 *
 *
 */
public interface Notifiable<L> {
    /**
     * Notification method.
     *
     * @param listener
     *         notified listener
     */
    public void notify(L listener);
}
