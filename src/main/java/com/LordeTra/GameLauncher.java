/*
 * Shows the main menu and opens either the parking lot game or the bingo game with an explicit
 * intent. Each tap starts a fresh instance of the chosen activity on top of the menu, and the menu
 * activity stays on the back stack.
 */
package com.LordeTra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.LordeTra.Bingo.BingoGameActivity;
import com.LordeTra.ParkingLot.ParkingLotGameActivity;

public class GameLauncher extends Activity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // No extras are added, so the game activity falls back to its own default settings.
        findViewById(R.id.btn_parkinglot_launch).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
		        Intent intent = new Intent(GameLauncher.this, ParkingLotGameActivity.class);
		        startActivity(intent);
			}
		});
        
        findViewById(R.id.btn_bingo_launch).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
		        Intent intent = new Intent(GameLauncher.this, BingoGameActivity.class);
		        startActivity(intent);
			}
		});
    }
}
