/*
 * Shows and edits the logged-in user's account profile. On each resume the form is refilled from
 * User.getLoggedIn(): the get...SpinnerPosition methods turn stored strings into spinner
 * positions, and setDateOfBirth sets the date-of-birth button text. Pressing update shows a
 * progress dialog and starts a timer that resends one Update every 10 seconds; the Update is built
 * from this form through its MyAccountForm getters. The timer stops when a RegistrationListener
 * callback arrives or when doOnDestroy runs. On success the stored user is updated from the form,
 * and on failure an error dialog shows the message held in validation.
 */
package com.pelvovel.speedalert.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Toast;

import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.activity.form.MyAccountForm;
import com.pelvovel.speedalert.messages.listener.RegistrationListener;
import com.pelvovel.speedalert.messages.receiver.MessageReceivers;
import com.pelvovel.speedalert.messages.request.Update;
import com.pelvovel.speedalert.receiver.MReceiver;
import com.pelvovel.speedalert.time.LocalDay;
import com.pelvovel.speedalert.ui.Dialogs;
import com.pelvovel.speedalert.user.User;
import com.pelvovel.speedalert.validation.ValidationResult;

import java.util.Timer;
import java.util.TimerTask;

public class MyAccountActivity extends MActivity implements MyAccountForm, View.OnClickListener, DatePickerDialog.OnDateSetListener, RegistrationListener {
	private static final String TAG = CreateNewAccountActivity.class.getName();
	private static final int DATE_OF_BIRTH_DIALOG_ID = 0;
	private static final int VALIDATION_ERROR_DIALOG_ID = 1;
	private static final int CREATE_ACCOUNT_PROGRESS_DIALOG_ID = 2;
	private static final int LOGIN_PROGRESS_DIALOG_ID = 3;

	/**
	 * Set by the registration callbacks just before they show VALIDATION_ERROR_DIALOG_ID.
	 * doOnPrepareDialog reads it, so it must be set before that dialog is shown.
	 */
	private ValidationResult validation;
	/**
	 * Null until a date is loaded or picked. While it is null, getDOB and the picker dialog each
	 * use their own default.
	 */
	private LocalDay dateOfBirth = null;
	private Button dateOfBirthView;
	private MReceiver receiver;
	/**
	 * Drives the repeated update sends. It is null when no update is waiting for an answer.
	 */
	private Timer iUpdateTimer;

	public MyAccountActivity() {
	}

	/**
	 * Turns a stored vehicle type label into its spinner index, following the declaration order of
	 * VehicleType. An unknown label falls back to 0, so "Motorcycle" gives 4 and "Van" gives 0. A
	 * null argument throws NullPointerException from equals.
	 */
	private int getVehicleTypeSpinnerPosition(String pVehicleType) {
		int iVehicleTypeSpinnerPosition;
		if (pVehicleType.equals("Car"))
			iVehicleTypeSpinnerPosition = 0;
		else if (pVehicleType.equals("Truck"))
			iVehicleTypeSpinnerPosition = 1;
		else if (pVehicleType.equals("Taxi"))
			iVehicleTypeSpinnerPosition = 2;
		else if (pVehicleType.equals("Bus"))
			iVehicleTypeSpinnerPosition = 3;
		else if (pVehicleType.equals("Motorcycle"))
			iVehicleTypeSpinnerPosition = 4;
		else // Car
			iVehicleTypeSpinnerPosition = 0;
		return iVehicleTypeSpinnerPosition;
	}

	/**
	 * Maps licence labels in LicenseType order, so "Provisional 1" gives 2. Unknown labels give 0.
	 */
	private int getLicenceTypeSpinnerPosition(String pLicenceType) {
		int iLicenceTypeSpinnerPosition;
		if (pLicenceType.equals("Full"))
			iLicenceTypeSpinnerPosition = 0;
		else if (pLicenceType.equals("Provisional 2"))
			iLicenceTypeSpinnerPosition = 1;
		else if (pLicenceType.equals("Provisional 1"))
			iLicenceTypeSpinnerPosition = 2;
		else if (pLicenceType.equals("Learner"))
			iLicenceTypeSpinnerPosition = 3;
		else
			// Full
			iLicenceTypeSpinnerPosition = 0;
		return iLicenceTypeSpinnerPosition;
	}

	/**
	 * "Female" gives 1. Every other label, including "Male", gives 0.
	 */
	private int getGenderSpinnerPosition(String pGender) {
		int iGenderSpinnerPosition;
		if (pGender.equals("Male"))
			iGenderSpinnerPosition = 0;
		else if (pGender.equals("Female"))
			iGenderSpinnerPosition = 1;
		else
			// Male
			iGenderSpinnerPosition = 0;
		return iGenderSpinnerPosition;
	}

	/**
	 * Maps petrol labels in Petrol order, so "PULP98" gives 3 and an unknown label gives 0.
	 */
	private int getPetrolSpinnerPosition(String pPetrol) {
		int iPetrolSpinnerPosition;
		if (pPetrol.equals("E10"))
			iPetrolSpinnerPosition = 0;
		else if (pPetrol.equals("ULP"))
			iPetrolSpinnerPosition = 1;
		else if (pPetrol.equals("PULP95"))
			iPetrolSpinnerPosition = 2;
		else if (pPetrol.equals("PULP98"))
			iPetrolSpinnerPosition = 3;
		else if (pPetrol.equals("DIESEL"))
			iPetrolSpinnerPosition = 4;
		else if (pPetrol.equals("BDSL"))
			iPetrolSpinnerPosition = 5;
		else if (pPetrol.equals("LPG"))
			iPetrolSpinnerPosition = 6;
		else
			// E10
			iPetrolSpinnerPosition = 0;
		return iPetrolSpinnerPosition;
	}

	/**
	 * For each listed label the result equals that label's position in Insurer, so "Other" gives
	 * 17. Anything unlisted gives 0, the same as "N/A".
	 */
	private int getInsurerSpinnerPosition(String pInsurer) {
		int iInsurerSpinnerPosition;
		if (pInsurer.equals("N/A"))
			iInsurerSpinnerPosition = 0;
		else if (pInsurer.equals("AAMI"))
			iInsurerSpinnerPosition = 1;
		else if (pInsurer.equals("Allianz"))
			iInsurerSpinnerPosition = 2;
		else if (pInsurer.equals("Budget Direct"))
			iInsurerSpinnerPosition = 3;
		else if (pInsurer.equals("CGU"))
			iInsurerSpinnerPosition = 4;
		else if (pInsurer.equals("GIO"))
			iInsurerSpinnerPosition = 5;
		else if (pInsurer.equals("Just Car"))
			iInsurerSpinnerPosition = 6;
		else if (pInsurer.equals("NRMA"))
			iInsurerSpinnerPosition = 7;
		else if (pInsurer.equals("QBE"))
			iInsurerSpinnerPosition = 8;
		else if (pInsurer.equals("RAA"))
			iInsurerSpinnerPosition = 9;
		else if (pInsurer.equals("RAC"))
			iInsurerSpinnerPosition = 10;
		else if (pInsurer.equals("RACQ"))
			iInsurerSpinnerPosition = 11;
		else if (pInsurer.equals("RACV"))
			iInsurerSpinnerPosition = 12;
		else if (pInsurer.equals("SGIC"))
			iInsurerSpinnerPosition = 13;
		else if (pInsurer.equals("SGIO"))
			iInsurerSpinnerPosition = 14;
		else if (pInsurer.equals("Suncorp"))
			iInsurerSpinnerPosition = 15;
		else if (pInsurer.equals("Youi"))
			iInsurerSpinnerPosition = 16;
		else if (pInsurer.equals("Other"))
			iInsurerSpinnerPosition = 17;
		else
			// N/A
			iInsurerSpinnerPosition = 0;
		return iInsurerSpinnerPosition;
	}

	/**
	 * Each enum here holds the display labels for one spinner. toString returns the label, which
	 * is the same string the position methods above compare against. Keep the numbers in those
	 * methods in step with the declaration order.
	 */
	static public enum LicenseType {
		FULL("Full"),
		P2("Provisional 2"),
		P1("Provisional 1"),
		LEARNER("Learner");
		private String name;

		LicenseType(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	};

	static public enum Petrol {
		E10("E10"),
		ULP("ULP"),
		PULP95("PULP95"),
		PULP98("PULP98"),
		DIESEL("DIESEL"),
		BDSL("BDSL"),
		LPG("LPG");
		private String name;

		Petrol(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	};

	static public enum Gender {
		MALE("Male"),
		FEMALE("Female");
		private String name;

		Gender(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	};

	static public enum Insurer {
		NA("N/A"),
		AAMI("AAMI"),
		Allianz("Allianz"),
		BudgetDirect("Budget Direct"),
		CGU("CGU"),
		GIO("GIO"),
		JustCar("Just Car"),
		NRMA("NRMA"),
		QBE("QBE"),
		RAA("RAA"),
		RAC("RAC"),
		RACQ("RACQ"),
		RACV("RACV"),
		SGIC("SGIC"),
		SGIO("SGIO"),
		Suncorp("Suncorp"),
		Youi("Youi"),
		Other("Other");
		private String name;

		Insurer(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	};

	static public enum VehicleType {
		CAR("Car"),
		TRUCK("Truck"),
		TAXI("Taxi"),
		BUS("Bus"),
		MOTORCYCLE("Motorcycle");
		private String name;

		VehicleType(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	};

	// Used to update the date of birth on the onDateSet callback
	public void setDateOfBirth(LocalDay pDateOfBirth) {
		dateOfBirth = pDateOfBirth;
		// The button text is changed through runOnUiThread, so this method may be called from a
		// thread other than the UI thread.
		runOnUiThread(new UpdateDateButton(dateOfBirthView, pDateOfBirth));
	}

	public String getEmail() {
		return getTextViewValue(R.id.my_account_text_email_address);
	}

	public String getPassword() {
		// The password is not on this form. It comes from the logged-in user, so an update can be
		// built without asking for it again.
		return User.getLoggedIn().getPassword();
	}

	public String getLicenceType() {
		return Spinners.getValues(this, R.id.my_account_spinner_license_type);
	}

	public String getVehicleType() {
		return Spinners.getValues(this, R.id.my_account_spinner_vehicle_type);
	}

	public String getDOB() {
		// Used when no date of birth is known, so a date string is always returned.
		String strDate = "1900-01-01";
		if (dateOfBirth != null)
			strDate = dateOfBirth.format("yyyy-MM-dd");
		return strDate;
	}

	public String getGender() {
		return Spinners.getValues(this, R.id.my_account_spinner_gender);
	}

	public String getPetrol() {
		return Spinners.getValues(this, R.id.my_account_spinner_petrol);
	}

	public String getHomePostcode() {
		return getTextViewValue(R.id.my_account_text_home_postcode);
	}

	public String getInsurer() {
		return Spinners.getValues(this, R.id.my_account_spinner_insurer);
	}

	public byte getNewsEnabled() {
		// Returned as a byte: 1 when the box is ticked, 0 otherwise.
		return isChecked(R.id.my_account_checkbox_optin_to_news_and_offers) ? (byte) 1 : 0;
	}

	public void setEmail(String pEmail) {
		Activitys.setTextViewValue(this, R.id.my_account_text_email_address, pEmail);
	}

	public void setNewsEnabled(byte newsEnabled) {
		// Any non-zero value ticks the box, so 2 counts the same as 1.
		boolean newsEnabledBool = newsEnabled != 0;
		findViewById(R.id.my_account_checkbox_optin_to_news_and_offers, CheckBox.class).setChecked(newsEnabledBool);
	}

	public void setDOB(String pDOBYear, String pDOBMonth, String pDOBDayOfMonth) {
		// Builds the day from the three user strings. setDateOfBirth then stores it again and
		// refreshes the button text.
		dateOfBirth = new LocalDay(pDOBYear, pDOBMonth, pDOBDayOfMonth);
		setDateOfBirth(dateOfBirth);
	}

	public void setHomePostcode(String pPostcode) {
		Activitys.setTextViewValue(this, R.id.my_account_text_home_postcode, pPostcode);
	}

	@Override
	public void doOnCreate(Bundle pSavedInstanceState) {

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setTitle("SpeedAlert - My Account");
		setContentView(R.layout.my_account_activity);
		this.dateOfBirthView = Activitys.findButton(this, R.id.my_account_button_date_of_birth);
		Activitys.setOnClickListener(this, R.id.my_account_button_date_of_birth);
		// The receiver is created once here, then registered on each resume and unregistered on
		// each pause.
		receiver = MessageReceivers.registration(this);
	}

	@Override
	public void doOnResume() {
		receiver.register(this);
		User user = User.getLoggedIn(); // FIXME condider error handling in case logged in user was unhandled
		// Every resume rewrites all fields from the stored user. Edits not yet saved by
		// onRegistrationSuccess are therefore replaced when the screen returns.
		Spinners.setValues(this, R.id.my_account_spinner_vehicle_type, VehicleType.class, getVehicleTypeSpinnerPosition(user.getVehicleType()));
		Spinners.setValues(this, R.id.my_account_spinner_license_type, LicenseType.class, getLicenceTypeSpinnerPosition(user.getLicenceType()));
		Spinners.setValues(this, R.id.my_account_spinner_gender, Gender.class, getGenderSpinnerPosition(user.getGender()));
		Spinners.setValues(this, R.id.my_account_spinner_petrol, Petrol.class, getPetrolSpinnerPosition(user.getPetrol()));
		setDOB(user.getDOBYear(), user.getDOBMonth(), user.getDOBDayOfMonth());
		setEmail(user.getEmail());
		setNewsEnabled(user.getNewsEnabled());
		setHomePostcode(user.getHomePostcode());
		Spinners.setValues(this, R.id.my_account_spinner_insurer, Insurer.class, getInsurerSpinnerPosition(user.getInsurer()));
	}

	@Override
	public void doOnPause() {
		receiver.unregister(this);
	}

	@Override
	public void doOnDestroy() {
		// An update still unanswered when the screen goes is not sent again.
		StopUpdateTimerTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish(); // FIXME clear activity stack
			break;
		}
		// The back key still reaches the superclass after finish().
		return super.onKeyDown(keyCode, event);
	}

	// ---- View.OnClickListener ----
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_account_button_date_of_birth:
			showDialog(DATE_OF_BIRTH_DIALOG_ID);
			break;
		}
	}

	/**
	 * Cancels the resend timer and clears the field. It does nothing when no timer exists, so
	 * callers can invoke it without checking.
	 */
	private void StopUpdateTimerTask() {
		if (iUpdateTimer != null) {
			iUpdateTimer.cancel();
			iUpdateTimer = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int pId) {
		Dialog dialog = null;
		switch (pId) {
		case DATE_OF_BIRTH_DIALOG_ID:
			// Managed dialogs are built once and reused. The picker therefore starts at the date
			// of birth held when it is first opened, or at today when none is set.
			LocalDay day = dateOfBirth == null ? LocalDay.today(): dateOfBirth; 
			dialog = day.createPickerDialog(this);
			break;
		case VALIDATION_ERROR_DIALOG_ID:
			dialog = Dialogs.createError(this);
			break;
		case CREATE_ACCOUNT_PROGRESS_DIALOG_ID:
			dialog = Dialogs.createProgress(this, "Updating account...");
			break;
		}
		return dialog;
	}

	@Override
	public void doOnPrepareDialog(int pId, Dialog pDialog) {
		switch (pId) {
		case VALIDATION_ERROR_DIALOG_ID:
			AlertDialog alertDialog = AlertDialog.class.cast(pDialog);
			// The reused error dialog gets its message each time it is shown, taken from the
			// validation set by the callback that showed it.
			alertDialog.setMessage(getString(validation.getErrorResId()));
			break;
		}
	}

	// ---- OnDateSetListener ---
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker passes month zero-based, so March arrives as 2. The values are handed to
		// LocalDay.fromJava as given.
		setDateOfBirth(LocalDay.fromJava(year, monthOfYear, dayOfMonth));
	}

	// ----- RegistrationListener ----
	public void onRegistrationError() {
		// Stops resending before the server error is shown.
		StopUpdateTimerTask();
		validation = ValidationResult.error(R.string.error_server);
		showDialog(VALIDATION_ERROR_DIALOG_ID);
	}

	public void onRegistrationSuccess() {
		// Closes the progress dialog and ends the resend loop before the stored user is changed.
		dismissDialog(CREATE_ACCOUNT_PROGRESS_DIALOG_ID);
		StopUpdateTimerTask();

		User user = User.getLoggedIn();
		// The stored user is updated from the values on the form now, not from the Update that was
		// sent. The email is not passed.
		user.update(getApplicationContext(), getNewsEnabled(), getVehicleType(), getLicenceType(), getDOB(), getGender(), getPetrol(), getHomePostcode(), getInsurer());
		
		Toast toast = Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_LONG);
		toast.show();
	}

	public void onRegistrationInvalidEmail() {
		StopUpdateTimerTask();
		validation = ValidationResult.error(R.string.error_invalid_email_server);
		showDialog(VALIDATION_ERROR_DIALOG_ID);
	}

	/**
	 * Carries the button and the day into runOnUiThread. The day is formatted only when run
	 * executes.
	 */
	private static class UpdateDateButton implements Runnable {
		private Button button;
		private LocalDay day;

		public UpdateDateButton(Button pButton, LocalDay pDay) {
			this.button = pButton;
			this.day = pDay;
		}

		public void run() {
			button.setText(day.format());
		}
	}

	// ---- Access to views --
	private String getTextViewValue(int id) {
		return Activitys.findTextView(this, id).getText().toString();
	}

	private boolean isChecked(int id) {
		return findViewById(id, CheckBox.class).isChecked();
	}

	public void logoutClick(View pView) {

		// Logs out first, then opens AboutActivity with a "log-out" extra of true.
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing AboutActivity.
		User.getLoggedIn().logout(this);

		Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("log-out", true);
		startActivity(intent);
	}

	public void updateClick(View pView) {
		showDialog(CREATE_ACCOUNT_PROGRESS_DIALOG_ID);
		// Cancels any earlier resend loop, so only one timer sends at a time.
		StopUpdateTimerTask();
		iUpdateTimer = new Timer();
		// The Update is built once, from the form and the stored password. Every tick resends that
		// same object.
		UpdateTimerTask lUpdateTimerTask = new UpdateTimerTask(Update.fromForm(this, this.getPassword()));
		// A delay of 0 sends at once on the timer's background thread, then again every 10000 ms
		// (at 0, 10, 20 seconds and so on). Sending continues until a callback or doOnDestroy
		// cancels the timer.
		iUpdateTimer.schedule(lUpdateTimerTask, 0, 10000); // 10 secs
	}

	/**
	 * Inner class, so it can reach the activity's getApplicationContext. It runs on the Timer
	 * thread, not the UI thread.
	 */
	private class UpdateTimerTask extends TimerTask {
		Update update;

		public UpdateTimerTask(Update pUpdate) {
			update = pUpdate;
		}

		@Override
		public void run() {
			update.send(getApplicationContext());
		}
	}
}
