/*
 * Holds a raw byte payload whose first eight bytes are read back as a UID and a timestamp when the
 * object is rebuilt from a parcel. Only the byte array is parcelled, and the two ints are derived
 * from it on the receiving side.
 */
package com.pelvovel.speedalert.messages.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Get cell response.
 * 
 * 
 */
public class GetCellResponse extends Response {

    public static final String INTENT = "com.mnetgroup.GetCell";
    public static final Creator CREATOR = new Creator();

    private int uid;
    private int timestamp;
    private byte[] data;

    public final int getUID() {
        return uid;
    }

    public final int getTimestamp() {
        return timestamp;
    }

    public final byte[] getData() {
        return data;
    }

    /**
     * Replaces the bytes only, so uid and timestamp keep whatever values were parsed when the
     * object was unparcelled.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    protected String getIntentAction() {
        return INTENT;
    }

    /**
     * Parcelable creator for the GetCellResponse.
     * 
     * 
     */
    private static class Creator implements Parcelable.Creator<GetCellResponse> {

        @Override
        public GetCellResponse[] newArray(int size) {
            return new GetCellResponse[size];
        }

        @Override
        public GetCellResponse createFromParcel(Parcel source) {

            GetCellResponse response = new GetCellResponse();

            // Retrieve the data
            byte[] data = source.createByteArray();
            response.data = data;

            // DataInputStream reads big-endian ints, so bytes 00 00 00 05 00 00 00 0A give uid 5
            // and timestamp 10.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            // With fewer than eight bytes, readInt throws EOFException, which is swallowed, so any
            // field not yet read stays 0.
            try {
                response.uid = dis.readInt();
                response.timestamp = dis.readInt();
                dis.close();

            } catch (IOException e) {
            }

            return response;
        }
    }

}
