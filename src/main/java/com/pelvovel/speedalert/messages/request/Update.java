/*
 * Builds the profile-update request: the same ten fields and byte layout as registration, sent
 * with the UPDATE_PROFILE type. The fields come from a MyAccountForm plus a password passed
 * separately, or from a Parcel. write, writeToParcel and the Creator must all keep the same field
 * order.
 */
package com.pelvovel.speedalert.messages.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.activity.form.MyAccountForm;
import com.pelvovel.speedalert.utils.Strings;

import java.nio.ByteBuffer;

public class Update extends Request {
    private String email;
    private String password;
    private byte newsEnabled;
    private String vehicleType;
    private String licenceType;
    private String dob;
    private String gender;
    private String petrol;
    private String homePostcode;
    private String insurer;

    public Update(String email, String password, byte newsEnabled, String vehicleType, String licenceType,
                  String dob, String gender, String petrol, String homePostcode, String insurer) {
        super(MessageType.UPDATE_PROFILE);
        this.email = email;
        this.password = password;
        this.newsEnabled = newsEnabled;
        this.vehicleType = vehicleType;
        this.licenceType = licenceType;
        this.dob = dob;
        this.gender = gender;
        this.petrol = petrol;
        this.homePostcode = homePostcode;
        this.insurer = insurer;
    }

    @Override
    protected int getSize() {
        // The 16 is the 6-byte header, the newsEnabled byte and one more byte for each of the nine
        // strings on top of its length. For example, an 11-char email with all other strings empty
        // gives 27. A null field throws NullPointerException here.
        return email.length() + 16 + password.length() + vehicleType.length() + licenceType.length() +
                dob.length() + gender.length() + petrol.length() + homePostcode.length() + insurer.length();
    }

    @Override
    protected void write(ByteBuffer b) {
        // This must not write more than getSize reserved, or ByteBuffer throws
        // BufferOverflowException.
        Strings.put(email, b);
        Strings.put(password, b);
        b.put(newsEnabled);
        Strings.put(vehicleType, b);
        Strings.put(licenceType, b);
        Strings.put(dob, b);
        Strings.put(gender, b);
        Strings.put(petrol, b);
        Strings.put(homePostcode, b);
        Strings.put(insurer, b);
    }

    /**
     * The password comes in as a parameter and is not read from the form; every other value is
     * copied from the form as it is.
     */
    public static Update fromForm(MyAccountForm form, String password) {
        String email = form.getEmail();
        byte newsEnabled = form.getNewsEnabled();
        String vehicleType = form.getVehicleType();
        String licenceType = form.getLicenceType();
        String dob = form.getDOB();
        String gender = form.getGender();
        String petrol = form.getPetrol();
        String homePostcode = form.getHomePostcode();
        String insurer = form.getInsurer();
        return new Update(email, password, newsEnabled, vehicleType,
                licenceType, dob, gender, petrol, homePostcode, insurer);
    }

    @Override public void writeToParcel(Parcel p, int flags) {
        p.writeString(this.email);
        p.writeString(this.password);
        p.writeByte(this.newsEnabled);
        p.writeString(this.vehicleType);
        p.writeString(this.licenceType);
        p.writeString(this.dob);
        p.writeString(this.gender);
        p.writeString(this.petrol);
        p.writeString(this.homePostcode);
        p.writeString(this.insurer);
    }

    /**
     * Android looks up this public static field by name to rebuild an Update from a Parcel.
     */
    public static final Update.Creator CREATOR = new Update.Creator();

    private static class Creator implements Parcelable.Creator<Update> {
        @Override public Update[] newArray(int size) { return new Update[size]; }

        @Override public Update createFromParcel(Parcel p) {
            // Reads in the same order writeToParcel wrote. The constructor gives the rebuilt
            // request a fresh timestamp.
            String email = p.readString();
            String password = p.readString();
            byte newsEnabled = p.readByte();
            String vehicleType = p.readString();
            String licenceType = p.readString();
            String dob = p.readString();
            String gender = p.readString();
            String petrol = p.readString();
            String homePostcode = p.readString();
            String insurer = p.readString();
            return new Update(email, password, newsEnabled, vehicleType, licenceType,
                    dob, gender, petrol, homePostcode, insurer);
        }
    }
}
