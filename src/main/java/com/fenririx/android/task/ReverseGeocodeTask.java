/*
 * Resolves a query string to an Address on an AsyncTask background thread with
 * ECLHttpApi.getLocation. On success it stores that Address as the current location through
 * ECLPreference before returning the response. When no address comes back or any exception occurs,
 * it returns null and keeps the cause in mReason. onPostExecute passes the cause and the response
 * to the listener.
 */
package com.fenririx.android.task;

import android.os.AsyncTask;

import com.fenririx.android.ECLPreference;
import com.fenririx.service.ECLHttpApi;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.model.Address;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;

public class ReverseGeocodeTask extends AsyncTask<String, Void, Response>{     

    private SearchTaskListener mSearchTaskListener;
    /**
     * Set once in the constructor; the strings passed to execute are ignored.
     */
    private String query;
    private Exception mReason;
    
    public ReverseGeocodeTask(String _query){
    	query = _query;
    }
    
    @Override
    protected void onPreExecute() {
      
    }

    @Override
    protected Response doInBackground(String... params) {
        Response response = null;
        try {
            response = ECLHttpApi.INSTANCE.getLocation(query);
            //now update current location with address
            if (ResponseUtils.containsAddress(response)) {
            	Address currentAddress = response.getAddress();
                if(currentAddress!=null){
                	ECLPreference.updateCurrentAddress(currentAddress, false);
                }
                // Success path: mReason stays null, so the listener gets the response with no
                // reason.
                return response;
            } else {
                mReason = new ECLException("Can't find current location");
            }            
        } catch (Exception e) {
            mReason = e;
        }
        // Both failure paths end here, so the listener gets a null response together with a
        // reason.
        return null;
    }

    @Override
    protected void onPostExecute(Response response) {
        if (mSearchTaskListener != null) {
            mSearchTaskListener.onSearchComplete(response, mReason);
        }
    }

    public void setSearchTaskListener(SearchTaskListener searchTaskListener){
        this.mSearchTaskListener = searchTaskListener; 
    }   
}
