package com.pelvovel.speedalert.messages.response;

import com.pelvovel.speedalert.messages.listener.LoginListener;

/**
 * 
 * Login Result.
 * 
 * 
 */
public enum LoginResult {

	/** Unrecoverable error occurred. */
	ERROR {
		// The response argument goes unused here; only SUCCESS reads its fields.
		@Override
		public void notify(LoginListener listener, LoginResponse response) {
			listener.onLoginError();
		}
	},
	/** Login was successful. */
	SUCCESS {
		@Override
		public void notify(LoginListener listener, LoginResponse response) {
			listener.onLoginSuccess(response.getUid(), response.getNewsEnabled(), response.getVehicleType(), response.getLicenceType(), response.getDOB(), response.getGender(), response.getPetrol(),
					response.getHomePostcode(), response.getInsurer());
		}
	},
	/** Credentials were invalid. */
	INVALID_CREDENTIALS {
		@Override
		public void notify(LoginListener listener, LoginResponse response) {
			listener.onLoginInvalidCredentials();
		}
	};

	/**
	 * Get Login Result for the given UID.
	 * 
	 * @param uid
	 *            result UID
	 * @return Login Result
	 */
	public static LoginResult fromUid(long uid) {
		// Only 0 and 1 are reserved. Every other value, including negatives, maps to SUCCESS, e.g.
		// 42 or -5.
		if (uid == 0)
			return ERROR;
		else if (uid == 1)
			return INVALID_CREDENTIALS;
		else
			return SUCCESS;
	}

	/**
	 * Notify the given listener with the specific login result type action.
	 * 
	 * @param listener
	 *            login listener
	 * @param response
	 *            login response
	 */
	public abstract void notify(LoginListener listener, LoginResponse response);
}
