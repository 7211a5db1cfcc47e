/*
 * Carries a login outcome plus the user's profile fields as a Parcelable broadcast under INTENT.
 * The uid doubles as the status: LoginResult.fromUid treats 0 as ERROR, 1 as INVALID_CREDENTIALS
 * and any other value as SUCCESS. notify hands this object to that constant, and its SUCCESS
 * branch passes every profile field to onLoginSuccess. Parcelling writes the fields in a fixed
 * order that createFromParcel reads back by position.
 */
package com.pelvovel.speedalert.messages.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.messages.listener.LoginListener;
import com.pelvovel.speedalert.notification.Notifiable;

/**
 * Login response.
 * 
 * 
 */
public class LoginResponse extends Response implements Notifiable<LoginListener> {

    public static final String INTENT = LoginResponse.class.getName();
    public static final Creator CREATOR = new Creator();

    /**
     * Not only an identifier: 0 and 1 are reserved as failure codes, so uid 42 maps to SUCCESS
     * while uid 1 maps to INVALID_CREDENTIALS.
     */
    private long uid;

    private byte newsEnabled;
    private String vehicleType;
    private String licenceType;
    private String dob;
    private String gender;
    private String petrol;
    private String homePostcode;
    private String insurer;

    public LoginResponse(long uid, byte newsEnabled, String vehicleType, String licenceType, String dob, String gender, String petrol, String homePostcode, String insurer) {
        super();
        this.uid = uid;
        this.newsEnabled = newsEnabled;
        this.vehicleType = vehicleType;
        this.licenceType = licenceType;
        this.dob = dob;
        this.gender = gender;
        this.petrol = petrol;
        this.homePostcode = homePostcode;
        this.insurer = insurer;
    }

    public long getUid() {
        return uid;
    }

    public byte getNewsEnabled() {
        return newsEnabled;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getLicenceType() {
        return licenceType;
    }

    public String getDOB() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getPetrol() {
        return petrol;
    }

    public String getHomePostcode() {
        return homePostcode;
    }

    public String getInsurer() {
        return insurer;
    }

    /**
     * Derived on each call rather than stored, so it always matches the current uid.
     */
    public LoginResult getResult() {
        return LoginResult.fromUid(uid);
    }

    @Override
    protected String getIntentAction() {
        return INTENT;
    }

    @Override
    public void notify(LoginListener listener) {

        getResult().notify(listener, this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, a long, a byte, then seven strings, must match the constructor argument
        // order used in createFromParcel, or fields are read into the wrong slots.
        dest.writeLong(uid);
        dest.writeByte(newsEnabled);
        dest.writeString(vehicleType);
        dest.writeString(licenceType);
        dest.writeString(dob);
        dest.writeString(gender);
        dest.writeString(petrol);
        dest.writeString(homePostcode);
        dest.writeString(insurer);
    }

    /**
     * Parcelable creator for the LoginResponse.
     * 
     * 
     */
    private static class Creator implements Parcelable.Creator<LoginResponse> {

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }

        @Override
        public LoginResponse createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, which is what lines the reads up with the
            // write order.
            return new LoginResponse(source.readLong(), source.readByte(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
        }
    }

}
