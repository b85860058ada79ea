/*
 * Shows saved searches from a database Cursor in fav_search_list_item rows, each with a title, a
 * filter summary and a location line. getView reads the search_type column and takes one of two
 * paths. Dealer searches get a fixed title and a make line; vehicle searches get a title from
 * condition, csg, make and model, plus a year | price | mileage summary. The location line is
 * built the same way for both, from the radius label and the street, city and state columns, with
 * helper methods turning stored radius and price values into display text.
 */
package com.fenririx.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.android.activities.CarBaseSearch;
import com.fenririx.android.provider.ECLDatabase;
import com.fenririx.android.util.Utilities;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.util.StringUtils;

public class FavoritesSearchListAdapter extends FavoriteBaseListAdapter {
  private static final String TAG = "ECL:FavoritesSearchListAdapter";
  
  public FavoritesSearchListAdapter(Context context, Cursor cursor) {
    super(context, cursor);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.fav_search_list_item, null);
      holder = new ViewHolder();
      holder.searchTitle = (TextView) convertView.findViewById(R.id.searchTitle);
      holder.searchFilterDetails = (TextView) convertView.findViewById(R.id.searchFilterDetails);
      holder.searchGeoDetails = (TextView) convertView.findViewById(R.id.searchGeoDetails);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    try {
      this.getCursor().moveToPosition(position);
      int searchType = this.getCursor().getInt(this.getCursor().getColumnIndexOrThrow("search_type"));
      String make = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("make_name"));
      int intRadius = this.getCursor().getInt(this.getCursor().getColumnIndexOrThrow("radius"));
      
      StringBuffer address = new StringBuffer(); 
      String street = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("street")); 
      String city = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("city")); 
      String state = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("state")); 
      // The radius label always leads, and each non-empty address part follows after one space, so
      // an empty street with city Denver and state CO gives "Anywhere around Denver CO" when the
      // radius maps to the any value.
      address.append(getRadiuslabel(intRadius));
      if(!StringUtils.isEmpty(street)) {
        address.append(" ").append(street);  
      }
      if(!StringUtils.isEmpty(city)) {
        address.append(" ").append(city);  
      }
      if(!StringUtils.isEmpty(state)) {
        address.append(" ").append(state);  
      }
      holder.searchGeoDetails.setText(address.toString());
      if (searchType == ECLDatabase.Searches.SEARCH_TYPE_DEALER) {
        // Search for dealers with inventory of make
        holder.searchTitle.setText("Search for dealers");    
        // When make equals the default make string, that default string is shown on its own rather
        // than after "With inventory of make".
        if(make.equals(getContext().getString(R.string.search_filter_make_default_value))) {
          holder.searchFilterDetails.setText(getContext().getString(R.string.search_filter_make_default_value));
        } else {
          holder.searchFilterDetails.setText("With inventory of make " + make);
        }
      } else  if (searchType == ECLDatabase.Searches.SEARCH_TYPE_VEHICLE) {
        //Search for inventory :  csg, make, model||  year| price| mileage 
        StringBuffer title = new StringBuffer();
        String condition = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("condition"));
        String csg = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("csg"));
        String model = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("model_name"));
        // csg is appended only after a non-empty condition. With condition empty, the title starts
        // with the space before make, as in " <make> <model>".
        if(!StringUtils.isEmpty(condition)) {
          title.append(StringUtils.firstLetterUpper(condition));
          if(!StringUtils.isEmpty(csg)) {
            title.append(" ").append(StringUtils.firstLetterUpper(csg));  
          }
        }       
        if(!StringUtils.isEmpty(make)) {
          title.append(" ").append(make);
        }
        if(!StringUtils.isEmpty(model)) {
          title.append(" ").append(model);
        }
        holder.searchTitle.setText(title.toString());
        StringBuffer filterDetails = new StringBuffer();       
        
        String year = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("year"));
        if(!StringUtils.isEmpty(year)) {
          // A stored range such as 2005-2010 is spaced out to "2005 - 2010"; an empty value shows
          // the default year text.
          filterDetails.append(year.replace("-", " - "));
        }else {
          filterDetails.append(getContext().getString(R.string.search_filter_year_default_value));
        }
        String price = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("price"));
        filterDetails.append(" | ");
        if(!StringUtils.isEmpty(price)) {
          filterDetails.append(getPriceLabel(price));
        }else {
          filterDetails.append(getContext().getString(R.string.search_filter_price_default_value));
        }
        String mileageValue = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("mileage"));
        filterDetails.append(" | ");
        if(!StringUtils.isEmpty(mileageValue)) {
          // The stored mileage value is turned back into its display key through
          // CarBaseSearch.Mileage_MAP, and " mi" is appended in both branches.
          String mileage =  Utilities.getKeysByValue(CarBaseSearch.Mileage_MAP,mileageValue);
          filterDetails.append(mileage).append(" mi");
        }else {
          filterDetails.append(getContext().getString(R.string.search_filter_mileage_default_value)).append(" mi");
        }
        
        holder.searchFilterDetails.setText(filterDetails.toString());
      }
    } catch(Exception ex) {
      // Any exception while reading or formatting is logged, and the row is returned with whatever
      // was already set.
      Log.e(TAG, "exception addDealer() : " , ex);
    }    
      return convertView;
  }

  /**
   * The int becomes a string and Utilities.getKeysByValue looks it up in ViewUtils.RADIUS_MAP. A
   * returned key equal to the radius_any_value string gives "Anywhere around", any other non-empty
   * key K gives "K of", and an empty result keeps "Anywhere around".
   */
  private String getRadiuslabel(int value) {
    String radiusLabel = "Anywhere around";
    String stringValue = Integer.toString(value);
    if (!StringUtils.isEmpty(stringValue)) {
      String radiusKey =  Utilities.getKeysByValue(ViewUtils.RADIUS_MAP,stringValue);
      if(!StringUtils.isEmpty(radiusKey)) {
        if (radiusKey.equals(getContext().getString(R.string.radius_any_value))) {
          radiusLabel = "Anywhere around";
        } else {
          radiusLabel = radiusKey + " of";  
        }        
      }  
    }
    return radiusLabel;
  }
  
  /**
   * Maps condition numbers 0 to 4 onto the matching condition_label string resources; any other
   * number keeps condition_label_1, the initial value.
   */
  private String getConditionLabel(int value) {
    String conditionLabel = getContext().getString(R.string.condition_label_1);
    switch (value) {
      case 0:
        conditionLabel = getContext().getString(R.string.condition_label_0);
        break;
      case 1:
        conditionLabel = getContext().getString(R.string.condition_label_1);
        break;
      case 2:
        conditionLabel = getContext().getString(R.string.condition_label_2);
        break;
      case 3:
        conditionLabel = getContext().getString(R.string.condition_label_3);
        break;
      case 4:
        conditionLabel = getContext().getString(R.string.condition_label_4);
        break;
      default:
        break;
    }
    
    return conditionLabel;
  }
  
  /**
   * Formats a "min-max" price string in thousands, with integer division dropping the remainder:
   * "5000-20000" gives "$5k - $20k" and "7500-20000" gives "$7k - $20k". A min equal to
   * price_min_value is replaced by the price_dialog_min_default_label text, and a max equal to
   * price_max_value becomes "+". Both together return the default price text. A string that does
   * not split into exactly two parts, such as "5000-" (split drops the trailing empty piece), or a
   * non-numeric bound, falls through to the default price text.
   */
  private String getPriceLabel(String priceRange) {
    StringBuffer priceRangeText = new StringBuffer();
    try {
      String[] priceMinMax = priceRange.split("-");
      if(priceMinMax.length == 2) {       
        String minPrice = priceMinMax[0];
        String maxPrice = priceMinMax[1];
        if (minPrice.equals(getContext().getString(R.string.price_min_value))) {
          if (maxPrice.equals(getContext().getString(R.string.price_max_value))) {
            priceRangeText.append(getContext().getString(R.string.search_filter_price_default_value));
            return priceRangeText.toString();
          } else {
            priceRangeText.append(getContext().getString(R.string.price_dialog_min_default_label));
          }        
        } else {
          int thousands = (Integer.valueOf(minPrice).intValue())/ 1000 ;
          priceRangeText.append("$").append(thousands).append("k");  
        }
        if (maxPrice.equals(getContext().getString(R.string.price_max_value))) {
          priceRangeText.append("+");
        } else {
          priceRangeText.append(" - ");
          int thousands = (Integer.valueOf(maxPrice).intValue())/ 1000 ;
          priceRangeText.append("$").append(thousands).append("k");          
        }
        
        return priceRangeText.toString();
      }
    } catch(Exception ex) {
      Log.e(TAG, "error converting price ", ex);
    }
    return getContext().getString(R.string.search_filter_price_default_value);
  }
  
  /**
   * Holds the row's three text views, looked up once per inflated row.
   */
  private static class ViewHolder {
    TextView searchTitle;
    TextView searchFilterDetails;
    TextView searchGeoDetails;
  }

}
