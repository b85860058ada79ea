/*
 * Shows one address on a map, with a button that starts directions to it. initUI runs from
 * onCreate and takes the address, plus an optional title and distance, from the starting Intent.
 * It then wires the button and binds a MapHelper; when no address is present it shows a failure
 * toast and finishes. onPause and onResume turn the helper's my-location display off and on, and
 * shared ViewUtils code handles the options menu.
 */
package com.fenririx.android;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.fenririx.android.location.DirectionsUtils;
import com.fenririx.android.location.MapHelper;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.model.Address;
import com.google.android.maps.MapActivity;

public class MapViewActivity extends MapActivity
{
    private static final String TAG = "ECL:MapViewActivity";

    private Address mAddress;
    private String mTitle;
    private String mDistance;

    private Button mNavDirectionsBtn;

    /**
     * Stays null when no address was supplied, which is why the lifecycle methods check it.
     */
    private MapHelper mMapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_layout);
        initUI();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mMapHelper != null)
        {
            mMapHelper.disableMyLocation();
        }
    }

    @Override
    public void onResume()
    {
        // Location updates stopped by onPause start again.
        super.onResume();
        if (mMapHelper != null)
        {
            mMapHelper.enableMyLocation();
        }
    }

    public void initUI()
    {

        // These null checks make a missing Intent or missing extras behave the same as a missing
        // address.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(IntentReference.EXTRA_ADDRESS))
        {

            mAddress = getIntent().getExtras().getParcelable(IntentReference.EXTRA_ADDRESS);

            if (getIntent().getExtras().containsKey(IntentReference.EXTRA_SP_MAP_TITLE))
            {
                mTitle = getIntent().getStringExtra(IntentReference.EXTRA_SP_MAP_TITLE);
            }

            if (getIntent().getExtras().containsKey(IntentReference.EXTRA_SP_MAP_DISTANCE))
            {

                mDistance = getIntent().getStringExtra(IntentReference.EXTRA_SP_MAP_DISTANCE);
            }
        }

        // After finish() the rest of setup is skipped, so neither the map nor the button listener
        // is set up.
        if (mAddress == null)
        {
            Log.e(TAG, "Error reading address data");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
            finish();
        }
        else
        {

            mNavDirectionsBtn = (Button) findViewById(R.id.navDirectionsBtn);

            // The button may be absent from the layout; without it the map still binds.
            if (mNavDirectionsBtn != null)
            {
                mNavDirectionsBtn.setVisibility(View.VISIBLE);

                mNavDirectionsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Any exception from launching directions is caught, so a failure shows a
                        // toast and is logged instead of closing the activity.
                        try
                        {
                            DirectionsUtils.directionsFromCurrent(MapViewActivity.this, mAddress);
                        }
                        catch (Exception e)
                        {
                            NotificationsUtils.toastUnknownFailure(getBaseContext());
                            Log.e(TAG, "Error launching directions ", e);
                        }
                    }
                });
            }

            mMapHelper = new MapHelper(this);
            mMapHelper.bindMapView(mTitle, mAddress, mDistance);
        }

    }

    /**
     * MapActivity requires this method; returning false reports that no route is drawn on the map.
     */
    @Override
    protected boolean isRouteDisplayed()
    {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        ViewUtils.createOptionsMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean success = ViewUtils.optionsItemSelected(this, item);
        // Returns true when ViewUtils handled the item and otherwise falls back to the default
        // handling.
        return (!success) ? super.onOptionsItemSelected(item) : success;
    }
}
