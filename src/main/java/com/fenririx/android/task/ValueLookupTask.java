/*
 * Performs a value lookup for the task's ValueLookupCommand through ECLHttpApi.valueLookup inside
 * BaseSearchTask's background run.
 */
package com.fenririx.android.task;

import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.ValueLookupCommand;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Response;

import java.io.IOException;

public class ValueLookupTask extends BaseSearchTask<ValueLookupCommand>{

    public ValueLookupTask(ValueLookupCommand command) {
        super(command);
    }
    
    @Override
    protected Response executeSearch() throws ECLException, ECLError, IOException {
        ValueLookupCommand valueLookupCommand = getCommand();
        // Calling execute again on this instance cancels a lookup that is still running before
        // this method runs again.
        return ECLHttpApi.INSTANCE.valueLookup(valueLookupCommand);
    }
}
