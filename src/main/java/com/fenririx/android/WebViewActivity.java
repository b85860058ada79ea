/*
 * Shows one web address in an embedded WebView with a small navigation bar of back, forward, stop,
 * reload and open-in-browser buttons. onCreate inflates the layout and hands off to initUI, which
 * reads the URL, title and hide-navbar flag from the launching Intent, adds a scheme to the URL
 * when it lacks one, wires the views and starts the load. MyWebViewClient keeps web links inside
 * the view. Progress reports flow from MyWebChromeClient through progressChanges, which swaps the
 * stop and reload buttons.
 */
package com.fenririx.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.android.util.WebViewUtils;
import com.fenririx.service.util.StringUtils;

public class WebViewActivity extends Activity {
	@SuppressWarnings("unused")
	private static final String TAG = "ECL:WebViewActivity";

	private WebView mWebView;
	/**
	 * Set from the Intent extra and then given a scheme when needed; openInBrowser reuses this
	 * starting address, not the page currently shown.
	 */
	private String mUrl;
	private String mTitle;
	/**
	 * Stays false unless the Intent carries the flag; true collapses the navigation layout with
	 * GONE so it takes no space.
	 */
	private boolean mHideNavBar;
	private TextView mNavTitleLabel;
	private View mWebNavLayout;
	private Button mBackBtn;
	private Button mForwardBtn;
	private Button mStopBtn;
	private Button mReloadBtn;
	private Button mOpenInBrowserBtn;
	private ProgressBar mNavProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);

		initUI();
	}

	public void initUI() {
		if (getIntent() != null) {
			if (getIntent().hasExtra(IntentReference.EXTRA_URL)) {
				mUrl = getIntent().getStringExtra(IntentReference.EXTRA_URL);
			}

			if (getIntent().hasExtra(IntentReference.WEB_TITLE)) {
				mTitle = getIntent().getStringExtra(IntentReference.WEB_TITLE);
			}

			if (getIntent().hasExtra(IntentReference.WEB_HIDE_NAVBAR)) {
				mHideNavBar = getIntent().getBooleanExtra(
						IntentReference.WEB_HIDE_NAVBAR, false);
			}
		}

		// With no URL the method stops after a toast, before any view is looked up, so no button
		// gets a listener and the WebView loads nothing.
		if (StringUtils.isEmpty(mUrl)) {
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			return;
		}

		if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")
				&& !mUrl.startsWith("file://")) {
			mUrl = "http://".concat(mUrl);
		}

		mNavTitleLabel = (TextView) findViewById(R.id.navTitleLabel);
		// A missing label view or an empty title both leave the label untouched.
		if (mNavTitleLabel != null && !StringUtils.isEmpty(mTitle)) {
			mNavTitleLabel.setText(mTitle);
		}

		mWebNavLayout = findViewById(R.id.webNavLayout);
		if (mHideNavBar) {
			mWebNavLayout.setVisibility(View.GONE);
		}

		mBackBtn = (Button) findViewById(R.id.backBtn);
		mForwardBtn = (Button) findViewById(R.id.forwardBtn);
		mStopBtn = (Button) findViewById(R.id.stopBtn);
		mReloadBtn = (Button) findViewById(R.id.reloadBtn);
		mOpenInBrowserBtn = (Button) findViewById(R.id.openInBrowserBtn);
		mNavProgress = (ProgressBar) findViewById(R.id.navProgress);

		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(mUrl);
		// Only one branch runs. On newer platforms WebViewUtils.enableGeolocation receives the
		// view; otherwise MyWebChromeClient is installed, and only that client calls
		// progressChanges from this file.
		if (isGeolocationAvailable())
			WebViewUtils.enableGeolocation(this, mWebView);
		else
			mWebView.setWebChromeClient(new MyWebChromeClient());

		mBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The check makes a tap with no history do nothing.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});

		mForwardBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});

		mStopBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWebView.stopLoading();
			}
		});

		mReloadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWebView.reload();
			}
		});

		mOpenInBrowserBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openInBrowser();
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
		boolean ret = ViewUtils.optionsItemSelected(this, item);
		// The shared menu handler gets the first chance; the platform default runs only when it
		// reports the item unhandled.
		if (ret == false) {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	private void openInBrowser() {
		Uri uri = Uri.parse(mUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Inner WebViewClient class that will override
	 * WebViewClient.shouldOverrideUrlLoading. Web links stay in this view; other schemes (phone,
	 * mail, store) go to the app that handles them.
	 */
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Always returns true, so the WebView never navigates by itself. http, https and file
		 * links are loaded back into the same view. Any other scheme is handed to whichever app
		 * handles it, with a toast when none does.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					NotificationsUtils.toastUnknownFailure(getBaseContext());
				}
			}
			return true;
		}
	}

	private boolean isGeolocationAvailable() {
		// The SDK string is parsed as an integer, so level 7 and above count as supporting
		// geolocation, and level 6 or lower use the plain chrome client.
		Integer v = new Integer(android.os.Build.VERSION.SDK);

		return (v > 6) ? true : false;
	}

	public static void progressChanges(WebViewActivity webViewActivity,
			WebView view, int newProgress) {
		// Only a progress of exactly 100 counts as finished: it shows reload and hides stop and
		// the progress bar. Every lower value shows stop and the progress bar and hides reload.
		// The progress bar may be absent from the layout, hence its null checks.
		if (newProgress == 100) {
			webViewActivity.mReloadBtn.setVisibility(View.VISIBLE);
			webViewActivity.mStopBtn.setVisibility(View.INVISIBLE);
			if (webViewActivity.mNavProgress != null)
				webViewActivity.mNavProgress.setVisibility(View.INVISIBLE);
		} else {
			webViewActivity.mReloadBtn.setVisibility(View.INVISIBLE);
			webViewActivity.mStopBtn.setVisibility(View.VISIBLE);
			if (webViewActivity.mNavProgress != null)
				webViewActivity.mNavProgress.setVisibility(View.VISIBLE);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			WebViewActivity
					.progressChanges(WebViewActivity.this, view, progress);
		}
	}
}
