/*
 * Shows the value of one vehicle passed in by intent and offers two buttons that start an
 * inventory search. onCreate sets the layout and calls initUI. initUI reads the make, year,
 * mileage, value-only flag and search filters from the intent extras, takes the first model and
 * first trim out of the make, and builds the title, the MSRP and mileage rows and the retail and
 * trade-in price rows. The search buttons reuse the passed-in filters through startSearchActivity,
 * which at most adds the super deal flag before launching InventorySearch.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.app.SearchFilter;
import com.fenririx.android.util.HighlightLabelValue;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.Utilities;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.Model;
import com.fenririx.service.model.PriceEstimate;
import com.fenririx.service.model.Trim;
import com.fenririx.service.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Display vehicle values and provide action buttons for users to launch
 * inventory search.
 */
public class ValueLookupSummary extends Activity {

    private static final String TAG = "ECL:ValyeLookupSummary";

    private LayoutInflater mInflater;

    // vehicle value info
    private String mYear;
    /**
     * Carries the whole selection: the chosen model and trim are nested inside it and are pulled
     * out into mModel and mTrim in initUI.
     */
    private Make mMake;
    private Model mModel;
    private Trim mTrim;
    private String mMileage;

    // pass along the filter
    private boolean mValueOnly;
    /**
     * Handed on to Utilities.prepareInventoryCommand when a search button is pressed; it is null
     * when the intent has no such extra.
     */
    private ArrayList<SearchFilter> mSearchFilters;

    private Button mValueLocalInventoryButton;
    private Button mValueSuperDealButton;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.value_lookup_summary);
        initUI();
    }

    /*
     * Initialize the UI
     */
    public void initUI() {
        // read the passed-in value

        if (getIntent() != null && getIntent().hasExtra(IntentReference.MAKE_DATA)) {
            // Extras are read only when MAKE_DATA is present; without it every field keeps its
            // default, mMake stays null and the check below closes the activity.
            mSearchFilters = getIntent().getParcelableArrayListExtra(IntentReference.SEARCH_FILTERS);

            mMake = getIntent().getParcelableExtra(IntentReference.MAKE_DATA);

            if (getIntent().hasExtra(IntentReference.YEAR)) {
                mYear = getIntent().getStringExtra(IntentReference.YEAR);
            }

            if (getIntent().hasExtra(IntentReference.MILEAGE)) {
                mMileage = getIntent().getStringExtra(IntentReference.MILEAGE);
            }

            if (getIntent().hasExtra(IntentReference.VALUE_ONLY)) {
                // Defaults to false, so both search buttons stay visible unless the caller asks
                // for the value only.
                mValueOnly = getIntent().getBooleanExtra(IntentReference.VALUE_ONLY, false);
            }
        }

        // sanity check
        if (mMake == null) {
            Log.e(TAG, "Error reading make data");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
            // finish does not end this method; the else branch is what keeps the rest from running
            // with a null make.
            finish();
        }
        else {
            // Must be set before populateTrimItems and populateEstimatesItems run, since both pass
            // it to ViewUtils to inflate their rows.
            mInflater = LayoutInflater.from(getApplicationContext());

            // model
            if (mMake.getModel() != null && mMake.getModel().size() > 0) {
                // Only the first model and its first trim are shown; a null or empty list leaves
                // the field null, and the matching title part and rows are skipped.
                mModel = mMake.getModel().get(0);
            }
            // trim
            if (mModel != null && mModel.getTrim() != null && mModel.getTrim().size() > 0) {
                mTrim = mModel.getTrim().get(0);
            }

            TextView valueTitle = (TextView)findViewById(R.id.valueTitle);
            // A space is added only in front of parts that exist: year "Y", make "A", model "B"
            // and trim "C" give "Y A B C", while a missing year gives "A B C".
            StringBuffer carInfo = new StringBuffer();
            if (!StringUtils.isEmpty(mYear)) {
                carInfo.append(mYear);
                carInfo.append(" ");
            }

            if (!StringUtils.isEmpty(mMake.getName())) {
                carInfo.append(mMake.getName());
            }

            if (mModel != null && !StringUtils.isEmpty(mModel.getName())) {
                carInfo.append(" ");
                carInfo.append(mModel.getName());
            }

            if (mTrim != null && !StringUtils.isEmpty(mTrim.getName())) {
                carInfo.append(" ");
                carInfo.append(mTrim.getName());
            }

            if (!StringUtils.isEmpty(carInfo.toString())) {
                valueTitle.setText(carInfo.toString());
            }
            else {
                // The title is hidden rather than left blank when no year or name is known.
                valueTitle.setVisibility(View.GONE);
            }

            // populate msrp
            populateTrimItems();

            // Headings are switched to visible only for estimate types that occur, so with no trim
            // neither heading is made visible here.
            if (mTrim != null) {
                List<PriceEstimate> priceEstimates = mTrim.getPriceEstimates();
                for (PriceEstimate priceEstimate : priceEstimates) {
                    // Each estimate fills the container for its type; a type other than retail or
                    // trade-in is ignored.
                    if (priceEstimate.getType().equals(PriceEstimate.TYPE_RETAIL)) {
                        findViewById(R.id.valueRetailHeading).setVisibility(View.VISIBLE);
                        LinearLayout valueRetailContainer = (LinearLayout)findViewById(R.id.valueRetailContainer);
                        populateEstimatesItems(valueRetailContainer, priceEstimate);
                    }
                    else if (priceEstimate.getType().equals(PriceEstimate.TYPE_TRADEIN)) {
                        findViewById(R.id.valueTradeInHeading).setVisibility(View.VISIBLE);
                        LinearLayout valueTradeInContainer = (LinearLayout)findViewById(R.id.valueTradeInContainer);
                        populateEstimatesItems(valueTradeInContainer, priceEstimate);
                    }
                }
            }

            // search button
            mValueLocalInventoryButton = (Button)findViewById(R.id.valueLocalInventoryButton);
            mValueSuperDealButton = (Button)findViewById(R.id.valueSuperDealButton);

            // hide the buttons when only the value is requested
            if (mValueOnly) {
                // Only visibility changes; the click listeners below are still attached.
                mValueLocalInventoryButton.setVisibility(View.GONE);
                mValueSuperDealButton.setVisibility(View.GONE);
            }

            // The local inventory button passes false for a plain search, and the super deal
            // button passes true.
            mValueLocalInventoryButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startSearchActivity(false);
                }
            });

            mValueSuperDealButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startSearchActivity(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ViewUtils.createOptionsMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = ViewUtils.optionsItemSelected(this, item);
        // Returns true when ViewUtils handled the item, otherwise whatever the platform default
        // returns.
        return !success ? super.onOptionsItemSelected(item) : success;
    }

    /*
     * Populate the trim items ( msrp and mileage)
     */
    private void populateTrimItems() {
        LinearLayout valueTrimContainer = (LinearLayout)findViewById(R.id.valueTrimContainer);
        // Rows are added as MSRP first, then mileage, each only when its value is non-empty;
        // mileage shows the StringUtils.formatNumber result followed by " mi".
        ArrayList<HighlightLabelValue> valueLabelList = new ArrayList<HighlightLabelValue>();

        if (mTrim != null && !StringUtils.isEmpty(mTrim.getMsrp())) {
            HighlightLabelValue valueLabel = new HighlightLabelValue("MSRP", StringUtils.formatCurrency(mTrim
                    .getMsrp()));
            valueLabelList.add(valueLabel);
        }

        if (!StringUtils.isEmpty(mMileage)) {
            HighlightLabelValue valueLabel = new HighlightLabelValue("Mileage", StringUtils.formatNumber(mMileage)
                    + " mi");
            valueLabelList.add(valueLabel);
        }

        // The list is passed even when it is empty because neither value exists.
        ViewUtils.createLabelValueHighLightItem(mInflater, -1, valueTrimContainer, valueLabelList);
    }

    /*
     * Populate the price estimate values
     */
    private void populateEstimatesItems(LinearLayout container, PriceEstimate priceEstimate) {
        // Rows keep the fixed order Extra Clean, Clean, Average, Rough; each is added only when
        // its value is non-empty and is formatted as currency.
        ArrayList<HighlightLabelValue> valueLabelList = new ArrayList<HighlightLabelValue>();

        if (!StringUtils.isEmpty(priceEstimate.getExtraClean())) {
            HighlightLabelValue valueLabel = new HighlightLabelValue("Extra Clean", StringUtils.formatCurrency(priceEstimate.getExtraClean()));
            valueLabelList.add(valueLabel);
        }

        if (!StringUtils.isEmpty(priceEstimate.getClean())) {
            HighlightLabelValue valueLabel = new HighlightLabelValue("Clean", StringUtils.formatCurrency(priceEstimate.getClean()));
            valueLabelList.add(valueLabel);
        }

        if (!StringUtils.isEmpty(priceEstimate.getAverage())) {
            HighlightLabelValue valueLabel = new HighlightLabelValue("Average", StringUtils.formatCurrency(priceEstimate.getAverage()));
            valueLabelList.add(valueLabel);
        }

        if (!StringUtils.isEmpty(priceEstimate.getRough())) {
            HighlightLabelValue valueLabel = new HighlightLabelValue("Rough", StringUtils.formatCurrency(priceEstimate.getRough()));
            valueLabelList.add(valueLabel);
        }

        ViewUtils.createLabelValueHighLightItem(mInflater, -1, container, valueLabelList);
    }

    private void startSearchActivity(boolean superDealOnly) {

        // The search is built from the filters passed into this screen, with CONDITION_UNKNOW as
        // the condition.
        InventoryCommand inventoryCommand = Utilities.prepareInventoryCommand(InventoryCommand.CONDITION_UNKNOW, mSearchFilters);
        // The super deal flag is set only for the super deal button and only when the command
        // holds an inventory object; otherwise the command is sent as built.
        if (superDealOnly && inventoryCommand.getInventory() != null) {
            inventoryCommand.getInventory().setSuperDeal(superDealOnly);
        }

        // start the search activity
        Intent intent = new Intent(this, InventorySearch.class);
        // InventorySearch receives the whole command as one extra under INVENTORY_COMMAND.
        intent.putExtra(IntentReference.INVENTORY_COMMAND, inventoryCommand);
        startActivity(intent);
    }

}
