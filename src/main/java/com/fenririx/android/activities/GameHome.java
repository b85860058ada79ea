/*
 * Shows the home screen where each of two image buttons opens GameWrapper with an integer game
 * type stored under IntentReference.GAME_TYPE. GameWrapper reads that number to decide which game
 * to embed. The options menu is built and handled through ViewUtils.
 */
package com.fenririx.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.fenririx.android.IntentReference;
import com.fenririx.android.R;
import com.fenririx.android.util.ViewUtils;

/**
 * Home screen listing the mini games.
 */
public class GameHome extends Activity {
	static final String TAG =	"ECL:GameHome";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_home);
		
		initUI();
	}

	private void initUI() {
		// Both listeners differ only in the constant they send. It must equal
		// GameWrapper.GAME_PARKING or GAME_BINGO, because GameWrapper shows a failure toast and
		// finishes for any other number.
		ImageButton gameParkingBtn = (ImageButton)findViewById(R.id.gameParkingBtn);
		gameParkingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), GameWrapper.class);
				intent.putExtra(IntentReference.GAME_TYPE, GameWrapper.GAME_PARKING);
				startActivity(intent);
			}
		});
		
		ImageButton gameBingoBtn = (ImageButton)findViewById(R.id.gameBingoBtn);
		gameBingoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), GameWrapper.class);
				intent.putExtra(IntentReference.GAME_TYPE, GameWrapper.GAME_BINGO);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ViewUtils.createOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ViewUtils gets the item first. Only when it returns false does the default Activity
		// handling run, and that result is returned.
		boolean success = ViewUtils.optionsItemSelected(this, item);
		if (success == false) {
			success = super.onOptionsItemSelected(item);
		}
		return success;
	}
	
}
