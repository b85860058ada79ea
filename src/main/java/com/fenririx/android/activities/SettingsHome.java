/*
 * Settings screen whose rows each start one action: open LocationHome, switch the sound
 * preference, write a feedback email, open the store listing, or share to Facebook. The sound
 * toggle is the only control that keeps state; it is read from ECLPreference.SOUND_PREFERENCE at
 * creation and written back on each change. The options menu is handed to ViewUtils, as
 * LocationHome does.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.facebook.FacebookShare;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;

public class SettingsHome extends Activity {

	static final String TAG = "SettingsHome";

	private View mLocationView, mEmailView, mFacebookShareView, mRateAppView;
	private ToggleButton mSoundToggleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_home);
		initUI();
	}

	private void initUI() {
		mLocationView = findViewById(R.id.locationView);
		mLocationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The location screen stores its choices in ECLPreference, not in a result, so a
				// plain startActivity is enough.
				Intent intent = new Intent(getBaseContext(), LocationHome.class);
				startActivity(intent);
			}
		});

		mSoundToggleButton = (ToggleButton) findViewById(R.id.soundToggleButton);
		// The toggle is set before its listener is attached, so this first setChecked does not
		// write the preference back.
		mSoundToggleButton.setChecked(ECLPreference.SOUND_PREFERENCE);
		mSoundToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ECLPreference.setSoundPreference(isChecked);
					}
				});

		mEmailView = findViewById(R.id.emailView);
		mEmailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The body starts with a blank line for the user's message, followed by the app
				// version name, the platform SDK string and the device model, each on its own
				// line.
				String emailBody = "\nApp Version: " + ECLPreference.versionName
						+ "\nSDK version : " + Build.VERSION.SDK
						+ "\nModel : " + Build.MODEL;
				ViewUtils.sendEmailOnly(SettingsHome.this,
						"ECL Android App Feedback", emailBody);
			}
		});

		mRateAppView = findViewById(R.id.rateAppView);
		mRateAppView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the store listing for package com.fenririx.android through the market: scheme.
				// Without a store app on the device this only says so.
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.fenririx.android")));
				} catch (ActivityNotFoundException e) {
					NotificationsUtils.toastUnknownFailure(getBaseContext());
				}
			}
		});

		mFacebookShareView = findViewById(R.id.facebookShareView);
		mFacebookShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(),
						FacebookShare.class);
				// The share text is passed as a string extra under the key "message".
				Bundle params = new Bundle();
				params.putString("message",
						getString(R.string.facebook_share_msg));
				intent.putExtras(params);
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The shared menu handler gets the first chance; the default handling runs only for items
		// it leaves unhandled.
		boolean success = ViewUtils.optionsItemSelected(this, item);
		if (!success) {
			success = super.onOptionsItemSelected(item);
		}
		return success;
	}


}
