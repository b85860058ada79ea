/*
 * Shows one car at a time from a shared inventory list, with a swipeable photo view, a thumbnail
 * gallery, three overlays (info, map and payment calculator), and actions for sharing and saving
 * favorites. State that must survive a rotation is kept in StateHolder: the list, the car index,
 * the photo index, the photo count and whether the overlay is visible. The framework hands
 * StateHolder back through onRetainNonConfigurationInstance, and onCreate picks it up again. On a
 * fresh start, onCreate loads the list through onNewIntent, initUI binds views and listeners, and
 * onResume calls updateUI to redraw everything for the current car. The up and down buttons change
 * the car index and call updateUI again, while flings and thumbnail taps change only the photo
 * index.
 */
package com.fenririx.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.adapters.CarGalleryAdapter;
import com.fenririx.android.app.CalculatorHelper;
import com.fenririx.android.app.InventoryList;
import com.fenririx.android.facebook.FacebookShare;
import com.fenririx.android.location.DirectionsUtils;
import com.fenririx.android.location.MapHelper;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.android.task.CarfaxSearchTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.task.ValueLookupTask;
import com.fenririx.android.util.GeometryUtils;
import com.fenririx.android.util.HighlightLabelValue;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.Utilities;
import com.fenririx.android.util.ViewUtils;
import com.fenririx.service.CarfaxCommand;
import com.fenririx.service.ValueLookupCommand;
import com.fenririx.service.model.Address;
import com.fenririx.service.model.Carfax;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.model.Inventory;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.PriceEstimate;
import com.fenririx.service.model.Response;
import com.fenririx.service.util.ResponseUtils;
import com.fenririx.service.util.StringUtils;
import com.github.droidfu.widgets.WebImageView;
import com.google.android.maps.MapActivity;

import java.util.ArrayList;

/**
 * Extends MapActivity because the map overlay hosts a Google Maps view. That base class also
 * forces the isRouteDisplayed override at the bottom. ViewSwitcher.ViewFactory is satisfied by
 * makeView.
 */
public class CarDetails extends MapActivity implements ViewSwitcher.ViewFactory {
	
	/*
	 * Activity Result Constants 
	 */
	private static final int DEALERCONTACT = 1;
	
	/*
	 * Gesture Constants
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * A fling whose vertical travel exceeds this many pixels is ignored, so a mostly vertical drag
	 * never changes the photo.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	/**
	 * Compared with the absolute horizontal velocity that GestureDetector reports, in pixels per
	 * second.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	/**
	 * These codes go to leftButtonCheckedAction and leftButtonUncheckedAction. INFO, MAP and CALC
	 * each select one overlay. SHARE matches no case, so it only closes whatever overlay is open.
	 */
	private static final int LEFT_ACTION_INFO  	= 1;
	private static final int LEFT_ACTION_MAP	= 2;
	private static final int LEFT_ACTION_CALC 	= 3;
	private static final int LEFT_ACTION_SHARE 	= 4;
	
	/**
	 * Created in initUI. Until then it is null, and onTouchEvent reports touches as unconsumed.
	 */
	private GestureDetector mGestureDetector;
	private View.OnTouchListener mGestureListener;
	private Animation mSlideLeftIn;
	private Animation mSlideLeftOut;
	private Animation mSlideRightIn;
	private Animation mSlideRightOut;
	
	private LayoutInflater mInflater;
	private WebImageView mWebImageView;
	private Gallery mGallery;
	private CarGalleryAdapter mCarGalleryAdapter;
	/**
	 * The container that holds the action overlays. A confirmed single tap hides or shows it, and
	 * StateHolder.overlayVisible records the current state so a rotation restores it.
	 */
	private ViewGroup mInventoryOverlay;
	// Overlays
	private ViewGroup mInventoryOverlayInfo;
	/**
	 * At most one of the info, map and calculator overlays is visible at a time.
	 * leftButtonCheckedAction hides all three and then shows the one chosen.
	 */
	private ViewGroup mInventoryOverlayMap;
	private ViewGroup mInventoryOverlayCalc;
	// Top Nav
	private Button mUpButton;
	private Button mDownButton;
	/**
	 * Shows the 1-based position of the current car next to the total count.
	 */
	private TextView paginationTextCurrent;
	private TextView paginationTextSize;
	/**
	 * updateFavButton sets its checked state and rebinds its click listener for each car, so the
	 * listener always refers to the car on screen.
	 */
	private ToggleButton mNavFavToggleButton;
	private ImageView mFacebookShareButton;
	// Left Nav 
	private ToggleButton mInfoButton;
	private ToggleButton mMapButton;
	private ToggleButton mCalcButton;
	private Button mShareButton;
	// Info Overlay
	private TextView mInfoFirstLine;
	private TextView mInfoSecondLine;
	private TextView mInfoThirdLine;
	private View mInfoDealerContactLayout;
	private Button mInfoPhoneButton;
	private Button mInfoEmailButton;
	private TextView mInfoDealerName;
	private TextView mInfoDealerAddress1;
	private TextView mInfoDealerAddress2;
	private View mInfoDealerDetailsLayout;
	private View mInfoCarfaxLayout;
	private View mInfoValueLookupLayout;
	private TextView mInfoFuelCity;
	private TextView mInfoFuelHwy;
	
	// Map Layout
	private Button mDirectionsBtn;
	/**
	 * Created on first use in updateMapOverlay, only when a car has a dealer address. It can
	 * therefore still be null in onPause, hence the check there.
	 */
	private MapHelper mMapHelper;
	
	// Calculator Layout
	private CalculatorHelper mCalculatorHelper;
	
	/**
	 * Hold the most recent Carfax and value lookups so onPause can cancel them when the activity
	 * finishes. Each new tap replaces the reference.
	 */
	private CarfaxSearchTask mCarfaxSearchTask;
	private ValueLookupTask mValueLookupTask;
	
	// Define StateHolder Class
	private CarDetails.StateHolder mStateHolder;
	
	static final String TAG = "CarSearchGalleryActivity";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);        
        // Hides the status bar for this activity so the photo uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.car_details);
        
        // Returns the StateHolder retained across a configuration change, or null on a fresh
        // start.
        mStateHolder = (CarDetails.StateHolder)getLastNonConfigurationInstance();
        
        if (mStateHolder != null) 
        {
            // Restarting activity on configuration change
        }
        else
        {
            // Fresh start: create empty state, then fill it from the launching intent. If there is
            // nothing to show, onNewIntent calls finish().
            mStateHolder = new CarDetails.StateHolder();
            onNewIntent(getIntent());
        }
    
        // Runs on both paths, because views are built anew after a rotation even when the state is
        // reused.
        initUI();
    }
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Redraws the current car every time the activity comes to the front, including the first
		// start right after initUI.
		updateUI();
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		// Stop listening for location updates
		if (mMapHelper != null)
		{
			// Location updates stop on every pause, whether or not the activity is finishing.
			mMapHelper.disableMyLocation();
		}
		
		// Cancel pending search tasks
		if (isFinishing()) 
		{
			// Pending lookups are cancelled only when the activity is going away for good, not
			// when it is merely covered by another screen.
			if (mCarfaxSearchTask != null) 
			{
				mCarfaxSearchTask.cancelSearchTask();
			}
			if (mValueLookupTask != null) 
			{
				mValueLookupTask.cancelSearchTask();
			}
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) 
	{		
		// The list itself comes from the process-wide InventoryList singleton; only the starting
		// position travels as an extra. If the position extra is absent, the index keeps its
		// current value, which is 0 for a new holder.
		if (getIntent().getExtras() != null) {
			mStateHolder.inventories = InventoryList.getInstance().getInventories();
			if (getIntent().hasExtra(IntentReference.INVENTORY_POSITION))
				mStateHolder.currentInventoryIndex = getIntent().getIntExtra(IntentReference.INVENTORY_POSITION, 0);				
		}
		
		//  If there is no inventory data to display, end activity
		if (mStateHolder.inventories == null || mStateHolder.inventories.isEmpty())
		{
			// A missing or empty list means there is no car to show, so the user gets a generic
			// failure toast and the activity closes.
			Log.e(TAG, "Error reading inventory data");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			finish();
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() 
	{
		// The next instance created after a configuration change gets this same holder back from
		// getLastNonConfigurationInstance, keeping the list and indices without rereading the
		// intent.
		return mStateHolder;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
	    // Touches on the activity reach the fling and tap logic in MyGestureDetector only through
	    // this forwarding.
	    if (mGestureDetector != null)
	    	return mGestureDetector.onTouchEvent(event);
	    else return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Bundle extras = null;
		
		// extras stays null when no data intent came back, and the check below then skips the
		// dialog.
		if (data != null)
			extras =  data.getExtras();
		
		String statusMsg = null;
		
		switch (requestCode) 
		{	
		case (DEALERCONTACT) : 
		{
			// Only a successful DEALERCONTACT result that carries extras shows the returned status
			// text in a success dialog. Any other request code or result is ignored.
			if (resultCode == RESULT_OK && extras != null) 
			{
				statusMsg = extras.getString(IntentReference.STATUS_MSG);
				ViewUtils.showAlertDialog(this, getString(R.string.alert_success_title), statusMsg);
			}
			break;
		}
		}
	}
	
	/*
	 * General Code
	 */
	private void initUI()
	{
		// Used by populateGeneralInfoItems and populateFeatureInfoItems to inflate the info rows.
		mInflater = LayoutInflater.from(getApplicationContext());
		
		mInventoryOverlay 		= (ViewGroup)findViewById(R.id.inventoryOverlay);
		// After a rotation the overlay is shown or hidden as the retained state says.
		mInventoryOverlay.setVisibility(mStateHolder.overlayVisible ? View.VISIBLE : View.INVISIBLE);
		// The three overlays must be looked up before updateActionOverlaysWidth resizes them.
		mInventoryOverlayInfo 	= (ViewGroup)findViewById(R.id.inventoryOverlayInfo);
		mInventoryOverlayMap 	= (ViewGroup)findViewById(R.id.inventoryOverlayMap);
		mInventoryOverlayCalc 	= (ViewGroup)findViewById(R.id.inventoryOverlayCalc);
		
		// Make sure Action Overlays are correctly sized based on screen size
		updateActionOverlaysWidth();
		
		mWebImageView = (WebImageView)findViewById(R.id.inventoryGalleryItemPhoto);
		
		mGallery = (Gallery)findViewById(R.id.inventoryGallery);
		// The adapter starts empty; updateGalery gives it the current car's photo URLs.
		mGallery.setOnItemClickListener(mGalleryItemClickListener);
		mCarGalleryAdapter = new CarGalleryAdapter(getApplicationContext());
		mGallery.setAdapter(mCarGalleryAdapter);
		
		mSlideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		mSlideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		mSlideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		mSlideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		
		// Single taps toggle the overlay and horizontal flings step through photos; see
		// MyGestureDetector.
		mGestureDetector = new GestureDetector(new MyGestureDetector());
		mGestureListener = new View.OnTouchListener() 
		{
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		        return mGestureDetector.onTouchEvent(event);
		    }
		};
		
		// Navigation Handlers
		mUpButton = (Button)findViewById(R.id.upBtn);
		mUpButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Moving to another car resets the photo index to 0, because the new car may have
				// fewer photos. The photo view is reset before updateUI loads the new car's first
				// image.
				if (mStateHolder.currentInventoryIndex > 0) 
				{
					mStateHolder.currentThumbnailIndex = 0;
					mStateHolder.currentInventoryIndex--;
					mWebImageView.reset();
					updateUI();
				}
			}
		});
		
		mDownButton = (Button)findViewById(R.id.downBtn);
		mDownButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The last valid index is size minus 1. With 5 cars, the index can climb to 4 and
				// then this button does nothing.
				if (mStateHolder.currentInventoryIndex < (mStateHolder.getInventorySize() - 1)) 
				{
					mStateHolder.currentThumbnailIndex = 0;
					mStateHolder.currentInventoryIndex++;
					mWebImageView.reset();
					updateUI();
				}
			}
		});
		
		paginationTextCurrent = (TextView)findViewById(R.id.paginationTextCurrent);
		paginationTextSize = (TextView)findViewById(R.id.paginationTextSize);
		
		// The total is set only once here, since the list is not replaced while this activity
		// runs.
		paginationTextSize.setText(Integer.toString(mStateHolder.getInventorySize()));
		
		mNavFavToggleButton = (ToggleButton)findViewById(R.id.navFavToggleButton);
		mFacebookShareButton = (ImageView)findViewById(R.id.facebookShareButton);
		mFacebookShareButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Sharing is offered only when the current car has a website URL. That URL is
				// passed to FacebookShare as the "link" extra, and a generic failure toast appears
				// otherwise.
				if (mStateHolder.getCurrentInventory() != null && 
					!StringUtils.isEmpty(mStateHolder.getCurrentInventory().getEclWebsiteURL())) 
				{
					Intent intent = new Intent(getBaseContext(), FacebookShare.class);
					Bundle params = new Bundle();
					String link = mStateHolder.getCurrentInventory().getEclWebsiteURL();
					params.putString("link", link);
					intent.putExtras(params);
					startActivity(intent);
				} 
				else 
				{
					NotificationsUtils.toastUnknownFailure(getBaseContext());
				}
			}
		});
		
		// Left Action Buttons
		mInfoButton = (ToggleButton)findViewById(R.id.infoBtn);
		// Each overlay toggle routes to leftButtonCheckedAction or leftButtonUncheckedAction. The
		// share button always goes through the checked path with LEFT_ACTION_SHARE.
		mInfoButton.setOnClickListener(InfoButtonListener);
		mMapButton = (ToggleButton)findViewById(R.id.mapBtn);
		mMapButton.setOnClickListener(MapButtonListener);
		mCalcButton = (ToggleButton)findViewById(R.id.calcBtn);
		mCalcButton.setOnClickListener(CalcButtonListener);
		mShareButton = (Button)findViewById(R.id.shareBtn);
		mShareButton.setOnClickListener(ShareButtonListener);
		
		// Info Overlay Layout
		mInfoFirstLine = (TextView)findViewById(R.id.infoFirstLine);
		mInfoSecondLine = (TextView)findViewById(R.id.infoSecondLine);
		mInfoThirdLine = (TextView)findViewById(R.id.infoThirdLine);
		
		mInfoDealerContactLayout = findViewById(R.id.infoDealerContactLayout);
		mInfoPhoneButton = (Button)findViewById(R.id.infoPhoneButton);
		mInfoEmailButton = (Button)findViewById(R.id.infoEmailButton);
		
		mInfoDealerName = (TextView)findViewById(R.id.infoDealerName);
		mInfoDealerAddress1 = (TextView)findViewById(R.id.infoDealerAddress1);
		mInfoDealerAddress2 = (TextView)findViewById(R.id.infoDealerAddress2);
		mInfoDealerDetailsLayout = findViewById(R.id.infoDealerDetailsLayout);
		
		mInfoCarfaxLayout = findViewById(R.id.infoCarfaxLayout);
		mInfoValueLookupLayout = findViewById(R.id.infoValueLookupLayout);
		mInfoFuelCity = (TextView)findViewById(R.id.infoFuelCity);
		mInfoFuelHwy = (TextView)findViewById(R.id.infoFuelHwy);
		
		// Map Overlay Layout
		mDirectionsBtn = (Button) findViewById(R.id.getDirectionsBtn);
		
		// Created once. updateCalcOverlay reloads its fields with each car's price.
		mCalculatorHelper = new CalculatorHelper(this);
	}
	
	private void updateUI()
	{		
		// Rebuilds every part of the screen for StateHolder.currentInventoryIndex. The up and down
		// buttons and onResume call it after the index changes.
		updateGalery();
		updateNavButtonsState();
		
		// The index is 0-based, so the first car shows as 1.
		paginationTextCurrent.setText(Integer.toString(mStateHolder.currentInventoryIndex + 1));
		
		updateFavButton();
		
		updateInfoOverlay();
		
		updateMapOverlay();
		
		updateCalcOverlay();
	}
	
	/*
	 * Button Listeners
	 */
	private View.OnClickListener InfoButtonListener = new View.OnClickListener()
    {
    	// A ToggleButton has already flipped its checked state when onClick runs, so isChecked
    	// gives the new state: checked opens the overlay, unchecked closes it.
    	public void onClick(View v) 
    	{
    		if (mInfoButton.isChecked())
    			leftButtonCheckedAction(LEFT_ACTION_INFO);
    		else
    			leftButtonUncheckedAction(LEFT_ACTION_INFO);
    	}
    };
    
    private View.OnClickListener MapButtonListener = new View.OnClickListener()
    {
    	public void onClick(View v) 
    	{
    		if (mMapButton.isChecked())
    			leftButtonCheckedAction(LEFT_ACTION_MAP);
    		else
    			leftButtonUncheckedAction(LEFT_ACTION_MAP);
    	}
    };
    
    private View.OnClickListener CalcButtonListener = new View.OnClickListener()
    {
    	public void onClick(View v) 
    	{
    		if (mCalcButton.isChecked())
    			leftButtonCheckedAction(LEFT_ACTION_CALC);
    		else
    			leftButtonUncheckedAction(LEFT_ACTION_CALC);
    	}
    };
    
    private View.OnClickListener ShareButtonListener = new View.OnClickListener()
    {
    	public void onClick(View v) 
    	{
    		// Closes any open overlay and unchecks all toggles first, which also disables the up
    		// and down buttons.
    		leftButtonCheckedAction(LEFT_ACTION_SHARE);
    		Inventory inventory = mStateHolder.getCurrentInventory();
    		if (inventory != null) 
    		{
	    		// Each non-empty part is followed by a space. For example, year 2008, make Honda
	    		// and model Civic with no trim give "2008 Honda Civic ", and the subject below
	    		// adds the site name straight after that trailing space.
	    		StringBuffer title = new StringBuffer();
				if (!StringUtils.isEmpty(inventory.getYear()))
					title.append(inventory.getYear()).append(" ");
				if (!StringUtils.isEmpty(inventory.getMakeName()))
					title.append(inventory.getMakeName()).append(" ");
				if (!StringUtils.isEmpty(inventory.getModelName()))
					title.append(inventory.getModelName()).append(" ");
				if (!StringUtils.isEmpty(inventory.getTrimName()))
					title.append(inventory.getTrimName()).append(" ");
				
				// The body starts with the title and a blank line, then the dealer lines, then one
				// labelled line for each non-empty field, each ending in a newline.
				String text = "";
				if (!StringUtils.isEmpty(title.toString()))
				{
					text += title.toString() + "\n\n";
				}
				
				// Get Dealer information
				Dealer dealer = inventory.getDealer();
				if (dealer != null) 
				{
					if (!StringUtils.isEmpty(dealer.getName()))
						text += dealer.getName() + "\n";
					
					if (dealer.getAddress() != null) 
					{
						// The address goes in through its string form, as one line.
						text += dealer.getAddress() + "\n";
					}
					
					if (dealer.getContact() != null)
					{
						if (!StringUtils.isEmpty(dealer.getContact().getPhone()))
							text += "Phone: " + StringUtils.formatPhone(dealer.getContact().getPhone()) + "\n";
						
						if (!StringUtils.isEmpty(dealer.getContact().getWebsite()))
							text += "Website: " + dealer.getContact().getWebsite() + "\n";
					}
				}
				
				if (!StringUtils.isEmpty(inventory.getCondition()))
					text += "Condition: " + inventory.getCondition() + "\n";
				
				if (!StringUtils.isEmpty(inventory.getPrice()))
					text += "Price: " + inventory.getPrice() + "\n";
				
				if (!StringUtils.isEmpty(inventory.getMileage()))
					text += "Mileage: " + inventory.getMileage() + "\n";
				
				if (!StringUtils.isEmpty(inventory.getVin()))
					text += "VIN: " + inventory.getVin() + "\n";
				
				if (inventory.getExteriorColor() != null && !StringUtils.isEmpty(inventory.getExteriorColor().getValue()))
					text += "Exterior Color: " + inventory.getExteriorColor().getValue() + "\n";
				
				if (!StringUtils.isEmpty(inventory.getEngine()))
					text += "Engine: " + inventory.getEngine() + "\n";
				
				if (!StringUtils.isEmpty(inventory.getTransmission()))
					text += "Transmission: " + inventory.getTransmission() + "\n";
				
	    		// A plain-text ACTION_SEND inside a chooser lets the user pick any app that can
	    		// send text.
	    		Intent intent = new Intent(Intent.ACTION_SEND);
	    		intent.setType("text/plain");
	    		if (!StringUtils.isEmpty(title.toString()))
	    		{
	    			intent.putExtra(Intent.EXTRA_SUBJECT, title.toString() + "at EveryCarListed.com");
	    		}
	    		else
	    		{
	    			intent.putExtra(Intent.EXTRA_SUBJECT, "EveryCarListed.com");
	    		}
	    		intent.putExtra(Intent.EXTRA_TEXT, text);
	    		startActivity(Intent.createChooser(intent, "Share Car Details"));
    		}
    	}
    };
    
    /*
     * Button Actions
     */
    private void leftButtonCheckedAction(int selectedButton)
    {
    	// While an overlay is open, the car cannot change, so the overlay never shows stale data.
    	mUpButton.setEnabled(false);
    	mDownButton.setEnabled(false);
    	
    	// Hiding and unchecking all three before re-enabling the chosen one makes the toggles
    	// behave like a radio group. A code with no matching case leaves everything closed.
    	mInventoryOverlayInfo.setVisibility(View.GONE);
    	mInventoryOverlayMap.setVisibility(View.GONE);
    	mInventoryOverlayCalc.setVisibility(View.GONE);
    	
    	mInfoButton.setChecked(false);
     	mMapButton.setChecked(false);
     	mCalcButton.setChecked(false);
    	
    	switch(selectedButton)
    	{
	    	case(LEFT_ACTION_INFO):
	    	{
	    		mInfoButton.setChecked(true);
	    		mInventoryOverlayInfo.setVisibility(View.VISIBLE);
	    		break;
	    	}
	    	case(LEFT_ACTION_MAP):
	    	{
	    		mMapButton.setChecked(true);
	    		mInventoryOverlayMap.setVisibility(View.VISIBLE);
	    		break;
	    	}
	    	case(LEFT_ACTION_CALC):
	    	{
	    		mCalcButton.setChecked(true);
	    		mInventoryOverlayCalc.setVisibility(View.VISIBLE);
	    		break;
	    	}
    	}
    }
    
    private void leftButtonUncheckedAction(int selectedButton)
    {	
    	// Closing an overlay restores the up and down buttons from the current index instead of
    	// simply enabling both, so the first and last cars still block movement past the ends.
    	updateNavButtonsState();

    	mInventoryOverlayInfo.setVisibility(View.GONE);
    	mInventoryOverlayMap.setVisibility(View.GONE);
    	mInventoryOverlayCalc.setVisibility(View.GONE);
    }
    
    /*
     * Helper Methods
     */
    
    private void updateActionOverlaysWidth(){
    	
    	// Get the available width
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	// For example, with a screen 800 px wide, a left column of 80 px and a margin of 10 px,
    	// the space left is 800 - 80 - 2*10 = 700 px. getDimension returns pixels, so all terms
    	// share one unit.
    	int availableWidth = metrics.widthPixels;
    	availableWidth = availableWidth - (int)getResources().getDimension(R.dimen.car_detail_left_width);
    	availableWidth = availableWidth - ((int)getResources().getDimension(R.dimen.car_detail_overlay_margin) * 2 ); 
    	
    	// Info Overlay
    	int infoOverlayWidth = (int)getResources().getDimension(R.dimen.car_detail_info_overlay_width);
    	// The info and calculator overlays keep their preferred width and shrink to the space left
    	// only when that width is larger. The map overlay is always stretched to the full space
    	// left.
    	if(infoOverlayWidth > availableWidth){
    		ViewGroup.LayoutParams overlayParams;
    		overlayParams = mInventoryOverlayInfo.getLayoutParams();
    		overlayParams.width = availableWidth;
    		mInventoryOverlayInfo.setLayoutParams(overlayParams);
    	}
    	
    	// Map Overlay
    	ViewGroup.LayoutParams overlayParams;
		overlayParams = mInventoryOverlayMap.getLayoutParams();
		overlayParams.width = availableWidth;
		mInventoryOverlayMap.setLayoutParams(overlayParams);
		
		// Calculator Overlay
		int calcOverlayWidth = (int)getResources().getDimension(R.dimen.car_detail_calc_overlay_width);
    	if(calcOverlayWidth > availableWidth){
    		ViewGroup.LayoutParams calcOverlayParams;
    		calcOverlayParams = mInventoryOverlayCalc.getLayoutParams();
    		calcOverlayParams.width = availableWidth;
    		mInventoryOverlayCalc.setLayoutParams(calcOverlayParams);
    	}
    }
    
    // Calculator Overlay
    private void updateCalcOverlay() 
	{
		// The calculator is reset to the current car's price on every updateUI, so values typed
		// for one car do not carry over to the next.
		if (mStateHolder != null && mStateHolder.getCurrentInventory() != null)
		{
			String carPrice = mStateHolder.getCurrentInventory().getPrice();
			mCalculatorHelper.resetEditFields(carPrice);
		}
	}
    
	// Map Overlay
	private void updateMapOverlay() 
	{
		if (mStateHolder != null && mStateHolder.getCurrentInventory() != null && 
				mStateHolder.getCurrentInventory().getDealer() != null &&
				mStateHolder.getCurrentInventory().getDealer().getAddress() != null) 
		{
			final Dealer dealer = mStateHolder.getCurrentInventory().getDealer();
			final Address address = dealer.getAddress();
			// Distance from the stored current location to the dealer, passed to the map helper as
			// a ready-made string.
			String calculatedDistance = GeometryUtils.distanceInMiles(ECLPreference.CURRENT_LOCATION, address);
			
			// The MapHelper is created once and reused for every car; bindMapView refreshes it.
			// When the dealer or address is missing, the map button is disabled instead, so the
			// previous car's dealer is neither shown nor routed to.
			mMapButton.setEnabled(true);
			if (mMapHelper == null)
			{
				mMapHelper = new MapHelper(this);
			}
			
			mMapHelper.bindMapView(dealer.getName(), address, calculatedDistance);
			
			// The listener is replaced for each car, so directions always go to the address
			// captured here.
			mDirectionsBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					try 
					{
						// Any exception while starting directions ends in a generic failure toast
						// instead of a crash.
						DirectionsUtils.directionsFromCurrent(getBaseContext(), address);
					} 
					catch (Exception e)
					{
						NotificationsUtils.toastUnknownFailure(getBaseContext());
					}
				}
			});
		} 
		else
		{
			mMapButton.setEnabled(false);
		}
	}

	// Info Overlay
	private void updateInfoOverlay() 
	{
		if (mStateHolder != null && mStateHolder.getCurrentInventory() != null) 
		{
			final Inventory inventory = mStateHolder.getCurrentInventory();
			
			// Set Info 
			StringBuffer firstLine = new StringBuffer();
			// Line one is year and make, and line two is model and trim. Each part is added only
			// when non-empty, and a line with nothing in it is hidden with GONE, so the layout
			// closes the gap.
			if (!StringUtils.isEmpty(inventory.getYear()))
				firstLine.append(inventory.getYear());
			if (!StringUtils.isEmpty(inventory.getMakeName())) {
				firstLine.append(" ");
				firstLine.append(inventory.getMakeName());
			}
			if (!StringUtils.isEmpty(firstLine.toString())) 
			{
				mInfoFirstLine.setText(firstLine.toString());
				mInfoFirstLine.setVisibility(View.VISIBLE);
			} else {
				mInfoFirstLine.setVisibility(View.GONE);
			}
			
			StringBuffer secondLine = new StringBuffer();
			if (!StringUtils.isEmpty(inventory.getModelName()))
				secondLine.append(inventory.getModelName());
			if (!StringUtils.isEmpty(inventory.getTrimName())) {
				secondLine.append(" ");
				secondLine.append(inventory.getTrimName());
			}
			if (!StringUtils.isEmpty(secondLine.toString())) 
			{
				mInfoSecondLine.setText(secondLine.toString());
				mInfoSecondLine.setVisibility(View.VISIBLE);
			} else {
				mInfoSecondLine.setVisibility(View.GONE);
			}
			
			StringBuffer thirdLine = new StringBuffer();
			// Line three is the formatted price, then " | " only when a mileage follows, then the
			// mileage with one decimal and " mi". Either part alone appears without the separator.
			String formatedPrice = StringUtils.formatCurrency(inventory.getPrice());
			String milage = inventory.getMileage();
			if (!StringUtils.isEmpty(formatedPrice))
			{
				thirdLine.append(formatedPrice);
				if (!StringUtils.isEmpty(milage))
				{
					thirdLine.append(" | ");
				}
			}
			if (!StringUtils.isEmpty(milage)) 
			{		
				thirdLine.append(StringUtils.oneDecimalFormat(milage) + " mi");
			}
			if (!StringUtils.isEmpty(thirdLine.toString())) 
			{
				mInfoThirdLine.setText(thirdLine.toString());
				mInfoThirdLine.setVisibility(View.VISIBLE);
			} else {
				mInfoThirdLine.setVisibility(View.GONE);
			}
			
			// The contact block appears only when the dealer has contact data. The phone button is
			// hidden when there is no phone number. The email button opens DealerContact, whose
			// result comes back to onActivityResult under DEALERCONTACT.
			if (inventory.getDealer() != null) 
			{
				final Dealer dealer = inventory.getDealer();
				if (dealer.getContact() != null) 
				{
					mInfoDealerContactLayout.setVisibility(View.VISIBLE);
					if (!StringUtils.isEmpty(dealer.getContact().getPhone())) 
					{
						mInfoPhoneButton.setVisibility(View.VISIBLE);
						mInfoPhoneButton.setText(StringUtils.formatPhone(dealer.getContact().getPhone()));
						mInfoPhoneButton.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								// The dialer gets the raw number, while the button label shows the
								// formatted one.
								Intent intent = Utilities.dialer(dealer.getContact().getPhone());
								startActivity(intent);
							}
						});
					}
					else 
					{
						mInfoPhoneButton.setVisibility(View.GONE);
					}
					
					mInfoEmailButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							Intent intent = new Intent(getBaseContext(), DealerContact.class);
							intent.putExtra(IntentReference.DEALER_DATA, dealer);
							intent.putExtra(IntentReference.INVENTORY_DATA, inventory);
							startActivityForResult(intent, DEALERCONTACT);
						}
					});
				} 
				else 
				{
					mInfoDealerContactLayout.setVisibility(View.GONE);
				}
				
				updateInfoOverlayDealersContainer(dealer);
			}
			
			// Carfax
			mInfoCarfaxLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					executeCarfaxSearchTask(inventory.getVin());
				}
			});
			
			// Value
			mInfoValueLookupLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					executeValueLookupTask();
				}
			});
			
			// Populate General Info
			populateGeneralInfoItems(inventory);
			
			// Fuel economy figures are shown with their decimal part removed.
			mInfoFuelCity.setText(StringUtils.removeDecimal(inventory.getCityEconomy()));
			mInfoFuelHwy.setText(StringUtils.removeDecimal(inventory.getHighwayEconomy()));
			
			populateFeatureInfoItems(inventory);
		} 
	}
	
	/**
	 * The previous car's dealer is cleared first, so blank names and addresses show empty.
	 */
	private void updateInfoOverlayDealersContainer(final Dealer dealer) 
	{
		if (dealer != null) 
		{
			mInfoDealerName.setText("");
			mInfoDealerAddress1.setText("");
			mInfoDealerAddress2.setText("");
			if (!StringUtils.isEmpty(dealer.getName())) 
			{
				mInfoDealerName.setText(dealer.getName());
			}
			
			if (dealer.getAddress() != null) 
			{
				// The street line is set directly, while line two is built only from the parts
				// that are present.
				mInfoDealerAddress1.setText(dealer.getAddress().getStreet());
				
				// For example, city Springfield, state IL and zip 62701 give "Springfield, IL
				// 62701". A blank result leaves the line as cleared above.
				StringBuffer addressLine2 = new StringBuffer();
				if (!StringUtils.isEmpty(dealer.getAddress().getCity()))
					addressLine2.append(dealer.getAddress().getCity());
				if (!StringUtils.isEmpty(dealer.getAddress().getState()))
					addressLine2.append(", ").append(dealer.getAddress().getState());
				if (!StringUtils.isEmpty(dealer.getAddress().getZip()))
					addressLine2.append(" ").append(dealer.getAddress().getZip());
				
				if (!StringUtils.isEmpty(addressLine2.toString())) 
				{
					mInfoDealerAddress2.setText(addressLine2.toString());
				}
			}
			
			// The details screen receives the whole Dealer object as an extra.
			mInfoDealerDetailsLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(getBaseContext(), DealerDetails.class);
					intent.putExtra(IntentReference.DEALER_DATA, dealer);
					startActivity(intent);
				}
			});
		}
	}
	
	private void populateGeneralInfoItems(Inventory inventory) 
	{
		// Rows are gathered in a fixed order, each only when its field is non-empty. The container
		// is emptied first so rows from the previous car do not pile up.
		ArrayList<HighlightLabelValue> valueLabelList = new ArrayList<HighlightLabelValue>();
		
		LinearLayout infoGeneralContainer = (LinearLayout)findViewById(R.id.infoGeneralContainer);
		int layoutResourceId = R.layout.info_label_value_highlight_item;
		infoGeneralContainer.removeAllViews();
		
		if (inventory != null) 
		{
			if (!StringUtils.isEmpty(inventory.getCondition())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Condition: ", inventory.getCondition());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getYear())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Year: ", inventory.getYear());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getMakeName())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Make: ", inventory.getMakeName());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getModelName())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Model: ", inventory.getModelName());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getStockNumber())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Stock #: ", inventory.getStockNumber());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getVin())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Vin #: ", inventory.getVin());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getPrice())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Price: ", StringUtils.formatCurrency(inventory.getPrice()));
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getMileage())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Mileage: ", StringUtils.oneDecimalFormat(inventory.getMileage()) + " mi");
				valueLabelList.add(valueLabel);
			}
			
			if (inventory.getExteriorColor() != null && !StringUtils.isEmpty(inventory.getExteriorColor().getValue())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Exterior Color: ", inventory.getExteriorColor().getValue());
				valueLabelList.add(valueLabel);
			}
			
			if (inventory.getInteriorColor() != null && !StringUtils.isEmpty(inventory.getInteriorColor().getValue())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Interior Color: ",inventory.getInteriorColor().getValue());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getEngine())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Engine: ", inventory.getEngine());
				valueLabelList.add(valueLabel);
			}
			
			if (!StringUtils.isEmpty(inventory.getTransmission())) 
			{
				HighlightLabelValue valueLabel = new HighlightLabelValue("Transmission: ", inventory.getTransmission());
				valueLabelList.add(valueLabel);
			}
		}
		
		// Called even when the list is empty, which leaves the container blank.
		ViewUtils.createLabelValueHighLightItem(mInflater, layoutResourceId, infoGeneralContainer, valueLabelList);
	}

	private void populateFeatureInfoItems(Inventory inventory) 
	{
		// Each of the four feature containers is emptied for every car and refilled only when the
		// car has a Features object.
		LinearLayout infoExteriorContainer = (LinearLayout)findViewById(R.id.infoExteriorContainer);
		infoExteriorContainer.removeAllViews();
		if (inventory != null && inventory.getFeatures() != null)
			ViewUtils.createLabelHighLightItem(mInflater, infoExteriorContainer, inventory.getFeatures().getExteriors());
		
		LinearLayout infoInteriorContainer = (LinearLayout)findViewById(R.id.infoInteriorContainer);
		infoInteriorContainer.removeAllViews();
		if (inventory != null && inventory.getFeatures() != null)
			ViewUtils.createLabelHighLightItem(mInflater, infoInteriorContainer, inventory.getFeatures().getInteriors());
		
		LinearLayout infoSafetyContainer = (LinearLayout)findViewById(R.id.infoSafetyContainer);
		infoSafetyContainer.removeAllViews();
		if (inventory != null && inventory.getFeatures() != null)
			ViewUtils.createLabelHighLightItem(mInflater, infoSafetyContainer, inventory.getFeatures().getSafetys());
		
		LinearLayout infoMechanicalContainer = (LinearLayout)findViewById(R.id.infoMechanicalContainer);
		infoMechanicalContainer.removeAllViews();
		if (inventory != null && inventory.getFeatures() != null)
			ViewUtils.createLabelHighLightItem(mInflater, infoMechanicalContainer, inventory.getFeatures().getMechanicals());
	}
	
	// Carfax
	private void executeCarfaxSearchTask(String vin) 
	{
		// Every tap builds a new command and task, replacing the stored task reference. The
		// progress dialog is bound to the task so it can be shown while the lookup runs.
		final CarfaxCommand command = new CarfaxCommand();
		command.setVin(vin);
		
		mCarfaxSearchTask = new CarfaxSearchTask(command);
		ViewUtils.showProgressDialog(CarDetails.this, mCarfaxSearchTask);
		mCarfaxSearchTask.execute();
		mCarfaxSearchTask.setSearchTaskListener(new SearchTaskListener() 
		{
			@Override
			public void onSearchComplete(Response response, Exception reasonForFailure) 
			{
				ViewUtils.dismissProgressDialog();
				
				// When the response has no Carfax data, the user sees the failure reason if there
				// was one, or a "no results" toast otherwise.
				if(!ResponseUtils.containsCarFax(response)) 
				{
					if (reasonForFailure != null) 
					{
						NotificationsUtils.toastReasonForFailure(getBaseContext(), reasonForFailure);
					} else 
					{
						NotificationsUtils.toastShortMessage(getBaseContext(), getString(R.string.no_search_results));
					}
				} 
				else 
				{
					Carfax carfax = response.getCarfax();
					// Level 1 is the free Carfax summary
					if (carfax.getCarfaxLevel() == 1) 
					{
						Intent intent = new Intent(getBaseContext(), CarFaxSummaryFree.class);
						intent.putExtra(IntentReference.CARFAX_DATA, carfax);
						startActivity(intent);
					} 
					else 
					{
						Intent intent = new Intent(getBaseContext(), CarFaxSummaryPaid.class);
						intent.putExtra(IntentReference.CARFAX_DATA, carfax);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	// Value 
	private void executeValueLookupTask() 
	{
		// The command is filled from the current car. If there is no current car, the request goes
		// out with empty fields.
		final ValueLookupCommand command = prepareValueCommand();
		mValueLookupTask = new ValueLookupTask(command);
		ViewUtils.showProgressDialog(CarDetails.this, mValueLookupTask);
		mValueLookupTask.execute();
		mValueLookupTask.setSearchTaskListener(new SearchTaskListener() 
		{
			@Override
			public void onSearchComplete(Response response, Exception reasonForFailure) 
			{
				ViewUtils.dismissProgressDialog();
				
				// Same failure handling as the Carfax lookup, but success requires at least one
				// Make in the response.
				if(!ResponseUtils.containsMakes(response)) 
				{
					if (reasonForFailure != null) 
					{
						NotificationsUtils.toastReasonForFailure(getBaseContext(), reasonForFailure);
					} else 
					{
						NotificationsUtils.toastShortMessage(getBaseContext(), getString(R.string.no_search_results));
					}
				} 
				else 
				{
					// Only the first returned make is used. The year and mileage are taken from
					// the command so the summary matches the request.
					Make make = response.getMakes().get(0);
					Intent intent = new Intent(getBaseContext(), ValueLookupSummary.class);
					intent.putExtra(IntentReference.YEAR, command.getYear());
					intent.putExtra(IntentReference.MILEAGE, command.getMileage());
					intent.putExtra(IntentReference.MAKE_DATA, make);
					intent.putExtra(IntentReference.VALUE_ONLY, true);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Builds a trade-in estimate request from the current car. The stored location is added only
	 * when one is set, and best-match is turned on so the service can pick the closest listing.
	 */
	private ValueLookupCommand prepareValueCommand() 
	{
		ValueLookupCommand command = new ValueLookupCommand();
		
		if (mStateHolder != null && mStateHolder.getCurrentInventory() != null) 
		{
			Inventory inventory = mStateHolder.getCurrentInventory();
			
			// Set the address if there is one
			Address currentAddress = ECLPreference.CURRENT_LOCATION;
			if (currentAddress != null) 
			{
				command.setAddress(currentAddress);
			}
			// Set the make
			command.setMakeName(inventory.getMakeName());
			// Set the model
			command.setModelName(inventory.getModelName());
			// Set the trim
			command.setTrimName(inventory.getTrimName());
			// Set the year
			command.setYear(inventory.getYear());
			// Set the Mileage
			command.setMileage(inventory.getMileage());
			// Set the body style
			command.setStyle(inventory.getBodyType());
			// Set the price type to trade in
			command.setFilterPriceEstimateTypes(PriceEstimate.TYPE_TRADEIN);
			// Set find best match to true
			command.setFindBestMatch(true);
		}
				
		return command;
	}
	
	/*
	 *  Gallery Code
	 */
	private void updateGalery() {
		// Runs only when the current car has photos. maxCurrentThumbnailIndex receives the photo
		// count, which the fling code wraps around. currentThumbnailIndex must stay below that
		// count; the up and down buttons reset it to 0 for this reason.
		if (mStateHolder.getCurrentInventoryPhotos() != null && !mStateHolder.getCurrentInventoryPhotos().isEmpty()) {
			
			mStateHolder.maxCurrentThumbnailIndex = mStateHolder.getCurrentInventoryPhotos().size();
			
			mWebImageView.setImageUrl(mStateHolder.getCurrentInventoryPhotos().get(mStateHolder.currentThumbnailIndex));
			mWebImageView.loadImage();
			
			mCarGalleryAdapter.setImageUrls(mStateHolder.getCurrentInventoryPhotos());
			mCarGalleryAdapter.notifyDataSetChanged();
		}
	}
	
	/*
     * When a thumbnail from the gallery is clicked, set the connected image view
     * to the contents of the selected gallery item.
     */
    AdapterView.OnItemClickListener mGalleryItemClickListener = new AdapterView.OnItemClickListener() 
    {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
        {
        	// Storing the tapped position lets later flings continue from that photo.
        	mStateHolder.currentThumbnailIndex = position;
        	mWebImageView.setImageUrl(mStateHolder.getCurrentInventoryPhotos().get(position));
        	mWebImageView.loadImage();
        }
    };
	
	/*
	 *  Navigation Methods
	 */
    private void updateNavButtonsState() 
    {
    	// With one car, index 0 disables both buttons. With an empty list, only up is disabled,
    	// but the down button's own bound check still blocks any move.
    	int inventoryIndex = mStateHolder.currentInventoryIndex;
    	int size = mStateHolder.getInventorySize();
    	
    	// Update up button
    	if (inventoryIndex == 0) 
    	{
    		mUpButton.setEnabled(false);
    	} 
    	else 
    	{
    		mUpButton.setEnabled(true);
    	}
    	
    	// Update down button
    	if (inventoryIndex == size - 1) 
    	{
    		mDownButton.setEnabled(false);
    	} 
    	else 
    	{
    		mDownButton.setEnabled(true);
    	}
    }
    
    private void updateFavButton()
    {
    	Inventory inventory = mStateHolder.getCurrentInventory();
    	if(inventory != null) 
    	{
	    	// inventoryExists returns -1 when the id is not stored, so any other value means the
	    	// car is a favorite.
	    	final String inventoryId = String.valueOf(inventory.getId());
	    	boolean isFavorite = FavoriteHelper.INSTANCE.inventoryExists(inventoryId) != -1;
	    	
	    	mNavFavToggleButton.setChecked(isFavorite);
	    	
	    	mNavFavToggleButton.setOnClickListener(new View.OnClickListener()
	    	{
	    		@Override
	    		public void onClick(View v) 
	    		{
	    			// The toggle has already flipped, so checked means the user just added the car
	    			// and unchecked means they removed it.
	    			if (mNavFavToggleButton.isChecked()) 
	    			{
	    				FavoriteHelper.INSTANCE.addInventory(inventory);
	    			}
	    			else 
	    			{
	    				FavoriteHelper.INSTANCE.deleteInventory(inventoryId);
	    			}
	    		}
	    	});
    	}
    }
    
    /*
     * View factory creating a black, centered image view filling its parent
     */
	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFF000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return imageView;
	}
	
	/**
	 * Flips the overlay container's visibility and records the new state in StateHolder, so initUI
	 * can restore it after a rotation.
	 */
	private void toggleOverlay()
	{
	    // Show/Hide Overlay
	    if(!mStateHolder.overlayVisible)
	    {
	        mInventoryOverlay.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	mInventoryOverlay.setVisibility(View.INVISIBLE);
	    }
	    
	    mStateHolder.overlayVisible = !mStateHolder.overlayVisible;
	}
	
	/* 
	 * Gestures
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
	{
	 
		/**
		 * Fires only for a tap that is not part of a double tap, so a double tap does not toggle
		 * the overlay twice.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{ 			
		    toggleOverlay();
		    
			return super.onSingleTapConfirmed(e);
		}
	    
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	    {
	        try {
	            // For example, a swipe that drops 300 px vertically is rejected however far it
	            // moves sideways.
	            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	                return false;

	            // Right to left swipe
	            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
	                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
	            {
	        		// Photos wrap around. With 5 photos, a right-to-left swipe on index 4 returns
	        		// to 0, and a left-to-right swipe on index 0 jumps to 4.
	        		if(mStateHolder.currentThumbnailIndex >= mStateHolder.maxCurrentThumbnailIndex - 1)
	        		{
	        			mStateHolder.currentThumbnailIndex = 0;
	        		}
	        		else
	        		{
	        			mStateHolder.currentThumbnailIndex = mStateHolder.currentThumbnailIndex + 1;
	        		}
	        		
	        		mWebImageView.setInAnimation(mSlideLeftIn);
	        		mWebImageView.setOutAnimation(mSlideLeftOut);
	            	mWebImageView.setImageUrl(mStateHolder.getCurrentInventoryPhotos().get(mStateHolder.currentThumbnailIndex));
	            	mWebImageView.loadImage();
	        		// Keeps the thumbnail strip's selection in step with the large photo.
	        		mGallery.setSelection(mStateHolder.currentThumbnailIndex);
	        		
	            }
	            // Left to right swipe
	            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
	                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	
	            	if(mStateHolder.currentThumbnailIndex == 0)
	        		{
	        			mStateHolder.currentThumbnailIndex = mStateHolder.maxCurrentThumbnailIndex - 1;
	        		}
	        		else
	        		{
	        			mStateHolder.currentThumbnailIndex = mStateHolder.currentThumbnailIndex - 1;
	        		}
	        		
	        		mWebImageView.setInAnimation(mSlideRightIn);
	        		mWebImageView.setOutAnimation(mSlideRightOut);
	            	mWebImageView.setImageUrl(mStateHolder.getCurrentInventoryPhotos().get(mStateHolder.currentThumbnailIndex));
	            	mWebImageView.loadImage();
	        		mGallery.setSelection(mStateHolder.currentThumbnailIndex);

	            }
	        } catch (Exception e) {
	        }

			// Always returns false, so a fling is never reported as consumed.
			return false;
	    }
	 
	}
	
	protected boolean isRouteDisplayed() {
		// No route is drawn on the map, which is what MapActivity expects to be told here.
		return false;
	}
	
	/*
     * StateHolder Class
     */
	public static class StateHolder 
	{	
		/**
		 * Defaults for a fresh start: first car, first photo, overlay shown.
		 */
		private int currentInventoryIndex = 0;
		private int currentThumbnailIndex = 0;
		private int maxCurrentThumbnailIndex;
		private boolean overlayVisible = true;
		
		private ArrayList<Inventory> inventories;
		
		/**
		 * Only CarDetails can create a holder. After that, the same instance travels between
		 * activity instances on rotation.
		 */
		private StateHolder()
		{
		}
		
		public Inventory getCurrentInventory()
		{
			// Returns null when the list is missing or empty or the index is past its end, so
			// callers check for null instead of catching exceptions.
			return (inventories != null && 
					!inventories.isEmpty() && 
					inventories.size() > currentInventoryIndex) ? 
					inventories.get(currentInventoryIndex) : 
					null;
		}
		
		public ArrayList<String> getCurrentInventoryPhotos()
		{
			// Null when there is no current car. updateGalery then leaves the gallery untouched.
			return (getCurrentInventory() != null) ?
					getCurrentInventory().getPhotos() :
					null;
		}
		
		public int getInventorySize()
		{
			// A missing list counts as 0 cars, which the nav and pagination code rely on.
			return (inventories != null) ?
					inventories.size() :
					0;
		}
	}
}
