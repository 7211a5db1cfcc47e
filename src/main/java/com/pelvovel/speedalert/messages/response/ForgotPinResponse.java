/*
 * Carries the outcome of a forgot-PIN request as a Parcelable that Response.broadcast sends under
 * INTENT and a NotifyingReceiver turns back into a listener call. Only the result's numeric code
 * crosses the parcel, and ForgotPinResult.valueOf maps it back to a constant whose own notify
 * picks the listener callback.
 */
package com.pelvovel.speedalert.messages.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.messages.listener.ForgotPinListener;
import com.pelvovel.speedalert.notification.Notifiable;
import com.pelvovel.speedalert.utils.Preconditions;

/**
 * Forgot pin response object.
 * 
 * 
 */
public class ForgotPinResponse extends Response implements Notifiable<ForgotPinListener> {

    public static final Creator CREATOR = new Creator();
    public static final String INTENT = ForgotPinResponse.class.getName();

    private ForgotPinResult result;

    /**
     * Create a ForgotPinResponse object fro the given ForgotPin result code.
     * 
     * @param result
     *            ForgotPin result code
     */
    public ForgotPinResponse(ForgotPinResult result) {
        Preconditions.checkNotNull(result);
        this.result = result;
    }

    @Override
    public String getIntentAction() {
        return INTENT;
    }

    @Override
    public void notify(ForgotPinListener listener) {
        // Dispatch is left to the enum constant, so SUCCESS calls onForgotPinSuccess, ERROR calls
        // onForgotPinError and FAILED_TO_SEND calls onForgotPinFailedToSend.
        result.notify(listener);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result.getCode());
    }

    /**
     * Parcelable creator for the ForgotPinResponse.
     * 
     * 
     */
    private static class Creator implements Parcelable.Creator<ForgotPinResponse> {
        @Override
        public ForgotPinResponse[] newArray(int size) {
            return new ForgotPinResponse[size];
        }

        @Override
        public ForgotPinResponse createFromParcel(Parcel source) {
            // A code other than 0, 1 or 2 makes valueOf throw IllegalArgumentException.
            ForgotPinResult result = ForgotPinResult.valueOf(source.readInt());
            return new ForgotPinResponse(result);
        }
    }
}
