/*
 * Installs a chrome client on a WebView that passes page progress to WebViewActivity and grants
 * every geolocation request.
 */
package com.fenririx.android.util;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenririx.android.WebViewActivity;

/**
 * Lets pages in WebViewActivity ask for the device location, keeping its progress controls.
 */
public class WebViewUtils {

	public static void enableGeolocation(final WebViewActivity activity, WebView webView) {
		webView.getSettings().setGeolocationEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				WebViewActivity.progressChanges(activity, view, progress);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Grants the origin location access without keeping the choice (retain is false),
				// so the prompt callback comes again next time.
				callback.invoke(origin, true, false);
			}
		});
	}
}
