/*
 * Builds the account-registration request: ten profile fields, taken from a CreateNewAccountForm
 * or rebuilt from a Parcel, follow the Request header as nine strings and one news flag byte.
 * write, writeToParcel and the Creator all use the same field order. They must keep it, because
 * both the byte buffer and a Parcel are read back in sequence.
 */
package com.pelvovel.speedalert.messages.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.activity.form.CreateNewAccountForm;
import com.pelvovel.speedalert.utils.Strings;

import java.nio.ByteBuffer;

public class Registration extends Request {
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

    public Registration(String email, String password, byte newsEnabled, String vehicleType, String licenceType, 
            String dob, String gender, String petrol, String homePostcode, String insurer) {
        super(MessageType.REGISTRATION);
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
        // Sizes the buffer that Request.toBytes allocates. The 16 is the 6-byte header, the
        // newsEnabled byte and 9 more bytes, one for each of the nine strings on top of its
        // length. For example, nine 5-char strings give 45 + 16 = 61. length() counts chars, and a
        // null field throws NullPointerException here.
        return email.length() + 16 + password.length() + vehicleType.length() + licenceType.length() +
                dob.length() + gender.length() + petrol.length() + homePostcode.length() + insurer.length();
    }

    @Override
    protected void write(ByteBuffer b) {
        // If this writes more bytes than getSize reserved, ByteBuffer throws
        // BufferOverflowException, so this sequence and getSize must change together.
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
     * Copies every form value as it is, password included; nothing is checked or trimmed here.
     */
    public static Registration fromForm(CreateNewAccountForm form) {
        String email = form.getEmail();
        String password = form.getPassword();
        byte newsEnabled = form.getNewsEnabled();
        String vehicleType = form.getVehicleType();
        String licenceType = form.getLicenceType();
        String dob = form.getDOB();
        String gender = form.getGender();
        String petrol = form.getPetrol();
        String homePostcode = form.getHomePostcode();
        String insurer = form.getInsurer();
        return new Registration(email, password, newsEnabled, vehicleType,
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
     * Android looks up this public static field by name to rebuild a Registration from a Parcel,
     * such as the one Request.send puts into its Intent.
     */
    public static final Creator CREATOR = new Registration.Creator();

    private static class Creator implements Parcelable.Creator<Registration> {
        @Override public Registration[] newArray(int size) { return new Registration[size]; }

        @Override public Registration createFromParcel(Parcel p) {
            // Reads in exactly the order writeToParcel wrote. The timestamp is not parcelled, so
            // the constructor gives the rebuilt request the time of rebuilding.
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
            return new Registration(email, password, newsEnabled, vehicleType, licenceType,
                    dob, gender, petrol, homePostcode, insurer);
        }
    }
}
