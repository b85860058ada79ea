package com.fenririx.android.task;

import com.fenririx.service.model.Response;

/**
 * Invoked on the UI thread after a task finishes. Either argument may be null.
 */
public interface SearchTaskListener {

    /**
     * @param response result of the search, or null on failure
     * @param ex cause of the failure, if any
     */
    public void onSearchComplete(Response response, Exception ex);
}
