/*
 * Null-safe checks that tell whether a parsed Response carries a given section. Each returns false
 * for a null response or a null field, and the list checks also need at least one entry.
 */
package com.fenririx.service.util;

import android.text.TextUtils;

import com.fenririx.service.model.Response;

public class ResponseUtils
{

   public static boolean containsCars(Response response)
   {
      return response != null && response.getCars() != null && response.getCars().size() > 0;
   }

   public static boolean containsDealers(Response response)
   {
      return response != null && response.getDealers() != null && response.getDealers().size() > 0;
   }

   public static boolean containsMakes(Response response)
   {
      return response != null && response.getMakes() != null && response.getMakes().size() > 0;
   }
   
   public static boolean containsAddress(Response response)
   {
      // Only presence is tested here, because the address is a single object rather than a list.
      return response != null && response.getAddress() != null;
   }
   
   public static boolean containsAddresses(Response response)
   {
      return response != null && response.getAddresses() != null && response.getAddresses().size() > 0;
   }
   
   public static boolean containsCarFax(Response response)
   {
      // TextUtils.isEmpty treats null and "" as empty but not whitespace, so a URL of " " still
      // counts as present.
      return response != null && response.getCarfax() != null && !TextUtils.isEmpty(response.getCarfax().getCarfaxUrl());
   }
}
