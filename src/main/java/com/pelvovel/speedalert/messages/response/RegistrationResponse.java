/*
 * Carries a registration outcome as a Parcelable broadcast under INTENT. notify hands the listener
 * and this response to the RegistrationResult constant, which picks the callback. The result
 * travels as its enum constant name rather than its numeric code.
 */
package com.pelvovel.speedalert.messages.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.messages.listener.RegistrationListener;
import com.pelvovel.speedalert.notification.Notifiable;
import com.pelvovel.speedalert.utils.Preconditions;

/**
 * Registration response object.
 * 
 * 
 */
public class RegistrationResponse extends Response implements
		Notifiable<RegistrationListener> {

	public static final String INTENT = RegistrationResponse.class.getName();
	public static final Creator CREATOR = new Creator();

	private RegistrationResult result;

	/**
	 * Create a RegistrationResponse object fro the given registration result
	 * code.
	 * 
	 * @param result
	 *            registration result code
	 */
	public RegistrationResponse(RegistrationResult result) {
		Preconditions.checkNotNull(result);
		this.result = result;
	}

	@Override
	public String getIntentAction() {
		return INTENT;
	}

	@Override
	public void notify(RegistrationListener listener) {
		result.notify(listener, this);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing name() pairs with the enum's built-in valueOf(String) on read, not the int-based
		// valueOf, so renaming a constant changes what is written.
		dest.writeString(result.name());
	}

	/**
	 * Parcelable creator for the RegistrationResponse.
	 * 
	 * 
	 */
	private static class Creator implements
			Parcelable.Creator<RegistrationResponse> {

		@Override
		public RegistrationResponse[] newArray(int size) {
			return new RegistrationResponse[size];
		}

		@Override
		public RegistrationResponse createFromParcel(Parcel source) {
			// An unknown name makes valueOf throw IllegalArgumentException.
			return new RegistrationResponse(RegistrationResult.valueOf(source
					.readString()));
		}
	}
}
