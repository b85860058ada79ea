/*
 * Fetches make and model data for the task's MakeModelCommand through ECLHttpApi.makeSearch;
 * BaseSearchTask runs it and reports the result.
 */
package com.fenririx.android.task;

import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.MakeModelCommand;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Response;

import java.io.IOException;

public class MakeModelSearchTask extends BaseSearchTask<MakeModelCommand>{

    public MakeModelSearchTask(MakeModelCommand command) {
        super(command);
    }

    @Override
    protected Response executeSearch() throws ECLException, ECLError, IOException {
        MakeModelCommand makeModelCommand = getCommand();
        // The Response from the API is passed to the listener unchanged.
        return ECLHttpApi.INSTANCE.makeSearch(makeModelCommand);
    }
}
