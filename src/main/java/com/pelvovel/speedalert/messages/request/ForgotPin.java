/*
 * A forgot-PIN request carrying one email address, written to the server buffer through
 * Strings.put and copied through a Parcel by its CREATOR.
 */
package com.pelvovel.speedalert.messages.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.activity.form.ForgotPinForm;
import com.pelvovel.speedalert.utils.Strings;

import java.nio.ByteBuffer;

public class ForgotPin extends Request {

    public static final Creator CREATOR = new Creator();

    private String email;

    public ForgotPin(String email) {
        super(MessageType.FORGOT_PIN);
        this.email = email;
    }

    @Override
    public int getSize() {
        // The size is the email's character count plus a fixed 7, so a 10-character email gives
        // 17; a null email throws NullPointerException here.
        return email.length() + 7;
    }

    @Override
    public void write(ByteBuffer buf) {
        Strings.put(email, buf);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The single string written here is the one createFromParcel reads back, so the two must
        // stay in step.
        parcel.writeString(email);
    }

    public static ForgotPin fromForm(ForgotPinForm form) {
        return new ForgotPin(form.getEmail());
    }

    private static class Creator implements Parcelable.Creator<ForgotPin> {

        @Override
        public ForgotPin[] newArray(int size) {
            return new ForgotPin[size];
        }

        @Override
        public ForgotPin createFromParcel(Parcel parcel) {
            String email = parcel.readString();
            return new ForgotPin(email);
        }
    }

}
