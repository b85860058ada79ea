/*
 * Gets a Carfax result in two requests: an inventory search by the command's VIN, then, if cars
 * come back, a Carfax search that uses the first car's Carfax level. With no command or an empty
 * VIN it returns null, and when no car matches it returns the inventory response itself.
 */
package com.fenririx.android.task;

import android.util.Log;

import com.fenririx.service.CarfaxCommand;
import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;

public class CarfaxSearchTask extends BaseSearchTask<CarfaxCommand>{

    private final static String TAG = "ECL:CarfaxSearchTask";
    
    public CarfaxSearchTask(CarfaxCommand command) {
        super(command);
    }

    @Override
    protected Response executeSearch() throws ECLException, ECLError, IOException {
        CarfaxCommand carfaxCommand = getCommand();
        Response searchResponse = null;        
        if(carfaxCommand != null && !StringUtils.isEmpty(carfaxCommand.getVin())){
            InventoryCommand inventoryCommand = new InventoryCommand();
            inventoryCommand.getInventory().setVin(carfaxCommand.getVin());
            searchResponse = ECLHttpApi.INSTANCE.inventorySearch(inventoryCommand);
            if(ResponseUtils.containsCars(searchResponse)){
                int carfaxLevel = searchResponse.getCars().get(0).getCarfaxLevel();
                // This changes the caller's command: the level from the first matching car is
                // written into it before the second request, and that request's response becomes
                // the result.
                carfaxCommand.setCarfaxLevel(carfaxLevel);
                searchResponse = ECLHttpApi.INSTANCE.carFaxSearch(carfaxCommand);
            }else{
                Log.d(TAG, "No cars found matching : " + carfaxCommand.getVin());
            }
        }
        return searchResponse;
    }
}
