/*
 * An AsyncTask that holds an ImageSwitcher and a Gallery; its background step returns null.
 */
package com.fenririx.android.task;

import android.os.AsyncTask;
import android.widget.Gallery;
import android.widget.ImageSwitcher;

public class ReplaceMainImageTask extends AsyncTask {
	private ImageSwitcher mImageSwitcher;
	private Gallery mGallery;

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
}
