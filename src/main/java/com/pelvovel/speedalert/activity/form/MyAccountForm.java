/*
 * Editable account profile fields, like the sign-up form's profile part but without password,
 * confirmation or consent fields.
 */
package com.pelvovel.speedalert.activity.form;

public interface MyAccountForm {
	
	String getEmail();
	
	String getDOB();
	
	String getGender();
	
	String getHomePostcode();
	
	String getPetrol();
	
	String getVehicleType();
	
	String getLicenceType();
	
	String getInsurer();
	
	byte getNewsEnabled();
	
}
