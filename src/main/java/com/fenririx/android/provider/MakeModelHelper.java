/*
 * Caches vehicle makes, and the models of each make, in the provider's Makes and Models tables.
 * Makes are merged: updateMakesInDB inserts only makes whose url part is not yet stored, checking
 * each one with hasMakeInDB. Models are replaced wholesale for a make by deleting its rows and
 * bulk-inserting the new list. A time column on each make row is read and written as text, keyed
 * by the make's url part. Loaded lists are sorted by name and come back empty rather than null
 * when nothing is stored or the query fails.
 */
package com.fenririx.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenririx.service.model.Make;
import com.fenririx.service.model.Model;

import java.util.ArrayList;
import java.util.List;

public class MakeModelHelper {
	
	private static final String TAG = "ECL:MakeModelHelper";	
	
	private Context mContext;
	
	public MakeModelHelper(Context con){
		this.mContext = con;
	}	
	/*
	 * Method used to update the list of makes in the db
	 */
	public void updateMakesInDB(ArrayList<Make> allMakes){
		// One hasMakeInDB query is issued per make before a single bulk insert. Makes that are
		// already stored keep their existing name, and a null list throws inside the try and is
		// only logged.
		try{
			List<ContentValues> valueList = new ArrayList<ContentValues>();		
			for(Make make: allMakes){
				if(!hasMakeInDB(make.getUrlPart())){
					ContentValues cv =new ContentValues();
					cv.put("name", make.getName());
					cv.put("url_part", make.getUrlPart());
					valueList.add(cv);
				}
			}
			
			//insert in batch
			mContext.getContentResolver().bulkInsert(ECLDatabase.Makes.CONTENT_URI, valueList.toArray(new ContentValues[valueList.size()]));
			
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception loadModelsFromDB() : ", ex);
    	} 
	}
	
	/*
	 * Method used to load list of makes from the db
	 */
	public ArrayList<Make> loadMakesFromDB(){
		ArrayList<Make> allMakes = new ArrayList<Make>();		
		Cursor cursor = null;
		
		try {
			cursor = mContext.getContentResolver().query(ECLDatabase.Makes.CONTENT_URI, new String[]{"name","url_part"}, 
					null, null, "name ASC");

			// An empty table skips the loop, and the empty list is returned.
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();							
				do{
					Make make = new Make();
					make.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					make.setUrlPart(cursor.getString(cursor.getColumnIndexOrThrow("url_part")));					
					allMakes.add(make);
				}while(cursor.moveToNext());				
			}
			cursor.close();
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception loadMakesFromDB() : ", ex);
    	} 						
		
		return allMakes;
	}
	
	/*
	 * Method checks if we have this make in DB
	 */
	public boolean hasMakeInDB(String makeUrlPart){
		Cursor cursor = null;		
		boolean hasMake = false;
		
		try {
			
			// True when at least one row has this url part. If the query throws, the result stays
			// false.
			String selection = "url_part" + " = ? ";				
			String[] selectionArgs = { makeUrlPart };					
			
			cursor = mContext.getContentResolver().query(ECLDatabase.Makes.CONTENT_URI, null, selection, selectionArgs, null);

			if(cursor != null && cursor.getCount() > 0) {
				hasMake = true;
			}
			cursor.close();
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception hasMakeInDB() : ", ex);
    	} 						
		
		return hasMake;
	}
	
	/*
	 * Returns the stored model update time of the make, "0" if none is found
	 */
	public String getModelUpdateTime(String makeName){
		Cursor cursor = null;		
		String modelUpdateTime = "0";
		
		try {
			
			// makeName is compared against the url_part column, so the make's url part is the
			// value to pass.
			String selection = "url_part" + " = ? ";				
			String[] selectionArgs = { makeName };					
			
			cursor = mContext.getContentResolver().query(ECLDatabase.Makes.CONTENT_URI, new String[]{"time"}, selection, selectionArgs, "name ASC");

			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();	
				modelUpdateTime = cursor.getString(cursor.getColumnIndexOrThrow("time"));
			}
			cursor.close();
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception getModelUpdateTime() : ", ex);
    	} 						
		
		return modelUpdateTime;
	}
	
	/*
	 * Method used to set the updated time
	 */
	public void setModelUpdateTime(String makeName, long timeUpdated){
		
		try {
			String selection = "url_part" + " = ? ";				
			String[] selectionArgs = { makeName };					
			
			ContentValues cvs = new ContentValues();	
			// Stored as the decimal string of the long, so 1500 becomes "1500", which
			// getModelUpdateTime returns unchanged. If no make row has this url part, the update
			// changes nothing.
			cvs.put("time", Long.toString(timeUpdated));
			
			mContext.getContentResolver().update(ECLDatabase.Makes.CONTENT_URI, cvs, selection, selectionArgs);
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception setModelUpdateTime()");
    		ex.printStackTrace();
    	}	
	}
	

	/*
	 * Method used to update the list of models in the db
	 */
	public void updateModelsInDB(ArrayList<Model> allModels, String make){
		// The delete runs before the insert, so passing an empty allModels leaves the make with no
		// models.
		try{
			
			//delete existing records
			String selection = "make" + " = ? ";				
			String[] selectionArgs = { make };						
			mContext.getContentResolver().delete(ECLDatabase.Models.CONTENT_URI, selection, selectionArgs);		
			
			//adds new records
			List<ContentValues> valueList = new ArrayList<ContentValues>();		
			
			for(Model model: allModels){
				ContentValues cv =new ContentValues();
				cv.put("name", model.getName());
				cv.put("url_part", model.getUrlPart());
				cv.put("make", make);
				valueList.add(cv);
			}
			
			//insert in batch
			mContext.getContentResolver().bulkInsert(ECLDatabase.Models.CONTENT_URI, valueList.toArray(new ContentValues[valueList.size()]));
			
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception updateModelsInDB() : ", ex);
    	} 
	}
	
	/*
	 * Method used to load list of models from the db
	 */
	public ArrayList<Model> loadModelsFromDB(String make){
		ArrayList<Model> allModels = new ArrayList<Model>();		
		Cursor cursor = null;
		
		try {
			String selection = "make" + " = ? ";				
			String[] selectionArgs = { make };	
			
			cursor = mContext.getContentResolver().query(ECLDatabase.Models.CONTENT_URI, new String[]{"name","url_part"}, 
					selection, selectionArgs, "name ASC");

			// When the make has no stored models, the loop is skipped and an empty list is
			// returned.
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();							
				do{
					Model model = new Model();
					model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					model.setUrlPart(cursor.getString(cursor.getColumnIndexOrThrow("url_part")));					
					allModels.add(model);
				}while(cursor.moveToNext());				
			}
			cursor.close();
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception loadModelsFromDB() : ", ex);
    	} 						
		
		return allModels;
	}

}
