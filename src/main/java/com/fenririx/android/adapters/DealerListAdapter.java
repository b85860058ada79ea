/*
 * Binds Dealer objects from the adapter's group into dealer_list_item rows, showing each dealer's
 * name, street, a city-and-state line and the distance from ECLPreference.CURRENT_LOCATION.
 * getView inflates the row layout only when no recycled view is passed and caches its five text
 * views in a ViewHolder tag. It then clears and refills them for the dealer at the given position.
 */
package com.fenririx.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.util.GeometryUtils;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;

/**
 * This adapter is suitable for displaying a list of Dealers.
 */
public class DealerListAdapter extends BaseGroupAdapter<Dealer> {
  private static final String TAG = "DealerListAdapter";

  public DealerListAdapter(LayoutInflater inflater) {
    super(inflater);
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

    Dealer dealer = (Dealer) getItem(position);
    // A recycled row is cleared first, so values missing here do not show the earlier dealer's.
    holder.name.setText("");
    holder.street.setText("");
    holder.cityState.setText("");
    // The separator stays hidden unless a distance is shown beside it further down.
    holder.distanceSeperator.setVisibility(View.GONE);
    holder.dealerDistance.setText("");
    if (!StringUtils.isEmpty(dealer.getName())) {
      holder.name.setText(dealer.getName());
    }

    // With no address, the street, city/state and distance views stay empty.
    if (dealer.getAddress() != null) {
      if (!StringUtils.isEmpty(dealer.getAddress().getStreet())) {
        holder.street.setText(dealer.getAddress().getStreet());
      }
      // The space goes only before the state, so city Austin and state TX give "Austin TX", a
      // state alone gives " TX", and neither gives an empty line.
      StringBuffer cityState = new StringBuffer();
      if (!StringUtils.isEmpty(dealer.getAddress().getCity())) {
        cityState.append(dealer.getAddress().getCity());
      }
      if (!StringUtils.isEmpty(dealer.getAddress().getState())) {
        cityState.append(" ");
        cityState.append(dealer.getAddress().getState());
      }
      holder.cityState.setText(cityState);
      
      // The separator is shown only when distanceInMiles returns a non-empty string, so an empty
      // result leaves the separator hidden and the distance blank.
      String calculatedDistance = GeometryUtils.distanceInMiles(ECLPreference.CURRENT_LOCATION, dealer.getAddress());
      if (!StringUtils.isEmpty(calculatedDistance)) {
        holder.distanceSeperator.setVisibility(View.VISIBLE);
        holder.dealerDistance.setText(calculatedDistance);
      }
    }
    
    
    return convertView;
  }

  @Override
  public void setGroup(ArrayList<Dealer> group) {
    // Only delegates to the base class; no extra work is done when the group changes.
    super.setGroup(group);
  }

  /**
   * Holds the row's views, found once per inflated row and reused through the view's tag.
   */
  private static class ViewHolder {
    TextView name;
    TextView street;
    TextView cityState;
    TextView distanceSeperator;
    TextView dealerDistance;
  }
}
