/*
 * Shows favourite vehicle listings from a database Cursor in inventory_list_item rows. getView
 * inflates the row once and caches its twelve views in a ViewHolder, then moves the cursor to the
 * position and reads columns by name. From them it builds a title, loads a thumbnail, shows or
 * hides the deal and listing badges, and fills price, mileage, colour and condition, dealer name,
 * city and state, and distance from ECLPreference.CURRENT_LOCATION. The whole bind sits in one try
 * block, so an exception partway logs an error and returns the row with only the fields set before
 * it.
 */
package com.fenririx.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.util.GeometryUtils;
import com.fenririx.android.util.Utilities;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;
import com.github.droidfu.widgets.WebImageView;

public class FavoriteInventoryListAdapter extends FavoriteBaseListAdapter {
  private static final String TAG = "ECL:FavoritesInventoryListAdapter";

  public FavoriteInventoryListAdapter(Context context, Cursor cursor) {
    super(context, cursor);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.inventory_list_item, null);
      holder = new ViewHolder();
      holder.inventoryTitle = (TextView)convertView.findViewById(R.id.inventoryTitle);
      holder.photo = (WebImageView) convertView.findViewById(R.id.inventoryListItemPhoto);
      holder.inventoryDealImage = (ImageView)convertView.findViewById(R.id.inventoryDealImage);
      holder.inventoryPrice = (TextView)convertView.findViewById(R.id.inventoryPrice);
      holder.inventoryFirstLineSeperator = (TextView)convertView.findViewById(R.id.inventoryFirstLineSeperator);
      holder.inventoryMileage = (TextView)convertView.findViewById(R.id.inventoryMileage);
      holder.secondLine = (TextView)convertView.findViewById(R.id.inventoryListSecondLine);
      holder.thirdLine = (TextView)convertView.findViewById(R.id.inventoryListThirdLine);
      holder.cityState = (TextView)convertView.findViewById(R.id.inventoryCityState);
      holder.distanceSeperator = (TextView)convertView.findViewById(R.id.inventorySeperator);
      holder.dealerDistance = (TextView)convertView.findViewById(R.id.inventoryDistance);
      holder.inventorySGImage = (ImageView)convertView.findViewById(R.id.inventorySGImage);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    try {
      this.getCursor().moveToPosition(position);
      // Create inventory title
      StringBuffer title = new StringBuffer();
      String year = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("year"));
      String make = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("make_name"));
      String model = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("model_name"));
      String trim = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("trim_name"));
      // Year, make and model are each followed by a space and trim is not, so values Y, M, N, T
      // give "Y M N T", while an empty trim leaves "Y M N " with a trailing space.
      if (!StringUtils.isEmpty(year)) {
        title.append(year);
        title.append(" ");
      }
      if (!StringUtils.isEmpty(make)) {
        title.append(make);
        title.append(" ");
      }
      if (!StringUtils.isEmpty(model)) {
        title.append(model);
        title.append(" ");
      }
      if (!StringUtils.isEmpty(trim)) {
        title.append(trim);
      }   
      holder.inventoryTitle.setText(title.toString());
      
      String thumbnailUrl = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("thumbnail_url")); 
      // The thumbnail has its own try, so a failed image load is only logged as a warning and the
      // rest of the row is still bound. Reset runs even when the URL is empty, and only a
      // non-empty URL is set and loaded.
      try{
          holder.photo.reset();
          if (!StringUtils.isEmpty(thumbnailUrl)) {
            holder.photo.setImageUrl(thumbnailUrl);
            holder.photo.loadImage();            
          }          
       }catch(Exception e){
        Log.w(TAG,"Error reading thumbnail : "+thumbnailUrl);
      }
      
      // Boolean.valueOf is true only for the text "true" in any letter case; null or any other
      // value hides the deal badge.
      boolean isSuperDeal = Boolean.valueOf(this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("super_deal")));
      if(isSuperDeal) {
        holder.inventoryDealImage.setVisibility(View.VISIBLE);
      } else {
        holder.inventoryDealImage.setVisibility(View.GONE);
        }
      String price = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("price"));
      // The formatted price, not the raw column, decides whether a price is shown.
      String formatedPrice = StringUtils.formatCurrency(price);
      String mileage = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("milage"));
      // A recycled row is cleared first, so values missing here do not show the earlier car's.
      holder.inventoryPrice.setText("");
      holder.inventoryFirstLineSeperator.setVisibility(View.GONE);
      holder.inventoryMileage.setText("");
      holder.thirdLine.setText("");
      holder.distanceSeperator.setVisibility(View.GONE);
      holder.dealerDistance.setText("");
      // The separator between price and mileage appears only when both are present; a mileage of
      // 45000 with no price shows just "45000 mi".
      if (!StringUtils.isEmpty(formatedPrice) ) {
        holder.inventoryPrice.setText(formatedPrice); 
        if (!StringUtils.isEmpty(mileage)) {
          holder.inventoryFirstLineSeperator.setVisibility(View.VISIBLE);  
        }        
      }
      if (!StringUtils.isEmpty(mileage) ) {
        holder.inventoryMileage.setText(mileage + " mi");
      }
      String color = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("color"));
      String newUsed = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("condition"));
      // The bar goes in only when both parts exist: colour Blue and condition Used give "Blue |
      // Used", one alone gives just that value, and neither gives an empty line.
      StringBuffer secondLineText = new StringBuffer();
      if (!StringUtils.isEmpty(color) ) {
        secondLineText.append(color);
        if (!StringUtils.isEmpty(newUsed)) {
          secondLineText.append(" | ");  
        }
        
      }
      if (!StringUtils.isEmpty(newUsed)) {
        secondLineText.append(newUsed);
      }
      holder.secondLine.setText(secondLineText.toString());
      String dealerName = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("dealer_name"));
      if (!StringUtils.isEmpty(dealerName)) {
         holder.thirdLine.setText(dealerName);
      }
      String dealerCity = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("city"));
      String dealerState = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("state"));
      // This line is always set, so the clearing above leaves it out; city and state join with one
      // space placed before the state.
      StringBuffer cityState = new StringBuffer();
      if (!StringUtils.isEmpty(dealerCity)) {
        cityState.append(dealerCity);
      }
      if (!StringUtils.isEmpty(dealerState)) {
        cityState.append(" ");
        cityState.append(dealerState);
      }
      holder.cityState.setText(cityState);
      
      String latitude = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("latitude"));
      String longitude = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("longitude"));
      
      // The distance uses an Address holding only the latitude and longitude strings from the
      // cursor. An empty result from distanceInMiles leaves the separator hidden and the distance
      // blank.
      Address dealerAddress = new Address();
      dealerAddress.setLatitude(latitude);
      dealerAddress.setLongitude(longitude);
      
      String calculatedDistance = GeometryUtils.distanceInMiles(ECLPreference.CURRENT_LOCATION, dealerAddress);
      if (!StringUtils.isEmpty(calculatedDistance)) {
        holder.distanceSeperator.setVisibility(View.VISIBLE);
        holder.dealerDistance.setText(calculatedDistance);
      }
      
      // Both badge images are set to VISIBLE or GONE on every bind that reaches them, so a
      // recycled row does not keep the previous listing's badge.
      boolean isSGListing = Utilities.isSGAListings(this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("sg_listing"))); 
      if(isSGListing) {
        holder.inventorySGImage.setVisibility(View.VISIBLE);
      } else {
        holder.inventorySGImage.setVisibility(View.GONE);
      }  
     } catch(Exception ex) {
      Log.e(TAG, "exception addDealer() : " , ex);
    }    
    
    return convertView;
  }

  /**
   * Holds the row's twelve views, looked up once when the row is inflated.
   */
  private static class ViewHolder {
    TextView inventoryTitle;
    TextView inventoryPrice;
    TextView inventoryFirstLineSeperator;
    TextView inventoryMileage;
    TextView secondLine;
    TextView thirdLine;
    TextView cityState;
    TextView distanceSeperator;
    TextView dealerDistance;
    WebImageView photo;
    ImageView inventoryDealImage;
    ImageView inventorySGImage;
  }
}
