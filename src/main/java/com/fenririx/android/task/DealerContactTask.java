/*
 * Submits the task's LeadCommand through ECLHttpApi.submitLead inside BaseSearchTask's background
 * run and passes the returned Response on to the listener.
 */
package com.fenririx.android.task;

import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.LeadCommand;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Response;

import java.io.IOException;

public class DealerContactTask extends BaseSearchTask<LeadCommand>{

    public DealerContactTask(LeadCommand command) {
        super(command);
    }

    @Override
    protected Response executeSearch() throws ECLException, ECLError, IOException {
        LeadCommand leadCommand = getCommand();
        // The command goes to the API unchecked, unlike CarfaxSearchTask, which tests it first.
        return ECLHttpApi.INSTANCE.submitLead(leadCommand);
    }
}
