/*
 * Runs an inventory search for the task's InventoryCommand through ECLHttpApi.inventorySearch,
 * with threading and the listener callback handled by BaseSearchTask.
 */
package com.fenririx.android.task;

import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Response;

import java.io.IOException;

public class InventorySearchTask extends BaseSearchTask<InventoryCommand>{

    public InventorySearchTask(InventoryCommand command) {
        super(command);
    }

    @Override
    protected Response executeSearch() throws ECLException, ECLError, IOException {
        InventoryCommand inventoryCommand = getCommand();
        // Reached only when BaseSearchTask's address and location test on the command passes.
        return ECLHttpApi.INSTANCE.inventorySearch(inventoryCommand);
    }
}
