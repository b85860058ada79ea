/*
 * Activity that shares the intent's extras through the Facebook SDK: onCreate builds the client
 * from the app id string, shows the link or message, and wires a login toggle and a share button.
 * Both buttons hand results to ResultListener, which refreshes the buttons after a completed
 * dialog and writes the post id or error to the result text. updateButtons enables sharing only
 * while the session is valid.
 */
package com.fenririx.android.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.fenririx.android.R;

/**
 * Shares the "link" or "message" extra on Facebook: the user logs in, then shares, and the
 * service's answer is shown. The login button logs out again.
 */
public class FacebookShare extends Activity {
	static final String TAG = "ECL:FacebookShare";

	private Facebook mFacebook;
	private Button mLoginButton;
	private Button mShareButton;
	private TextView mResultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_share);
		mFacebook = new Facebook(getString(R.string.facebook_api_id));

		// Without extras an empty Bundle is used, so later reads never hit a null Bundle; this
		// same Bundle is what the share button posts.
		final Bundle params = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		((TextView) findViewById(R.id.highlightText)).setText(params.getString("link") != null
				? params.getString("link") : params.getString("message"));
		mResultText = (TextView) findViewById(R.id.loadingText);

		mLoginButton = (Button) findViewById(R.id.login);
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mFacebook.isSessionValid()) {
					// Logout gets no callback, so the buttons are refreshed at once.
					mFacebook.logout();
					updateButtons();
				} else {
					// A null format makes the listener leave the result text alone; the buttons
					// still refresh when login completes.
					mFacebook.authorize(new ResultListener(null));
				}
			}
		});

		mShareButton = (Button) findViewById(R.id.shareButton);
		mShareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The whole extras Bundle is posted, not only the link or message shown on screen.
				mFacebook.post(params, new ResultListener("Shared (post %s)"));
			}
		});
		// Sets the labels and share state for the session as it stands before any click.
		updateButtons();
	}

	private void updateButtons() {
		boolean loggedIn = mFacebook.isSessionValid();
		mLoginButton.setText(loggedIn ? "Log out" : "Log in to Facebook");
		mShareButton.setEnabled(loggedIn);
	}

	/**
	 * Shows the service's answer: the post id after a post, or its error.
	 */
	private class ResultListener implements Facebook.DialogListener {
		private final String mFormat;

		ResultListener(String format) {
			mFormat = format;
		}

		public void onComplete(Bundle values) {
			updateButtons();
			if (mFormat != null) {
				// For example, the format "Shared (post %s)" with post id 42 shows "Shared (post
				// 42)".
				mResultText.setText(String.format(mFormat, values.getString("post_id")));
			}
		}

		public void onError(String message) {
			// Errors leave the buttons as they are.
			mResultText.setText(message);
		}
	}
}
