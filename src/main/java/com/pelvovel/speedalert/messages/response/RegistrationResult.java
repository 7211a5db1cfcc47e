package com.pelvovel.speedalert.messages.response;

import com.pelvovel.speedalert.messages.listener.RegistrationListener;

/**
 * 
 * Registration Result.
 * 
 * 
 */
public enum RegistrationResult {

	/** Unrecoverable error occurred. */
	ERROR(0) {
		@Override
		public void notify(RegistrationListener listener,
				RegistrationResponse response) {
			listener.onRegistrationError();
		}
	},
	/** Registration was successful. */
	SUCCESS(1) {
		@Override
		public void notify(RegistrationListener listener,
				RegistrationResponse response) {
			listener.onRegistrationSuccess();
		}
	},
	/** Email was invalid. */
	INVALID_EMAIL(2) {
		@Override
		public void notify(RegistrationListener listener,
				RegistrationResponse response) {
			listener.onRegistrationInvalidEmail();
		}
	};

	/**
	 * Numeric code for the int lookup; the parcel path in RegistrationResponse uses the name
	 * instead. Codes must stay distinct, as lookup returns the first match.
	 */
	private int code;

	RegistrationResult(int code) {
		this.code = code;
	}

	/**
	 * Get Registration Result for the given code.
	 * 
	 * @param code
	 *            result code
	 * @return Registration Result
	 */
	public static RegistrationResult valueOf(int code) {
		// E.g. 2 gives INVALID_EMAIL; any code outside 0-2 throws.
		for (RegistrationResult result : values())
			// For each registration result
			if (result.code == code)
				// Return result when founded
				return result;

		/* Throw an exception if no result was found */
		throw new IllegalArgumentException("Invalid code:" + code);
	}

	/**
	 * Notify the given listener with the specific registration result type
	 * action.
	 * 
	 * @param listener
	 *            registration listener
	 * @param response
	 *            registration response
	 */
	public abstract void notify(RegistrationListener listener,
			RegistrationResponse response);
}
