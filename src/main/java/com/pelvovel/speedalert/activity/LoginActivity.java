/*
 * Runs the login screen and its forgot-password flow. Each button validates the form fields, shows
 * a progress dialog, and starts a Timer that sends a request built from the form at once and again
 * every 10 seconds. The loop ends when a LoginListener or ForgotPinListener callback cancels the
 * timer, or when the activity pauses. A successful login saves the user and opens MainActivity. An
 * account made on the create-account screen comes back through onActivityResult, and the next
 * doOnResume then logs it in. Every dialog is shown by its integer id, and errorMessage carries
 * the text into the shared error dialog.
 */
package com.pelvovel.speedalert.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.localytics.android.LocalyticsTags;
import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.activity.form.ForgotPinForm;
import com.pelvovel.speedalert.activity.form.ForgotPinValidator;
import com.pelvovel.speedalert.activity.form.LoginForm;
import com.pelvovel.speedalert.activity.form.LoginValidator;
import com.pelvovel.speedalert.messages.listener.ForgotPinListener;
import com.pelvovel.speedalert.messages.listener.LoginListener;
import com.pelvovel.speedalert.messages.receiver.MessageReceivers;
import com.pelvovel.speedalert.messages.request.ForgotPin;
import com.pelvovel.speedalert.messages.request.Login;
import com.pelvovel.speedalert.ui.Dialogs;
import com.pelvovel.speedalert.user.User;
import com.pelvovel.speedalert.validation.ValidationResult;
import com.pelvovel.speedalert.validation.Validator;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends MActivity implements View.OnClickListener, LoginForm, LoginListener
, ForgotPinForm, ForgotPinListener {
	
	/**
	 * Ids passed to showDialog. onCreateDialog builds the dialog for each id, and
	 * doOnPrepareDialog fills in the text of the error and forgot-pin success dialogs each time
	 * they are shown.
	 */
	private static final int LOGIN_PROGRESS_DIALOG_ID = 0;
	private static final int ERROR_DIALOG_ID = 1;
	private static final int FORGOT_PIN_PROGRESS_DIALOG_ID = 2;
	private static final int FORGOT_PIN_SUCCESS_DIALOG_ID = 3;
	
	/**
	 * Set only by onActivityResult, which Android calls just before onResume, so doOnResume sees
	 * the flag and starts the login once the screen is back.
	 */
	private boolean accountIsSuccessfullyCreated;
	/**
	 * Must be assigned before showDialog(ERROR_DIALOG_ID), because doOnPrepareDialog copies it
	 * into the dialog on every show.
	 */
	private String errorMessage;
	
	/**
	 * Each timer is null when no request of its kind is pending. It is cancelled before it is
	 * replaced, so at most one resend loop per kind runs.
	 */
	private Timer iForgotPinTimer;
	private Timer iLoginTimer;
		
	/**
	 * These getters and setters implement LoginForm and ForgotPinForm. The validators and the
	 * fromForm request builders receive this activity as the form and read the fields through
	 * them.
	 */
	public String getEmail() {
		return Activitys.getTextViewValue(this, R.id.login_text_email_address);
	}
	
	public String getPassword() {
		return Activitys.getTextViewValue(this, R.id.login_text_password);
	}
	
	public void setEmail(String pValue) {
		Activitys.setTextViewValue(this, R.id.login_text_email_address, pValue);
	}
	public void setPassword(String pValue) {
		Activitys.setTextViewValue(this, R.id.login_text_password, pValue);
	}
	
	/**
	 * If the package lookup fails, the checked exception is rethrown unchecked.
	 */
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	private Validator<LoginForm> getLoginValidator() {
		return new LoginValidator();
	}
	
	private Validator<ForgotPinForm> getForgotPinValidator() {
		return new ForgotPinValidator();
	}
	
	@Override
	public void doOnResume() {
		
		if (accountIsSuccessfullyCreated) {
			showDialog(LOGIN_PROGRESS_DIALOG_ID);
			// Cancel any earlier loop first so that two login timers never send at the same time.
			StopLoginTimerTask();
			iLoginTimer = new Timer();
			LoginTimerTask lLoginTimerTask = new LoginTimerTask(Login.fromForm(this));
			// First send happens at once, then the same request repeats every 10000 ms until
			// a reply stops it or the activity pauses.
			iLoginTimer.schedule(lLoginTimerTask,0,10000); //This should fire every 10 seconds
			// The new account is logged in once; a later resume does not log in again.
			accountIsSuccessfullyCreated = false;
		}
	}
	
	@Override
	public void doOnPause() {
		// Both resend loops stop on pause, and a pending request is not restarted on resume unless
		// a new account was just created.
		StopLoginTimerTask();
		StopForgotPinTimerTask();
	}
	
	@Override
	public void doOnCreate(Bundle pSavedInstanceState) {
		
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	
    	//Skip the login screen if a saved user can be logged in.
    	if (User.checkSavedAndLogin(this)) {
    		// The "safety-message" extra is set on both routes into MainActivity, this one and
    		// onLoginSuccess.
    		Intent lIntent = new Intent(this, MainActivity.class);
    			lIntent.putExtra("safety-message", true);
    			startActivity(lIntent);
    			// Finishing removes the login screen from the back stack once MainActivity is
    			// started.
    			finish();
    	}
    	else {
	        setTitle("SpeedAlert - Login");	        	        
			setContentView(R.layout.login_activity);	
			Activitys.setOnClickListener(this, R.id.login_button_login, R.id.login_button_forgot_password, R.id.login_button_create_new_account,R.id.login_button_demo);
	        
			// The receivers are ActivityRunningListeners that MActivity notifies on every resume
			// and pause. They are given this activity as the listener whose callbacks end the
			// resend loops. They are registered only when the login screen is actually shown.
			addListener(MessageReceivers.login(this));	
			addListener(MessageReceivers.forgotPin(this));
			
            tagScreen(LocalyticsTags.LoginActivity);
            tagEvent(LocalyticsTags.LoginActivity);
    	}
        
		
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes this screen and then still passes the key to the base handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
        {
			finish();
        }
		return super.onKeyDown(keyCode, event);
	}
	
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.login_button_login:
			doLogin();			
			break;
		case R.id.login_button_forgot_password:
			doForgotPassword();
			break;
		case R.id.login_button_create_new_account:
			// Request code 1 is the value onActivityResult checks before it reads the returned
			// credentials.
			startActivityForResult(new Intent(this, CreateNewAccountActivity.class), 1);
			break;
		case R.id.login_button_demo:
			tagScreen(LocalyticsTags.WatchDemo);
			tagEvent(LocalyticsTags.WatchDemo);
			startActivity(new Intent(this,VideoViewActivity.class));
		}
	}
	
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// The returned Intent must hold EmailAddress and Password extras. They fill the fields,
		// which the deferred login reads in doOnResume.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String lEmailAddress = data.getExtras().getString("EmailAddress");
			String lPassword = data.getExtras().getString("Password");
			
			setEmail(lEmailAddress);
			setPassword(lPassword);
			accountIsSuccessfullyCreated = true;
		}
	}
	
	private void doLogin() {
		
		InputMethodManager lInputMgr = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		lInputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		// When validation fails, the error text comes from the string resource id the validator
		// returns, and nothing is sent.
		ValidationResult lResult = getLoginValidator().validate(this);
		
		if (lResult.isValid()) {
			showDialog(LOGIN_PROGRESS_DIALOG_ID);
			StopLoginTimerTask();
			iLoginTimer = new Timer();
			LoginTimerTask lLoginTimerTask = new LoginTimerTask(Login.fromForm(this));
			iLoginTimer.schedule(lLoginTimerTask,0,10000); //This should fire every 10 seconds
		}
		else {
			errorMessage = getString(lResult.getErrorResId());
			showDialog(ERROR_DIALOG_ID);
		}
	}
	
	private void doForgotPassword() {
		ValidationResult lResult = getForgotPinValidator().validate(this);
		
		if (lResult.isValid()) {
			showDialog(FORGOT_PIN_PROGRESS_DIALOG_ID);
			StopForgotPinTimerTask();
			iForgotPinTimer = new Timer();
			ForgotPinTimerTask lForgotPinTimerTask = new ForgotPinTimerTask(ForgotPin.fromForm(this));
			// The same resend pattern as login: the first send is immediate, then one every 10000
			// ms until a forgot-pin callback or doOnPause stops it.
			iForgotPinTimer.schedule(lForgotPinTimerTask,0,10000);
		}
		else {
			errorMessage = getString(lResult.getErrorResId());
			showDialog(ERROR_DIALOG_ID);
		}
	}
	
	
	private void StopLoginTimerTask() {
		if (iLoginTimer != null) {
			// Cancel stops any later runs. Nulling the field makes a second stop a no-op and marks
			// that no request is pending.
			iLoginTimer.cancel();
			iLoginTimer = null;
		}
	}
	
	private void StopForgotPinTimerTask() {
		if (iForgotPinTimer != null) {
			iForgotPinTimer.cancel();
			iForgotPinTimer = null;
		}
	}

	@Override
	public Dialog onCreateDialog(int pId) {

		// An unknown id leaves the dialog null.
		Dialog lDialog = null;
		switch (pId) {
		case LOGIN_PROGRESS_DIALOG_ID:
			lDialog = Dialogs.createProgress(this, "Logging in...");
			break;
		case ERROR_DIALOG_ID:
			lDialog = Dialogs.createError(this);
			break;
		case FORGOT_PIN_PROGRESS_DIALOG_ID:
			lDialog = Dialogs.createProgress(this, "Retrieving password...");
			break;
		case FORGOT_PIN_SUCCESS_DIALOG_ID:
			lDialog = Dialogs.createAlert(this);
			break;
		}
	
		return lDialog;
	}
	
	@Override
	public void doOnPrepareDialog(int pId, Dialog pDialog) {
		switch (pId) {
		case ERROR_DIALOG_ID:
			// The error and forgot-pin success dialogs must be AlertDialogs, since the cast fails
			// for any other Dialog type.
			AlertDialog.class.cast(pDialog).setMessage(errorMessage);
			break;
		case FORGOT_PIN_SUCCESS_DIALOG_ID:
			AlertDialog.class.cast(pDialog).setMessage("Password has been sent to " + getEmail());
			break;
		}
	}

	@Override
	public void onLoginSuccess(long pUserId, byte pNewsAndAlertsEnabled, String pVehicleType, String pLicenceType,
			String pDob, String pGender, String pPetrolPreference, String pHomePostcode, String pHomeInsurer) {
				
		// The email and password are read from the fields at the moment of success and combined
		// with the profile values from the reply before being saved.
		User.login(getEmail(), getPassword(), pUserId, pNewsAndAlertsEnabled, pVehicleType, pLicenceType, pDob, pGender, pPetrolPreference, pHomePostcode, pHomeInsurer).save(this);
		// The timer is stopped only after saving, so a later resend could still be under way while
		// the user is stored.
		StopLoginTimerTask();

		Intent lIntent = new Intent(this, MainActivity.class);
		lIntent.putExtra("safety-message", true);
		startActivity(lIntent);
		finish();
	}

	@Override
	public void onLoginInvalidCredentials() {
		// Each failure callback follows the same order: end the resend loop, set the message, then
		// show the error dialog.
		StopLoginTimerTask();
		errorMessage = "The credentials given are invalid.";
		showDialog(ERROR_DIALOG_ID);
	}

	@Override
	public void onLoginError() {
		StopLoginTimerTask();
		errorMessage = "An unknown error occurred. Please try again later.";
		showDialog(ERROR_DIALOG_ID);
	}

	@Override
	public void onForgotPinSuccess() {
		StopForgotPinTimerTask();
		showDialog(FORGOT_PIN_SUCCESS_DIALOG_ID);
	}

	@Override
	public void onForgotPinError() {
		StopForgotPinTimerTask();
		errorMessage = "An unknown error occurred. Please try again later.";
		showDialog(ERROR_DIALOG_ID);
	}

	@Override
	public void onForgotPinFailedToSend() {
		StopForgotPinTimerTask();
		errorMessage = "Password could not be sent. Please check the email address and try again.";
		showDialog(ERROR_DIALOG_ID);
	}
	
	/**
	 * run executes on the Timer's own thread, not the UI thread. Each run sends the same Login
	 * object with the application context.
	 */
	private class LoginTimerTask extends TimerTask
	{
	  Login login;

	  public LoginTimerTask(Login pLogin) {
	    this.login = pLogin;
	  }

	  public void run() {
	    this.login.send(LoginActivity.this.getApplicationContext());
	  }
	}
	
	/**
	 * This works like LoginTimerTask, but it resends one ForgotPin request.
	 */
	private class ForgotPinTimerTask extends TimerTask
	{
	  ForgotPin forgotPin;

	  public ForgotPinTimerTask(ForgotPin pForgotPin) {
	    this.forgotPin = pForgotPin;
	  }

	  public void run() {
	    this.forgotPin.send(LoginActivity.this.getApplicationContext());
	  }
	}
	


}
