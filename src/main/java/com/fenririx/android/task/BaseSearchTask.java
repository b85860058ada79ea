/*
 * Runs a subclass's executeSearch on an AsyncTask background thread and hands the Response and any
 * caught exception to a SearchTaskListener on the UI thread. Each instance keeps one inner
 * SearchTask, and execute cancels a running one before starting a fresh one, because an AsyncTask
 * can run only once. The exception moves from doInBackground to onPostExecute through the shared
 * mReason field. Set the listener before the task finishes, or the result is dropped.
 */
package com.fenririx.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.fenririx.service.SearchCommand;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;

public abstract class BaseSearchTask<T extends SearchCommand> {

    private final static String TAG = "ECL:BaseSearchTask";
    private T mCommand;
    /**
     * Latest inner task; null until the first execute.
     */
    private SearchTask mSearchTask;
    private SearchTaskListener mSearchTaskListener;
    private Exception mReason;

    public BaseSearchTask(T command){
        mCommand = command;
    }
    
    public void execute() {        
        // cancelSearchTask returns false only when a running task refuses to cancel; then no new
        // search starts and this call gets no callback.
        if(cancelSearchTask()){
            mSearchTask = new SearchTask();
            mSearchTask.execute();
        }
    }
    
    public boolean cancelSearchTask(){
        boolean wasCanceled = true;
        if (mSearchTask != null && mSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            // A task that refuses cancel(true) but already reports isCancelled counts as gone.
            // cancel(true) may interrupt the background thread, and a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so its listener is not told.
            if (!mSearchTask.cancel(true) && !mSearchTask.isCancelled()) {
                Log.e(TAG, "A search is already in progress.");
                wasCanceled = false;
            }            
        }
        return wasCanceled;        
    }
    
    /**
     * Implemented by subclasses to run the actual search.
     */
    abstract protected Response executeSearch()throws ECLParseException, ECLException, IOException;
    
    public T getCommand(){
        return mCommand;
    }
    
    public void setSearchTaskListener(SearchTaskListener searchTaskListener){
        this.mSearchTaskListener = searchTaskListener; 
    }
    
    private class SearchTask extends AsyncTask<String, Void, Response>{

        @Override
        protected void onPreExecute() {
          
        }

        @Override
        protected Response doInBackground(String... params) {
            Response response = null;
            // An exception from an earlier run of this task is not reported with this one.
            mReason = null;
            try {
                // executeSearch runs only for a non-null command whose address is null or whose
                // location is empty; otherwise the listener gets a null response and a null
                // reason.
                if(mCommand != null && (mCommand.getAddress() == null || StringUtils.isEmpty(mCommand.getLocation()))){
                    response = executeSearch();
                }
            } catch (Exception e) {
                mReason = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            if (mSearchTaskListener != null) {
                mSearchTaskListener.onSearchComplete(response, mReason);
            }
        }
    }    
}
