/*
 * Runs a dealer search for the task's DealerCommand through ECLHttpApi.dealerSearch;
 * BaseSearchTask supplies the threading, cancellation and listener callback.
 */
package com.fenririx.android.task;

import com.fenririx.service.DealerCommand;
import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Response;

import java.io.IOException;

public class DealerSearchTask extends BaseSearchTask<DealerCommand>{

    public DealerSearchTask(DealerCommand command) {
        super(command);
    }
    
    @Override
    protected Response executeSearch() throws ECLException, ECLError, IOException {
        DealerCommand dealerCommand = getCommand();
        // Any exception thrown here is caught by BaseSearchTask and given to the listener as the
        // reason.
        return ECLHttpApi.INSTANCE.dealerSearch(dealerCommand);          
    }
}
