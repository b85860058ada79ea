/*
 * Stores and retrieves saved vehicle listings, dealers and past searches through the app's content
 * resolver, using one ECLDatabase table URI for each kind. Each kind follows the same pattern. An
 * add method flattens a model object into ContentValues stamped with the current time, and a get
 * method returns a cursor ordered newest first by that time. An exists method looks up the row's
 * _id, and delete methods remove matching rows or the whole table. searchExists and deleteSearch
 * share searchSelectionHelper, which turns the same command fields that addSearches stores into a
 * parameterized WHERE clause. Each public method catches and logs exceptions, so a failure shows
 * up as -1, null or a no-op instead of a thrown error.
 */
package com.fenririx.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenririx.service.DealerCommand;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Address;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.model.Inventory;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;

/**
 * Every method works through the content resolver of the single Context held here.
 */
public class FavoriteHelper {
	
	private static final String TAG = "ECL:FavoriteHelper";
	Context mContext;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static FavoriteHelper INSTANCE = null;
	
	public static FavoriteHelper getInstance(Context con)
	{
		// Only the first call's Context is kept; later calls return the same helper whatever
		// Context they pass.
		if(INSTANCE == null)
			INSTANCE = new FavoriteHelper(con);
		
		return INSTANCE;
	}
	
	private FavoriteHelper(Context con)
	{
		mContext = con;
	}
	
	/**
	 * A null inventory is ignored. Color, thumbnail, dealer name and dealer address are put only
	 * when present, so missing ones are simply absent from the inserted values.
	 */
	public void addInventory(Inventory inventory){
		try{
			if(inventory==null) return;
			
			ContentValues cvs = new ContentValues();
			
			cvs.put("inventory_id", inventory.getId());
			cvs.put("year", inventory.getYear());
			cvs.put("make_name", inventory.getMakeName());
			cvs.put("model_name", inventory.getModelName());
			cvs.put("trim_name", inventory.getTrimName());
			cvs.put("price", inventory.getPrice());
			cvs.put("milage", inventory.getMileage());
			cvs.put("condition", inventory.getCondition());
			
			if(inventory.getExteriorColor()!=null && !StringUtils.isEmpty(inventory.getExteriorColor().getValue()))
				cvs.put("color", inventory.getExteriorColor().getValue());
			if(inventory.getPhotos()!=null && !inventory.getPhotos().isEmpty())
				cvs.put("thumbnail_url", inventory.getPhotos().get(0));
			if(inventory.getDealer()!=null && !StringUtils.isEmpty(inventory.getDealer().getName()))
				cvs.put("dealer_name", inventory.getDealer().getName());
			
			cvs.put("sg_listing", inventory.getCsg());
			// The boolean is stored in its text form, "true" or "false".
			cvs.put("super_deal", String.valueOf(inventory.getSuperDeal()));
			// This insert time is the column that getInventory sorts on, newest first.
			cvs.put("time", System.currentTimeMillis());
			
			if(inventory.getDealer()!=null && inventory.getDealer().getAddress()!=null){
				cvs.put("latitude", inventory.getDealer().getAddress().getLatitude());
				cvs.put("longitude", inventory.getDealer().getAddress().getLongitude());
				cvs.put("street", inventory.getDealer().getAddress().getStreet());
				cvs.put("city", inventory.getDealer().getAddress().getCity());
				cvs.put("state", inventory.getDealer().getAddress().getState());
				cvs.put("zip", inventory.getDealer().getAddress().getZip());
			}
			
			mContext.getContentResolver().insert(ECLDatabase.Inventory.CONTENT_URI, cvs);
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception addDealer() : ", ex);
    	}
	}
	
	/**
	 * Returns all saved listings with the most recently added first, or null if the query throws.
	 * The caller receives the open cursor and is responsible for closing it.
	 */
	public Cursor getInventory(){
		Cursor c = null;
		
		try {
			c = mContext.getContentResolver().query(
					ECLDatabase.Inventory.CONTENT_URI, null, null, null, "time DESC");			
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception getInventory()");
    		ex.printStackTrace();
    	}	
				
		return c;
	}
	
	/**
	 * The id is bound as a ? argument. Every row whose inventory_id equals it is removed, while an
	 * empty id is logged and no delete is issued.
	 */
	public void deleteInventory(final String inventoryId){
		try {
			if(!StringUtils.isEmpty(inventoryId)){
				String selection = "inventory_id"
                        + " = ? ";										
				String[] selectionArgs = { inventoryId };					
				mContext.getContentResolver().delete(ECLDatabase.Inventory.CONTENT_URI, selection, selectionArgs);							
			}
			else {					
				Log.e(TAG, "exception deleteInventory() :  inventoryId is empty");
			}					
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception deleteInventory() : ", ex);
    	}
	}
	
/**
 * Returns the provider _id of the first row whose inventory_id matches. It returns -1 when the id
 * is empty, nothing matches or the query throws.
 */
public int inventoryExists(final String inventoryId) {		
		
		int internalId = -1;
		Cursor c = null;				
		
		try {
			
			if (!StringUtils.isEmpty(inventoryId)){ 
			
				String selection = "inventory_id"
                            + " = ? ";						
				String[] selectionArgs = { inventoryId };					
				c = mContext.getContentResolver().query(ECLDatabase.Inventory.CONTENT_URI, null, selection, selectionArgs, null);
				
				if(c != null && c.getCount() > 0) {
					c.moveToFirst();
					internalId = c.getInt(c.getColumnIndexOrThrow("_id"));
				}
				c.close();	
			}
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception dealerExists() : ", ex);
    	}
				
		return internalId;		
	}
	
	
	/**
	 * A null selection matches every row, so the whole inventory table is cleared.
	 */
	public void deleteAllInventories() {		
		try {			
			mContext.getContentResolver().delete(ECLDatabase.Inventory.CONTENT_URI, null, null);		
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception deleteAllInventories()", ex);
    	}
	}
	
	/**
	 * A dealer with no address is not stored at all. This differs from addInventory, which only
	 * leaves out the address columns.
	 */
	public void addDealer(Dealer dealer){
		try{
			if(dealer!=null && dealer.getAddress()!=null){
				ContentValues cvs = new ContentValues();
				cvs.put("dealer_id", dealer.getId());
				cvs.put("name", dealer.getName());
				cvs.put("time", System.currentTimeMillis());
				
				cvs.put("latitude", dealer.getAddress().getLatitude());
				cvs.put("longitude", dealer.getAddress().getLongitude());
				cvs.put("street", dealer.getAddress().getStreet());
				cvs.put("city", dealer.getAddress().getCity());
				cvs.put("state", dealer.getAddress().getState());
				cvs.put("zip", dealer.getAddress().getZip());
				
				mContext.getContentResolver().insert(ECLDatabase.Dealers.CONTENT_URI, cvs);				
			}
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception addDealer() : ", ex);
    	}
	}
	
	/**
	 * Same contract as getInventory, for the dealers table: newest first, null on failure, and the
	 * caller closes the cursor.
	 */
	public Cursor getDealers(){
		Cursor c = null;
		
		try {
			c = mContext.getContentResolver().query(
					ECLDatabase.Dealers.CONTENT_URI, null, null, null, "time DESC");			
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception getDealers()");
    		ex.printStackTrace();
    	}	
				
		return c;
	}
	
	/**
	 * Unlike deleteInventory, an empty id is skipped without logging.
	 */
	public void deleteDealer(final String dealerId){
		try {
			if(!StringUtils.isEmpty(dealerId)){
				String selection = "dealer_id"
                        + " = ? ";										
				String[] selectionArgs = { dealerId };					
				mContext.getContentResolver().delete(ECLDatabase.Dealers.CONTENT_URI, selection, selectionArgs);							
			}					
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception deleteDealer() : ", ex);
    	}
	}
	
	/**
	 * Same lookup as inventoryExists, run against dealer_id in the dealers table: it returns the
	 * first match's _id or -1.
	 */
	public int dealerExists(final String dealerId) {		
		
		int internalId = -1;
		Cursor c = null;				
		
		try {
			
			if (!StringUtils.isEmpty(dealerId)){ 
			
				String selection = "dealer_id"
                            + " = ? ";						
				String[] selectionArgs = { dealerId };					
				c = mContext.getContentResolver().query(ECLDatabase.Dealers.CONTENT_URI, null, selection, selectionArgs, null);
				
				if(c != null && c.getCount() > 0) {
					c.moveToFirst();
					internalId = c.getInt(c.getColumnIndexOrThrow("_id"));
				}
				c.close();	
			}
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception dealerExists() : ", ex);
    	}
				
		return internalId;		
	}
	
	public void deleteAllDealers() {		
		try {			
			mContext.getContentResolver().delete(ECLDatabase.Dealers.CONTENT_URI, null, null);		
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception deleteAllDealers()", ex);
    	}
	}
	
/**
 * Rewrites only the time column of the matching dealer rows, which moves them to the top of
 * getDealers' newest-first order.
 */
public void updateDealerTimeDate(final String dealerId){
		
		try {
			String selection = "dealer_id"
		                       + " = ? ";										
			String[] selectionArgs = { dealerId };			
			
			ContentValues cvs = new ContentValues();	
			cvs.put("time", System.currentTimeMillis());
			
			mContext.getContentResolver().update(ECLDatabase.Dealers.CONTENT_URI, cvs, selection, selectionArgs);
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception updateDealerTimeDate()");
    		ex.printStackTrace();
    	}	
	}
	
	
	/*
	* method add a search history
	* searchType 1=dealer 0=inventory
	*/
	public void addSearches(int searchType, InventoryCommand icmd, DealerCommand dcmd){
		// Only the command that matches searchType is read. If the type is neither the dealer nor
		// the vehicle constant, or that command is null, nothing is inserted.
		try{		
			ContentValues cvs = new ContentValues();
			
			Address adress;
			String radius;
			cvs.put("search_type", searchType);
			
			// Dealer searches store only the make, the location and the radius.
			if(searchType==ECLDatabase.Searches.SEARCH_TYPE_DEALER && dcmd!=null){
				adress = dcmd.getAddress();
				radius = String.valueOf(dcmd.getSearchRadius());
				
				cvs.put("make_name", dcmd.getMakeName());
				cvs.put("make_url_part", dcmd.getMakeUrlPart());				
			}			
			else if(searchType==ECLDatabase.Searches.SEARCH_TYPE_VEHICLE && icmd!=null){
				adress = icmd.getAddress();
				radius = String.valueOf(icmd.getSearchRadius());
				// A vehicle command without an inventory stores only its location and radius.
				if(icmd.getInventory()!=null){
					Inventory inventory = icmd.getInventory();
					
					cvs.put("make_name", inventory.getMakeName());
					cvs.put("make_url_part", icmd.getMakeUrlPart());
					
					cvs.put("model_name", inventory.getModelName());
					cvs.put("model_url_part", icmd.getModelUrlPart());
					cvs.put("trim_url_part", icmd.getTrimUrlPart());
					
					// Price, year and mileage are stored as the command's range strings, which
					// searchSelectionHelper later compares for exact equality.
					cvs.put("price", icmd.getPriceRange());
					cvs.put("year", icmd.getYearRange());
					cvs.put("mileage", icmd.getMileageRange());
					cvs.put("super_deal", String.valueOf(inventory.getSuperDeal()));
					cvs.put("condition", inventory.getCondition());
					cvs.put("csg", inventory.getCsg());
					// dealer_id is stored only for a positive id, matching the > 0 test in
					// searchSelectionHelper.
					if(inventory.getDealer()!=null && inventory.getDealer().getId()>0)
						cvs.put("dealer_id", inventory.getDealer().getId());
				}				
			}
			else{
				Log.e(TAG, "invalid input for addSearch()");
				return;
			}
			
			if(adress!=null){
				cvs.put("latitude", adress.getLatitude());
				cvs.put("longitude", adress.getLongitude());
				cvs.put("street", adress.getStreet());
				cvs.put("city", adress.getCity());
				cvs.put("state", adress.getState());
				cvs.put("zip", adress.getZip());				
			}
			
			// The radius goes through the same String.valueOf conversion that
			// searchSelectionHelper uses, so stored and queried values compare equal.
			cvs.put("radius", radius);
			cvs.put("time", System.currentTimeMillis());
			
			//insert into db
			mContext.getContentResolver().insert(ECLDatabase.Searches.CONTENT_URI, cvs);
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception addSearches() : ", ex);
    	}		
	}	
	
	/**
	 * Returns the _id of the first stored search that matches the command's criteria, or -1 if
	 * none matches or the query throws.
	 */
	public int searchExists(int searchType, InventoryCommand icmd, DealerCommand dcmd) {		
		
		int internalId = -1;
		Cursor c = null;				
		
		try {			
	        	
			ArrayList<String> whereArgs = new ArrayList<String>();
			StringBuffer whereClause = new StringBuffer();
			searchSelectionHelper(searchType, icmd, dcmd, whereClause, whereArgs);			
			
			// The helper appended whereArgs in the same order as the ? placeholders in
			// whereClause, so both can be passed straight to the query.
			c = mContext.getContentResolver().query(ECLDatabase.Searches.CONTENT_URI, null, whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]), null);
			
			if(c != null && c.getCount() > 0) {
				c.moveToFirst();
				internalId = c.getInt(c.getColumnIndexOrThrow("_id"));
			}
			c.close();	
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception searchExists() : ", ex);
    	}
				
		return internalId;		
	}
	
	/**
	 * Removes every stored search matching the criteria, so searches saved more than once with
	 * identical fields are all removed together.
	 */
	public void deleteSearch(final int searchType, final InventoryCommand icmd, final DealerCommand dcmd) {		
		try {			
			ArrayList<String> whereArgs = new ArrayList<String>();
            StringBuffer whereClause = new StringBuffer();
            searchSelectionHelper(searchType, icmd, dcmd, whereClause, whereArgs);

			mContext.getContentResolver().delete(ECLDatabase.Searches.CONTENT_URI, whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]));	
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception deleteSearch() : ", ex);
    	}
	}
	
	
	public void deleteAllSearches() {
		
		try {			
			mContext.getContentResolver().delete(ECLDatabase.Searches.CONTENT_URI, null, null);		
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception deleteAllSearches()", ex);
    	}
	}
	
	/**
	 * Builds an equality-only clause. Each criterion appends "column = ? AND " and adds its value
	 * at the same position in whereArgs, and the clause always ends with "radius = ?", which
	 * closes the trailing AND. Empty fields add no condition. Example: a dealer search with make
	 * url part "x" and no address yields "search_type = ? AND make_url_part = ? AND radius = ?"
	 * with args [type, "x", radius]. For an unrecognized type or a null command, the clause
	 * matches only search_type and an empty radius.
	 */
	private void searchSelectionHelper(int searchType, InventoryCommand icmd,
            DealerCommand dcmd, StringBuffer whereClause, ArrayList<String> whereArgs) {

        Address adress=null;
        String radius="";

        whereClause.append("search_type" + " = ? AND ");					            
        whereArgs.add(Integer.toString(searchType));           

        if(searchType==ECLDatabase.Searches.SEARCH_TYPE_DEALER && dcmd!=null){
            adress = dcmd.getAddress();
            radius = String.valueOf(dcmd.getSearchRadius());

            if(!StringUtils.isEmpty(dcmd.getMakeUrlPart())){
                whereClause.append("make_url_part" + " = ? AND ");					            
                whereArgs.add(dcmd.getMakeUrlPart()); 
            } 
        }			
        else if(searchType==ECLDatabase.Searches.SEARCH_TYPE_VEHICLE && icmd!=null){
            adress = icmd.getAddress();
            radius = String.valueOf(icmd.getSearchRadius());
            if(icmd.getInventory()!=null){
                Inventory inventory = icmd.getInventory();					            

                if(!StringUtils.isEmpty(inventory.getCondition())){
                    whereClause.append("condition" + " = ? AND ");					            
                    whereArgs.add(inventory.getCondition()); 
                }							
                if(!StringUtils.isEmpty(inventory.getCsg())){
                    whereClause.append("csg" + " = ? AND ");					            
                    whereArgs.add(inventory.getCsg());                            
                }
                // super_deal is matched only when true, as the text "true". A false flag adds no
                // condition, so it matches rows with either value.
                if(inventory.getSuperDeal()){
                    whereClause.append("super_deal" + " = ? AND ");					            
                    whereArgs.add(Boolean.toString(inventory.getSuperDeal()));
                }
                if(inventory.getDealer()!=null && inventory.getDealer().getId()>0){						
                    whereClause.append("dealer_id" + " = ? AND ");					            
                    whereArgs.add(String.valueOf(inventory.getDealer().getId()));
                }
            }					            
                
            // The vehicle command's url parts and ranges are matched even when the command carries
            // no inventory.
            if(!StringUtils.isEmpty(icmd.getMakeUrlPart())){
                whereClause.append("make_url_part" + " = ? AND ");					            
                whereArgs.add(icmd.getMakeUrlPart()); 
            }                    
            if(!StringUtils.isEmpty(icmd.getModelUrlPart())){
                whereClause.append("model_url_part" + " = ? AND ");					            
                whereArgs.add(icmd.getModelUrlPart());  
            }
            if(!StringUtils.isEmpty(icmd.getTrimUrlPart())){
                whereClause.append("trim_url_part" + " = ? AND ");                        
                whereArgs.add(icmd.getTrimUrlPart());
            }
            
            if(!StringUtils.isEmpty(icmd.getPriceRange())){
                whereClause.append("price" + " = ? AND ");                        
                whereArgs.add(icmd.getPriceRange());
            } 
            
            if(!StringUtils.isEmpty(icmd.getYearRange())){
                whereClause.append("year" + " = ? AND ");                        
                whereArgs.add(icmd.getYearRange());
            }
            
            if(!StringUtils.isEmpty(icmd.getMileageRange())){
                whereClause.append("mileage" + " = ? AND ");                        
                whereArgs.add(icmd.getMileageRange());
            }
        }

        // Latitude and longitude are stored by addSearches but not compared here; only the
        // non-empty text parts of the address are matched.
        if(adress!=null){

            if(!StringUtils.isEmpty(adress.getStreet())){
                whereClause.append("street" + " = ? AND ");					            
                whereArgs.add(adress.getStreet());  
            }
            if(!StringUtils.isEmpty(adress.getCity())){
                whereClause.append("city" + " = ? AND ");					            
                whereArgs.add(adress.getCity()); 
            }
            if(!StringUtils.isEmpty(adress.getState())){
                whereClause.append("state" + " = ? AND ");					            
                whereArgs.add(adress.getState()); 
            }
            if(!StringUtils.isEmpty(adress.getZip())){
                whereClause.append("zip" + " = ? AND ");					            
                whereArgs.add(adress.getZip()); 	
            }
        }

        whereClause.append("radius" + " = ?");					            
        whereArgs.add(radius);
    }
	
	/**
	 * Returns all stored searches with the newest first, or null if the query throws. The caller
	 * closes the cursor.
	 */
	public Cursor getSearches(){
		Cursor c = null;
		
		try {
			c = mContext.getContentResolver().query(
					ECLDatabase.Searches.CONTENT_URI, null, null, null, "time DESC");			
		}
		catch(Exception ex) {
    		Log.e(TAG, "exception deleteAllRecords()");
    		ex.printStackTrace();
    	}	
				
		return c;
	}
}
