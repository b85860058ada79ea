/*
 * Static helpers used across the app. They build an ordered map from two string-array resources
 * and search it by value, make a dial Intent, and test a csg code. They also turn a list of
 * SearchFilter objects plus saved preferences into an InventoryCommand. prepareInventoryCommand
 * reads ECLPreference.CURRENT_LOCATION and RADIUS_PREFERENCE when it is called, so those need to
 * be loaded first.
 */
package com.fenririx.android.util;

import android.content.Intent;
import android.net.Uri;

import com.fenririx.android.ECLApplication;
import com.fenririx.android.ECLPreference;
import com.fenririx.android.app.SearchFilter;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utilities {
    
    public static LinkedHashMap<String, String> loadLinkedHashMap (int arrayKeysId, int arrayValuesId){
        String[] keys;
        String[] values;
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // Needs ECLApplication.APPLICATION_CONTEXT to be set before this is called.
        keys = ECLApplication.APPLICATION_CONTEXT.getResources().getStringArray(arrayKeysId);
        values = ECLApplication.APPLICATION_CONTEXT.getResources().getStringArray(arrayValuesId);
        // Keys and values pair by index. If the arrays differ in length, the map comes back empty
        // rather than partly filled. A repeated key keeps its first position but takes the later
        // value.
        if(keys.length == values.length){
            for(int i=0; i<keys.length; ++i){
                linkedHashMap.put(keys[i], values[i]);
            }
        }
        return linkedHashMap;
    }
    
    public static String getKeysByValue (Map<String,String> map, String value){
        for (Map.Entry<String,String> entry : map.entrySet()) {            
          // Returns the first key in iteration order whose value matches, which for a
          // LinkedHashMap is the earliest one inserted; null when none matches.
          if (entry.getValue().equals(value)) {            
            return entry.getKey();            
          }            
        }            
        return null;        
    }
    
    
    /**
     * @return dialer Intent, or null when no number is given
     */
    public static Intent dialer(String phoneNumber) {
        Intent dialer = null;
        if(!StringUtils.isEmpty(phoneNumber)){
            // ACTION_DIAL opens the dialer with the number filled in and places no call; the
            // number is added to "tel:" as given.
            dialer = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        }
        return dialer;
    }
    
    public static boolean isSGAListings(String csg) { 
        // True for "gas", "30", "60" or "90" in any letter case; any other text, or a value
        // StringUtils.isEmpty calls empty, gives false.
        return !StringUtils.isEmpty(csg) ?  csg.equalsIgnoreCase("gas") || 
                                            csg.equalsIgnoreCase("30") ||
                                            csg.equalsIgnoreCase("60") ||
                                            csg.equalsIgnoreCase("90") : false;
    }
    
    public static InventoryCommand prepareInventoryCommand(int filterCondition, final ArrayList<SearchFilter> searchFilters) {
        InventoryCommand inventoryCommand = new InventoryCommand();
        // Filters apply in list order, so a later filter of the same type overwrites an earlier
        // one; types not tested below, such as 4, are ignored.
        for (SearchFilter filter : searchFilters) {
            // filter types: 1 location, 2 make, 3 model, 5 price, 6 year, 7 mileage, 8 dealer, 9 super deals
            if (filter.getFilterType() == 1) {
                // This filter's own data is not used; the saved current location is applied, and
                // nothing is set when it is null.
                Address currentLocation = ECLPreference.CURRENT_LOCATION;
                if (currentLocation != null) {
                    inventoryCommand.setAddress(currentLocation);
                }
            }else if (filter.getFilterType() == 2) {
                inventoryCommand.setMakeUrlPart(filter.getMetaData());
                inventoryCommand.getInventory().setMakeName(filter.getValueLabel());
            }else if (filter.getFilterType() == 3) {
                inventoryCommand.setModelUrlPart(filter.getMetaData());
                inventoryCommand.getInventory().setModelName(filter.getValueLabel());
            }
            else if (filter.getFilterType() == 5) {
                inventoryCommand.setPriceRange(filter.getMetaData());
            }
            else if (filter.getFilterType() == 6) {
                inventoryCommand.setYearRange(filter.getMetaData());
            }
            else if (filter.getFilterType() == 7) {
                inventoryCommand.setMileageRange(filter.getMetaData());
            }
            else if (filter.getFilterType() == 8) {
                // Integer.parseInt throws NumberFormatException on non-numeric metadata, and that
                // exception reaches the caller.
                inventoryCommand.getInventory().getDealer().setId(Integer.parseInt(filter.getMetaData()));
            }
            else if (filter.getFilterType() == 9) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text,
                // or null, gives false.
                inventoryCommand.getInventory().setSuperDeal(Boolean.valueOf(filter.getMetaData()));
            }            
        }
        
        //set search radius
        String searchRadiusPrefs = ECLPreference.RADIUS_PREFERENCE;
        // An empty or non-numeric radius preference leaves the radius unset here.
        if (!StringUtils.isEmpty(searchRadiusPrefs) && StringUtils.isNumber(searchRadiusPrefs)) {
            inventoryCommand.setSearchRadius(Integer.valueOf(searchRadiusPrefs));
        }   
        
        //set condition
        switch (filterCondition) {
        case InventoryCommand.CONDITION_NEW:
            inventoryCommand.getInventory().setCondition("new");
            break;
        case InventoryCommand.CONDITION_USED:
            inventoryCommand.getInventory().setCondition("used");
            break;
        case InventoryCommand.CONDITION_CERTIFIED:
            inventoryCommand.getInventory().setCondition("certified used");
            break;
        // Asks for every csg value and clears the condition instead of setting one.
        case InventoryCommand.CONDITION_SG:
            inventoryCommand.getInventory().setCsg("all");
            inventoryCommand.getInventory().setCondition("");
            break;
        // Any other filterCondition leaves condition and csg as the new InventoryCommand had them.
        default:
            break;
        }              
        return inventoryCommand;
    }
}
