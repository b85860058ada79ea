/*
 * Embeds one mini game as a child activity inside this ActivityGroup. onCreate maps the GAME_TYPE
 * extra to a game activity, starts it through the local activity manager, and makes that child's
 * window decor view the whole content. Menu creation and item selection are forwarded to whichever
 * child is current, so the embedded game handles its own options.
 */
package com.fenririx.android.activities;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.LordeTra.Bingo.BingoGameActivity;
import com.LordeTra.ParkingLot.ParkingLotGameActivity;
import com.fenririx.android.ECLPreference;
import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.util.NotificationsUtils;
import com.fenririx.android.util.ViewUtils;

/**
 * Wrapper class to host the Mini Game
 */
public class GameWrapper extends ActivityGroup {
	static final String TAG =	"ECL:GameWrapper";
	
	public static final int GAME_PARKING = 1;
	public static final int GAME_BINGO = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stays 0 when the extra is absent, and the check below rejects 0 or any negative value.
		int gameType = 0; 
		if (getIntent().getExtras() != null &&
				getIntent().hasExtra(IntentReference.GAME_TYPE)) {
			gameType = getIntent().getIntExtra(IntentReference.GAME_TYPE, 0);
		}
		
		if (gameType < GAME_PARKING) {
			Log.e(TAG, "Game type not recognized");
			NotificationsUtils.toastUnknownFailure(this.getBaseContext());
			finish();
			return;
		}
		
		// A type above GAME_BINGO, such as 3, passes the check above but matches neither branch.
		// gameIntent and gameView then stay null, and the code ends in the error branch below.
		View gameView = null;
		String id = "";
		Intent gameIntent = null;
		
		if (gameType == GAME_PARKING) {
			id = "ParkingLot";
			gameIntent = new Intent(this.getBaseContext(), ParkingLotGameActivity.class);
		} else if (gameType == GAME_BINGO) {
			id = "Bingo";
			gameIntent = new Intent(this.getBaseContext(), BingoGameActivity.class);
		}
		
		if (gameIntent != null) {
			gameIntent.putExtra("com.LordeTra.GameVolume", ECLPreference.SOUND_PREFERENCE);
			// The id names the child in the local activity manager. The game's window is started
			// and its root view is taken for embedding here.
			gameView = getLocalActivityManager().startActivity(id, gameIntent).getDecorView();
			// MATCH_PARENT with weight 1 lets the game view fill the vertical container.
			LinearLayout.LayoutParams gameViewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			gameViewLayout.weight = 1.0f;
			gameView.setLayoutParams(gameViewLayout);
		}
				
		if (gameView != null) {		
			LinearLayout mainView = new LinearLayout(this.getBaseContext());
			mainView.setBackgroundResource(R.color.black);
			mainView.setOrientation(LinearLayout.VERTICAL);
			mainView.addView(gameView, 0);
				
			setContentView(mainView);
		} else {
			Log.e(TAG, "Error launching game");
			NotificationsUtils.toastUnknownFailure(this.getBaseContext());
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Send the onCreateOptionsMenu message to the Activity that's currently
		// running.
		ViewUtils.createOptionsMenu(
				this.getLocalActivityManager().getCurrentActivity(), menu);

		// Returning true lets the menu be shown, whatever the child built into it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ViewUtils.optionsItemSelected(this.getLocalActivityManager()
				.getCurrentActivity(), item);
	}

}
