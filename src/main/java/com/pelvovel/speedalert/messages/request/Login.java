/*
 * A login request with email, password and version strings, written in that order to the server
 * buffer through Strings.put and to a Parcel; its CREATOR rebuilds it from the Parcel in the same
 * order.
 */
package com.pelvovel.speedalert.messages.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.activity.form.LoginForm;
import com.pelvovel.speedalert.utils.Strings;

import java.nio.ByteBuffer;

public class Login extends Request {

    public static final Creator CREATOR = new Creator();

    private String email;
    private String password;
    private String version;

    public Login(String email, String password, String version) {
        super(MessageType.LOGIN);
        this.email = email;
        this.password = password;
        this.version = version;
    }

    @Override
    public int getSize() {
        return email.length() + 9 + password.length() + version.length();
    }

    @Override
    public void write(ByteBuffer b) {
        Strings.put(email, b);
        Strings.put(password, b);
        Strings.put(version, b);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(email);
        parcel.writeString(password);
        parcel.writeString(version);
    }

    public static Login fromForm(LoginForm form) {
        return new Login(form.getEmail(), form.getPassword(), form.getVersion());
    }

    /**
     * Same result as the constructor; takes the three strings directly instead of reading them
     * from a LoginForm.
     */
    public static Login fromCreateAccount(String email, String password, String version) {
        return new Login(email, password, version);
    }

    private static class Creator implements Parcelable.Creator<Login> {

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }

        @Override
        public Login createFromParcel(Parcel parcel) {
            // Read order must match writeToParcel, since Parcel strings carry no names.
            String email = parcel.readString();
            String password = parcel.readString();
            String version = parcel.readString();
            return new Login(email, password, version);
        }

    }

}
