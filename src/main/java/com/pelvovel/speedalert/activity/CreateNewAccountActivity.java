/*
 * Collects a new account's details from text fields, five enum-backed spinners, a date-of-birth
 * picker and four checkboxes, and serves them through the CreateNewAccountForm getters that the
 * validator and Registration read. Pressing create validates first; only a valid form shows the
 * progress dialog and sends the registration request, and the server's answer comes back through
 * the registration listener added in doOnCreate. Every error, local or from the server, is stored
 * in the validation field before the shared error dialog is shown, because doOnPrepareDialog reads
 * its message from there.
 */
package com.pelvovel.speedalert.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.localytics.android.LocalyticsTags;
import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.activity.MyAccountActivity.Gender;
import com.pelvovel.speedalert.activity.MyAccountActivity.Insurer;
import com.pelvovel.speedalert.activity.MyAccountActivity.LicenseType;
import com.pelvovel.speedalert.activity.MyAccountActivity.Petrol;
import com.pelvovel.speedalert.activity.MyAccountActivity.VehicleType;
import com.pelvovel.speedalert.activity.form.CreateNewAccountForm;
import com.pelvovel.speedalert.activity.form.CreateNewAccountValidator;
import com.pelvovel.speedalert.messages.listener.RegistrationListener;
import com.pelvovel.speedalert.messages.receiver.MessageReceivers;
import com.pelvovel.speedalert.messages.request.Registration;
import com.pelvovel.speedalert.time.LocalDay;
import com.pelvovel.speedalert.ui.Dialogs;
import com.pelvovel.speedalert.validation.ValidationResult;

/**
 * Account creation form. On success it returns RESULT_OK with "EmailAddress" and "Password", which
 * LoginActivity logs in with.
 */
public class CreateNewAccountActivity extends MActivity implements CreateNewAccountForm, RegistrationListener,
		View.OnClickListener, DatePickerDialog.OnDateSetListener {
	/**
	 * Ids passed to showDialog; onCreateDialog builds the dialog for each id and doOnPrepareDialog
	 * fills in the error one.
	 */
	private static final int DATE_OF_BIRTH_DIALOG_ID = 0;
	private static final int ERROR_DIALOG_ID = 1;
	private static final int CREATE_ACCOUNT_PROGRESS_DIALOG_ID = 2;

	/**
	 * Latest result, local or from the server; it must be set before ERROR_DIALOG_ID is shown,
	 * since the dialog's message is read from it.
	 */
	private ValidationResult validation;
	/**
	 * Stays null until the user picks a date; the picker's start date and getDOB both fall back
	 * while it is null.
	 */
	private LocalDay dateOfBirth = null;

	@Override
	public void doOnCreate(Bundle savedInstanceState) {
		setTitle("SpeedAlert - Create Account");
		setContentView(R.layout.create_new_account_activity);
		Spinners.setValues(this, R.id.create_account_spinner_vehicle_type, VehicleType.class, 0);
		Spinners.setValues(this, R.id.create_account_spinner_license_type, LicenseType.class, 0);
		Spinners.setValues(this, R.id.create_account_spinner_gender, Gender.class, 0);
		Spinners.setValues(this, R.id.create_account_spinner_petrol, Petrol.class, 0);
		Spinners.setValues(this, R.id.create_account_spinner_insurer, Insurer.class, 0);
		// Both buttons report to onClick on this activity.
		Activitys.setOnClickListener(this, R.id.create_account_button_date_of_birth, R.id.create_account_button_create);
		// Hooks registration replies to the RegistrationListener methods of this activity.
		addListener(MessageReceivers.registration(this));
		tagScreen(LocalyticsTags.CreateNewAccountActivity);
		tagEvent(LocalyticsTags.CreateNewAccountActivity);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.create_account_button_date_of_birth:
			showDialog(DATE_OF_BIRTH_DIALOG_ID);
			break;
		case R.id.create_account_button_create:
			// Nothing is sent for an invalid form; it only shows the error dialog with the
			// result's message.
			validation = new CreateNewAccountValidator().validate(this);
			if (validation.isValid()) {
				// The progress dialog shows while the request is out; onRegistrationSuccess
				// dismisses it.
				showDialog(CREATE_ACCOUNT_PROGRESS_DIALOG_ID);
				Registration.fromForm(this).send(getApplicationContext());
			} else {
				showDialog(ERROR_DIALOG_ID);
			}
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int pId) {
		switch (pId) {
		case DATE_OF_BIRTH_DIALOG_ID:
			// Opens on the chosen date, or on today when none was picked; this activity receives
			// the picked date in onDateSet.
			return (dateOfBirth == null ? LocalDay.today() : dateOfBirth).createPickerDialog(this);
		case ERROR_DIALOG_ID:
			return Dialogs.createError(this);
		case CREATE_ACCOUNT_PROGRESS_DIALOG_ID:
			return Dialogs.createProgress(this, "Creating account...");
		}
		// Any other id gives no dialog.
		return null;
	}

	@Override
	public void doOnPrepareDialog(int pId, Dialog pDialog) {
		if (pId == ERROR_DIALOG_ID) {
			// Runs each time the error dialog is shown, so its text follows the latest result,
			// e.g. error_server after onRegistrationError.
			AlertDialog.class.cast(pDialog).setMessage(getString(validation.getErrorResId()));
		}
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker gives months 0 to 11; fromJava shifts them, so June arrives as 5 and is
		// stored as 6.
		dateOfBirth = LocalDay.fromJava(year, monthOfYear, dayOfMonth);
		// The date button doubles as the display of the chosen day, e.g. 15 Jun 1990.
		Activitys.setTextViewValue(this, R.id.create_account_button_date_of_birth, dateOfBirth.format());
	}

	// ----- RegistrationListener ----
	public void onRegistrationSuccess() {
		dismissCurrentDialog();
		Intent data = new Intent();
		// The credentials are read from the fields again at this moment, so they are exactly what
		// was registered.
		data.putExtra("EmailAddress", getEmail());
		data.putExtra("Password", getPassword());
		setResult(RESULT_OK, data);
		finish();
	}

	public void onRegistrationError() {
		// A server failure becomes a validation result so the same error dialog can show its text.
		validation = ValidationResult.error(R.string.error_server);
		showDialog(ERROR_DIALOG_ID);
	}

	public void onRegistrationInvalidEmail() {
		// The server refused the address, which local validation had accepted.
		validation = ValidationResult.error(R.string.error_invalid_email_server);
		showDialog(ERROR_DIALOG_ID);
	}

	// ----- CreateNewAccountForm ----
	public String getEmail() {
		return Activitys.getTextViewValue(this, R.id.create_account_text_email_address);
	}

	public String getConfirmEmail() {
		return Activitys.getTextViewValue(this, R.id.create_account_text_confirm_email_address);
	}

	public String getPassword() {
		return Activitys.getTextViewValue(this, R.id.create_account_text_password);
	}

	public String getConfirmPassword() {
		return Activitys.getTextViewValue(this, R.id.create_account_text_confirm_password);
	}

	/**
	 * Falls back to 1900-01-01 when no date is picked, as the account screen does.
	 */
	public String getDOB() {
		// A picked day goes out as yyyy-MM-dd, e.g. 1985-03-07.
		return dateOfBirth == null ? "1900-01-01" : dateOfBirth.format("yyyy-MM-dd");
	}

	public String getGender() {
		return Spinners.getValues(this, R.id.create_account_spinner_gender);
	}

	public String getHomePostcode() {
		return Activitys.getTextViewValue(this, R.id.create_account_text_home_postcode);
	}

	public String getPetrol() {
		return Spinners.getValues(this, R.id.create_account_spinner_petrol);
	}

	public String getVehicleType() {
		return Spinners.getValues(this, R.id.create_account_spinner_vehicle_type);
	}

	public String getLicenceType() {
		return Spinners.getValues(this, R.id.create_account_spinner_license_type);
	}

	public String getInsurer() {
		return Spinners.getValues(this, R.id.create_account_spinner_insurer);
	}

	public byte getNewsEnabled() {
		// The news opt-in is sent as a byte, 1 when ticked and 0 otherwise.
		return isChecked(R.id.create_account_checkbox_optin_to_news_and_offers) ? (byte) 1 : 0;
	}

	public boolean isPermittedToLocate() {
		return isChecked(R.id.create_account_checkbox_permit_locate);
	}

	public boolean isPermittedToSendPushNotification() {
		return isChecked(R.id.create_account_checkbox_permit_push);
	}

	public boolean isEulaAccepted() {
		return isChecked(R.id.create_account_checkbox_eula);
	}

	private boolean isChecked(int id) {
		return findViewById(id, CheckBox.class).isChecked();
	}
}
