/*
 * Collects a user's name, zip, email, phone and preferred contact method as a lead about one
 * vehicle, with both the dealer and the vehicle read from the launching intent. The form is filled
 * from shared preferences on each resume and written back on each pause, so entries carry over
 * between visits. Submitting builds a LeadCommand from the fields and validates it. Only a valid
 * command starts the background task, which runs behind a progress dialog. The task's listener
 * either returns the server status to the caller or shows the failure, and the task is cancelled
 * in onPause only when the activity is finishing.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenririx.android.ECLApplication;
import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.task.DealerContactTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.LeadCommand;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.model.Inventory;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.StringUtils;

/**
 * Form that sends the user's contact details to a dealer about one inventory item. On success it
 * returns RESULT_OK with the server status under "com.fenririx.android.statusMsg" and closes.
 */
public class DealerContact extends Activity {
	private static final String TAG = "ECL:DealerContact";

	private Dealer mDealer;

	private Inventory mInventory;

	private EditText mUserName;
	
	private EditText mUserZipCode;

	private EditText mUserEmail;
	
	private EditText mUserPhone;
	
	private RadioButton mEmailRadioBtn;
	
	/**
	 * Held so onPause can cancel a request that is still running when the screen closes; a new
	 * task replaces it on each valid submit.
	 */
	private DealerContactTask mDealerContactTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_contact);
		initUI();
	}

	/**
	 * Both extras must be present and must unpack to non-null objects. Otherwise the screen
	 * reports a generic failure and closes without binding any views; prepareCommand later reads
	 * mInventory with no null check.
	 */
	private void initUI() {
		// Read the dealer and inventory passed in the intent.
		if (getIntent() != null && getIntent().hasExtra(IntentReference.DEALER_DATA)
				&& getIntent().hasExtra(IntentReference.INVENTORY_DATA)) {
			mDealer = getIntent().getParcelableExtra(IntentReference.DEALER_DATA);
			mInventory = getIntent().getParcelableExtra(IntentReference.INVENTORY_DATA);
		}

		if (mDealer != null && mInventory != null) {
			TextView dealerName = (TextView) findViewById(R.id.dealerName);
			TextView dealerAddress = (TextView) findViewById(R.id.dealerAddress);
			TextView emailSubject = (TextView) findViewById(R.id.emailSubject);
			TextView carVin = (TextView) findViewById(R.id.carVin);
			Button submitButton = (Button) findViewById(R.id.submitBtn);
			mUserName = (EditText) findViewById(R.id.userName);
			mUserZipCode = (EditText) findViewById(R.id.userZipCode);
			mUserEmail = (EditText) findViewById(R.id.userEmail);
			mUserPhone = (EditText) findViewById(R.id.userPhone);
			// The formatter formats the number as the user types. prepareCommand keeps only the
			// digits, so "(555) 123-4567" reaches validation as "5551234567", which is 10 digits.
			mUserPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
			mEmailRadioBtn = (RadioButton) findViewById(R.id.emailRadioBtn);
			
			if (!StringUtils.isEmpty(mDealer.getName())) {
				dealerName.setText(mDealer.getName());
			}

			if (mDealer.getAddress() != null) {
				dealerAddress.setText(mDealer.getAddress().toString());
			}

			// Adds whichever of year, make, model and trim are non-empty, in that order. Each of
			// the first three carries its own trailing space, so with only year and make the text
			// is "Re: <year> <make> " and with none it is just "Re: ".
			StringBuffer subjectBuffer = new StringBuffer();
			subjectBuffer.append("Re: ");
			if (!StringUtils.isEmpty(mInventory.getYear())) {
				subjectBuffer.append(mInventory.getYear()).append(" ");
			}

			if (!StringUtils.isEmpty(mInventory.getMakeName())) {
				subjectBuffer.append(mInventory.getMakeName()).append(" ");
			}

			if (!StringUtils.isEmpty(mInventory.getModelName())) {
				subjectBuffer.append(mInventory.getModelName()).append(" ");
			}

			if (!StringUtils.isEmpty(mInventory.getTrimName())) {
				subjectBuffer.append(mInventory.getTrimName());
			}

			emailSubject.setText(subjectBuffer.toString());

			if (!StringUtils.isEmpty(mInventory.getVin())) {
				carVin.setText("VIN: " + mInventory.getVin());
			}

			// The button only starts submission; validation and the network call both happen in
			// executeDealerContactTask.
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					executeDealerContactTask();
				}
			});

		} else {
			Log.e(TAG, "Error reading DealerContact data");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen. Only non-empty stored values are
		// written, so a field with nothing saved keeps its current text.
		if (ECLApplication.SHARED_PREFERENCE != null) {
			
			String storedUserNameString = ECLApplication.SHARED_PREFERENCE.getString(ECLPreference.PREFERENCE_USER_NAME, null);
			if (!StringUtils.isEmpty(storedUserNameString)) {
				mUserName.setText(storedUserNameString);
			}
			
			String storedUserZipString = ECLApplication.SHARED_PREFERENCE.getString(ECLPreference.PREFERENCE_USER_ZIP, null);
			if (!StringUtils.isEmpty(storedUserZipString)) {
				mUserZipCode.setText(storedUserZipString);
			}
			
			String storedUserEmailString = ECLApplication.SHARED_PREFERENCE.getString(ECLPreference.PREFERENCE_USER_EMAIL, null);
			if (!StringUtils.isEmpty(storedUserEmailString)) {
				mUserEmail.setText(storedUserEmailString);
			}
			
			String storedUserPhoneString = ECLApplication.SHARED_PREFERENCE.getString(ECLPreference.PREFERENCE_USER_PHONE, null);
			if (!StringUtils.isEmpty(storedUserPhoneString)) {
				mUserPhone.setText(storedUserPhoneString);
			}			
		}		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// isFinishing tells leaving for good apart from being covered by another window, so a
		// request keeps running while something else is merely on top.
		if (this.isFinishing() && mDealerContactTask != null) {
			mDealerContactTask.cancelSearchTask();
		}	
		
		// Every pause saves all four fields, empty ones included, so clearing a field also clears
		// the value onResume would restore. The phone is stored as displayed, with formatting, not
		// in the digits-only form sent to the server.
		if (ECLApplication.SHARED_PREFERENCE != null) {
			SharedPreferences.Editor editor = ECLApplication.SHARED_PREFERENCE.edit();
			if (editor != null) {
				editor.putString(ECLPreference.PREFERENCE_USER_NAME, mUserName.getText().toString());
				editor.putString(ECLPreference.PREFERENCE_USER_ZIP, mUserZipCode.getText().toString());
				editor.putString(ECLPreference.PREFERENCE_USER_EMAIL, mUserEmail.getText().toString());
				editor.putString(ECLPreference.PREFERENCE_USER_PHONE, mUserPhone.getText().toString());
				editor.commit();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isItemSelected = ViewUtils.optionsItemSelected(this, item);
		// Returns true when ViewUtils handled the item; otherwise the framework default decides.
		return !isItemSelected ? super.onOptionsItemSelected(item) : isItemSelected;
	}
	
	private void executeDealerContactTask() {
		LeadCommand leadCommand = prepareCommand();
		// On failure nothing is sent, because validateInput has already shown the reason in an
		// alert.
		if(!validateInput(leadCommand)){
			return;
		}
		
		mDealerContactTask = new DealerContactTask(leadCommand);
		ViewUtils.showProgressDialog(this, mDealerContactTask);
		mDealerContactTask.execute();
		mDealerContactTask.setSearchTaskListener(new SearchTaskListener() {					
			@Override
			public void onSearchComplete(Response response, Exception e) {
				// Close dialog on complete
				ViewUtils.dismissProgressDialog();
				
				// Success means a non-empty status string, which goes back to the caller under
				// IntentReference.STATUS_MSG before the screen closes. A null response or an empty
				// status with no exception only dismisses the dialog and leaves the form open with
				// no message.
				if (response != null && !StringUtils.isEmpty(response.getStatus())) {
					Bundle bundle = new Bundle();
					bundle.putString(IntentReference.STATUS_MSG, response.getStatus());
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					setResult(RESULT_OK, mIntent);
					finish();
				} else if (e != null) {
					NotificationsUtils.toastReasonForFailure(getBaseContext(), e);
				}
			}
		});
	}
	
	private LeadCommand prepareCommand() {
		LeadCommand leadCommand = new LeadCommand();
		
		if (!TextUtils.isEmpty(mUserName.getText())) {
			// Splits on single spaces: the first word is the first name and the rest, each
			// followed by a space, form the last name. "Ann Lee Roe" gives "Ann" and "Lee Roe "
			// with a trailing space; a single word leaves the last name unset, which validateInput
			// then rejects.
			String fullName = StringUtils.trim(mUserName.getText().toString());
			String[] nameList = fullName.split(" ");
			if (nameList.length > 0) {
				leadCommand.setFirstName(nameList[0]);
			}
			
			if (nameList.length > 1) {
				StringBuffer lastName = new StringBuffer();
				for (int i = 1; i < nameList.length; i++) {
					lastName.append(nameList[i]).append(" ");
				}
				leadCommand.setLastName(lastName.toString());
			}
		}
		
		// Fields left empty are never set on the command, so validation sees LeadCommand's own
		// default for them.
		if (!TextUtils.isEmpty(mUserZipCode.getText())) {
			String zipcode = StringUtils.trim(mUserZipCode.getText().toString());
			leadCommand.setZip(zipcode);
		}
		
		if (!TextUtils.isEmpty(mUserEmail.getText())) {
			String email = StringUtils.trim(mUserEmail.getText().toString());
			leadCommand.setEmail(email);
		}
		if (!TextUtils.isEmpty(mUserPhone.getText())) {
			String phone = StringUtils.trim(mUserPhone.getText().toString());
			phone = phone.replaceAll("[^0-9]", "");
			leadCommand.setPhone(phone);
		}
		
		// Any state other than the email button being checked, including neither button checked,
		// is sent as "phone".
		if (mEmailRadioBtn.isChecked()) {
			leadCommand.setPreferredContact("email");
		} else {
			leadCommand.setPreferredContact("phone");
		}
		
		// The vehicle identifiers come from the inventory item, not from the form.
		leadCommand.setVin(mInventory.getVin());
		leadCommand.setStockNumber(mInventory.getStockNumber());
		leadCommand.setCarId(String.valueOf(mInventory.getId()));
		
		return leadCommand;
	}
	
	/**
	 * Checks run in a fixed order and only the first failure is reported. The result is true only
	 * when every check passes: zip is exactly 5 digits and phone is exactly 10 digits.
	 */
	private boolean validateInput(LeadCommand leadCommand) {		
		// This stays false unless the final phone check passes, so a null command or any earlier
		// failure returns false.
		boolean isValidationInfroToSend = false;
		String dialogTitle = getString(R.string.alert_warning_title);

		if (leadCommand != null) {
			// A blank name field never sets a first name, so it fails here before any other check.
			if (StringUtils.isEmpty(leadCommand.getFirstName())) {
				ViewUtils.showAlertDialog(this, dialogTitle,
						"Please provide valid first name");
			} else if (StringUtils.isEmpty(leadCommand.getLastName())) {
				ViewUtils.showAlertDialog(this, dialogTitle,
						"Please provide valid last Name");
			} else if (!StringUtils.isNumber(leadCommand.getZip()) || leadCommand.getZip().length() != 5) {
				ViewUtils.showAlertDialog(this, dialogTitle,
						"Please provide valid zip code");
			} else if (!StringUtils.isEmailAddress(leadCommand.getEmail())) {
				ViewUtils.showAlertDialog(this, dialogTitle,
						"Please provide valid email address");
			} else if (StringUtils.isNumber(leadCommand.getPhone()) && leadCommand.getPhone().length() == 10) {
				isValidationInfroToSend = true;
			} else {
				ViewUtils.showAlertDialog(this, dialogTitle,
						"Please provide valid phone number");
			} 
		}
		return isValidationInfroToSend;
	}	
}
