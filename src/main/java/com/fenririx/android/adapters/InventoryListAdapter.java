/*
 * Fills each row of an inventory list with one car: a title from year, make, model and trim, a
 * remote thumbnail, deal, SG and free CarFax badges, a price and mileage line, a color and
 * condition line, the dealer name, and the dealer's city, state and distance. Rows are recycled:
 * the first bind of a row inflates it and stores a holder of its child views in the view's tag.
 * Every later bind reads that holder back and overwrites or clears each field, so nothing from the
 * previous car remains.
 */
package com.fenririx.android.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.R;
import com.fenririx.android.util.GeometryUtils;
import com.fenririx.android.util.Utilities;
import com.fenririx.service.model.Inventory;
import com.fenririx.service.util.StringUtils;
import com.github.droidfu.widgets.WebImageView;

import java.util.ArrayList;

public class InventoryListAdapter extends BaseGroupAdapter<Inventory> {
    private static final String TAG = "ECL:InventoryListAdapter";

    public InventoryListAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    /**
     * Called by the list for each visible position; convertView is an earlier returned row or
     * null, and the same object is returned after binding so the list can keep recycling it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.inventory_list_item, null);

            /*
             * Create a ViewHolder and store references to the child views.
             */
            holder = new ViewHolder();
            holder.inventoryTitle = (TextView) convertView
                    .findViewById(R.id.inventoryTitle);
            holder.photo = (WebImageView) convertView
                    .findViewById(R.id.inventoryListItemPhoto);
            holder.inventoryDealImage = (ImageView) convertView
                    .findViewById(R.id.inventoryDealImage);
            holder.inventoryPrice = (TextView) convertView
                    .findViewById(R.id.inventoryPrice);
            holder.inventoryFirstLineSeperator = (TextView) convertView
                    .findViewById(R.id.inventoryFirstLineSeperator);
            holder.inventoryMileage = (TextView) convertView
                    .findViewById(R.id.inventoryMileage);
            holder.secondLine = (TextView) convertView
                    .findViewById(R.id.inventoryListSecondLine);
            holder.thirdLine = (TextView) convertView
                    .findViewById(R.id.inventoryListThirdLine);
            holder.cityState = (TextView) convertView
                    .findViewById(R.id.inventoryCityState);
            holder.distanceSeperator = (TextView) convertView
                    .findViewById(R.id.inventorySeperator);
            holder.dealerDistance = (TextView) convertView
                    .findViewById(R.id.inventoryDistance);
            holder.inventorySGImage = (ImageView) convertView
                    .findViewById(R.id.inventorySGImage);
            holder.freeCarFax = (TextView) convertView  
                    .findViewById(R.id.freeCarFax);
            
            // The else branch reads this tag back, so each row inflated here must get its holder
            // before it can be recycled.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the child views.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        Inventory inventory = (Inventory) getItem(position);

        // Empty parts are skipped and each present part except the trim is followed by a space:
        // year 2010, make Honda, model Civic and no trim give "2010 Honda Civic " with a trailing
        // space, while a trim of LX gives "2010 Honda Civic LX".
        StringBuffer title = new StringBuffer();
        if (!StringUtils.isEmpty(inventory.getYear()))
            title.append(inventory.getYear()).append(" ");
        if (!StringUtils.isEmpty(inventory.getMakeName()))
            title.append(inventory.getMakeName()).append(" ");
        if (!StringUtils.isEmpty(inventory.getModelName()))
            title.append(inventory.getModelName()).append(" ");
        if (!StringUtils.isEmpty(inventory.getTrimName()))
            title.append(inventory.getTrimName());

        holder.inventoryTitle.setText(title.toString());

        try {
            // The photo is reset on every bind, before the thumbnail check, and a URL is loaded
            // only when present; any exception is logged so the rest of the row is still bound.
            holder.photo.reset();
            if (!StringUtils.isEmpty(inventory.getThumbnail())) {
                holder.photo.setImageUrl(inventory.getThumbnail());
                holder.photo.loadImage();
            }
        } catch (Exception ex) {

            Log.e(TAG, "Exception getting thumbail ", ex);
        }

        // set deal image , if applicable
        if (inventory.getSuperDeal()) {
            // Both branches set visibility, since a recycled row may carry another car's badge
            // state; the SG and CarFax badges below follow the same rule.
            holder.inventoryDealImage.setVisibility(View.VISIBLE);
        } else {
            holder.inventoryDealImage.setVisibility(View.GONE);
        }

        // Line one of Inventory item
        String formatedPrice = StringUtils.formatCurrency(inventory.getPrice());
        String milage = inventory.getMileage();

        // A recycled row is cleared first, so values missing here do not show the earlier car's.
        holder.inventoryPrice.setText("");
        holder.inventoryFirstLineSeperator.setVisibility(View.GONE);
        holder.inventoryMileage.setText("");
        holder.thirdLine.setText("");
        holder.distanceSeperator.setVisibility(View.GONE);
        holder.dealerDistance.setText("");

        // The separator needs both values: a formatted price with mileage "42000" shows price,
        // separator and "42000 mi", while mileage alone shows only "42000 mi".
        if (!StringUtils.isEmpty(formatedPrice)) {
            holder.inventoryPrice.setText(formatedPrice);
            if (!StringUtils.isEmpty(milage))
                holder.inventoryFirstLineSeperator.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(milage))
            holder.inventoryMileage.setText(milage + " mi");

        String color;
        // A missing color object becomes an empty string, so the join below treats it like an
        // empty color.
        if (inventory.getExteriorColor() != null)
            color = inventory.getExteriorColor().getValue();
        else
            color = "";

        String condition = inventory.getCondition();

        // " | " is added only when both parts exist, giving "Red | Used", "Red" or "Used"; with
        // neither, the line is set to empty text, which also clears a recycled row.
        StringBuffer secondLine = new StringBuffer();
        if (!StringUtils.isEmpty(color)) {
            secondLine.append(color);
            if (!StringUtils.isEmpty(condition))
                secondLine.append(" | ");
        }

        if (!StringUtils.isEmpty(condition))
            secondLine.append(condition);

        holder.secondLine.setText(secondLine.toString());

        if (inventory.getDealer() != null
                && !StringUtils.isEmpty(inventory.getDealer().getName()))
            holder.thirdLine.setText(inventory.getDealer().getName());

        String distanceText = "";
        StringBuffer cityState = new StringBuffer();
        // City, state and distance all need a dealer with an address; without one the city line is
        // set empty and the distance stays hidden.
        if (inventory.getDealer() != null && inventory.getDealer().getAddress() != null) {
            if (!StringUtils.isEmpty(inventory.getDealer().getAddress().getCity()))
                cityState.append(inventory.getDealer().getAddress().getCity());

            if (!StringUtils.isEmpty(inventory.getDealer().getAddress().getState())) {
                cityState.append(" ");
                cityState.append(inventory.getDealer().getAddress().getState());
            }

            // Distance is measured from ECLPreference.CURRENT_LOCATION as it stands at bind time;
            // an empty result leaves the separator and distance cleared.
            distanceText = GeometryUtils.distanceInMiles(
                    ECLPreference.CURRENT_LOCATION,
                    inventory.getDealer().getAddress());
        }
        holder.cityState.setText(cityState);

        if (!StringUtils.isEmpty(distanceText)) {
            holder.distanceSeperator.setVisibility(View.VISIBLE);
            holder.dealerDistance.setText(distanceText);
        }

        // Mark as SG listing
        if (Utilities.isSGAListings(inventory.getCsg())) {
            holder.inventorySGImage.setVisibility(View.VISIBLE);
        } else {
            holder.inventorySGImage.setVisibility(View.GONE);
        }
        
        // Mark as CarFax listing
        if (inventory.getCarfaxLevel() == 1) {
            holder.freeCarFax.setVisibility(View.VISIBLE);
        } else {
            holder.freeCarFax.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void setGroup(ArrayList<Inventory> group) {
        super.setGroup(group);
    }

    /**
     * Pattern used for efficiency. Avoids needless calls findViewById() on the
     * inflated tree. Instead, the ViewHolder holds the results of these calls.
     */
    private static class ViewHolder {
        TextView inventoryTitle;
        WebImageView photo;
        TextView inventoryPrice, inventoryMileage;
        TextView secondLine, thirdLine;
        TextView cityState, dealerDistance;
        TextView inventoryFirstLineSeperator, distanceSeperator;
        ImageView inventorySGImage;
        ImageView inventoryDealImage;
        TextView freeCarFax;
    }
}
