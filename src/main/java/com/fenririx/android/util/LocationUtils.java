/*
 * Formats an Address as "street, city state zip", skipping empty parts, and compares two addresses
 * by their toString text without regard to letter case.
 */
package com.fenririx.android.util;

import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

public class LocationUtils {
	
	public static String convertAddressToString(Address address){
		String addressString = "";
		if(address == null){
			return addressString;
		}else{
			StringBuilder sb = new StringBuilder();
			if(!StringUtils.isEmpty(address.getStreet())){
				sb.append(address.getStreet().trim());
				sb.append(", ");
			}
			if(!StringUtils.isEmpty(address.getCity())){
				sb.append(address.getCity().trim());
				sb.append(" ");
			}
			if(!StringUtils.isEmpty(address.getState())){
				sb.append(address.getState().trim());
				sb.append(" ");
			}
			if(!StringUtils.isEmpty(address.getZip())){
				sb.append(address.getZip().trim());
			}
			// Each part carries its own trailing separator, so trim removes a dangling space:
			// street and city alone give "1 Elm Rd, Springfield " → "1 Elm Rd, Springfield". A
			// street on its own keeps its comma: "1 Elm Rd,".
			addressString = sb.toString().trim();
		}
		return addressString;
	}
	
	public static boolean sameAddress(Address address, Address anotherAddress){
		boolean isSame = false;
		if(address !=null && anotherAddress != null){
			// The result depends entirely on Address.toString. Two addresses that differ only in
			// letter case count as the same, and either one being null gives false.
			String first = address.toString();
			String second = anotherAddress.toString();
			if(!StringUtils.isEmpty(first) && !StringUtils.isEmpty(second)){
				isSame = first.equalsIgnoreCase(second);
			}
		}
		return isSame;
	}

}
