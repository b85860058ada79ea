/*
 * Shows favourite dealers stored in a database Cursor, using the same dealer_list_item row as the
 * dealer list. For each position, getView moves the shared cursor to that row and reads the name,
 * street, city, state, latitude and longitude columns by name. It then fills the row's text views,
 * and computes the distance from an Address holding only the stored coordinates. Because the
 * cursor position moves on every call, each read must follow moveToPosition within the same call.
 */
package com.fenririx.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.util.GeometryUtils;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

public class FavoriteDealerListAdapter extends FavoriteBaseListAdapter {

  public FavoriteDealerListAdapter(Context context, Cursor cursor) {
    super(context, cursor);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.dealer_list_item, null);
      holder = new ViewHolder();
      holder.name = (TextView) convertView.findViewById(R.id.dealerName);
      holder.street = (TextView) convertView.findViewById(R.id.dealerStreet);
      holder.cityState = (TextView) convertView.findViewById(R.id.dealerCityState);
      holder.distanceSeperator = (TextView) convertView.findViewById(R.id.distanceSeperator);
      holder.dealerDistance = (TextView) convertView.findViewById(R.id.dealerDistance);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // getColumnIndexOrThrow below throws IllegalArgumentException if the cursor lacks a named
    // column, and nothing in this method catches it.
    this.getCursor().moveToPosition(position);
    // A recycled row is cleared first, so values missing here do not show the earlier dealer's.
    holder.name.setText("");
    holder.street.setText("");
    holder.distanceSeperator.setVisibility(View.GONE);
    holder.dealerDistance.setText("");
    
    String dealerName = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("name"));
    if (!StringUtils.isEmpty(dealerName)) {
      holder.name.setText(dealerName);
    }
    String dealerStreet = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("street"));
    if (!StringUtils.isEmpty(dealerStreet)) {
      holder.street.setText(dealerStreet);
    }
    String dealerCity = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("city"));
    String dealerState = this.getCursor().getString(this.getCursor().getColumnIndexOrThrow("state"));
    // The city-and-state line is rebuilt and set on every bind, so the clearing above leaves it
    // out. With city and state both empty it is set to an empty string.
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
    
    // The Address carries only the latitude and longitude strings as read, with no street or city,
    // and that is all the distance call is given here.
    Address dealerAddress = new Address();
    dealerAddress.setLatitude(latitude);
    dealerAddress.setLongitude(longitude);
    
    String calculatedDistance = GeometryUtils.distanceInMiles(ECLPreference.CURRENT_LOCATION, dealerAddress);
    // An empty result from distanceInMiles leaves the separator hidden and the distance blank, as
    // cleared above.
    if (!StringUtils.isEmpty(calculatedDistance)) {
      holder.distanceSeperator.setVisibility(View.VISIBLE);
      holder.dealerDistance.setText(calculatedDistance);
    }
    
    return convertView;
  }
  
  private static class ViewHolder {
    TextView name;
    TextView street;
    TextView cityState;
    TextView distanceSeperator;
    TextView dealerDistance;
  }

}
