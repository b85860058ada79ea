/*
 * Runs one bingo round on screen: it inflates the layout, wires the buttons, deals the board and
 * shows a help popup that keeps the game controls disabled until Play is pressed. Each tile gets
 * one ImageView, created on the first deal and reused afterwards; its click handler toggles the
 * tile between NORMAL and SELECTED and asks the board for a win. The hasWon field is shared by the
 * click handlers and the recoloring code. It blocks further taps until Reset or New clears it, and
 * it decides whether unselected tiles are drawn white or gray. The sound setting arrives in, and
 * is written back to, the intent extra "com.LordeTra.GameVolume".
 */
package com.LordeTra.Bingo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.LordeTra.Core.SoundEffectManager;
import com.LordeTra.R;
import com.LordeTra.Util.BitmapTextureSource;

public class BingoGameActivity extends Activity
{
	private static final int[] ICONS = new int[] {
		R.drawable.bingo_icon_0, 
		R.drawable.bingo_icon_1, 
		R.drawable.bingo_icon_2, 
		R.drawable.bingo_icon_3, 
		R.drawable.bingo_icon_4, 
		R.drawable.bingo_icon_5, 
		R.drawable.bingo_icon_6, 
		R.drawable.bingo_icon_7, 
		R.drawable.bingo_icon_8, 
		R.drawable.bingo_icon_9, 
		R.drawable.bingo_icon_10, 
		R.drawable.bingo_icon_11, 
		R.drawable.bingo_icon_12, 
		R.drawable.bingo_icon_13, 
		R.drawable.bingo_icon_14, 
		R.drawable.bingo_icon_15, 
		R.drawable.bingo_icon_16, 
		R.drawable.bingo_icon_17, 
		R.drawable.bingo_icon_18, 
		R.drawable.bingo_icon_19, 
		R.drawable.bingo_icon_20, 
		R.drawable.bingo_icon_21, 
		R.drawable.bingo_icon_22, 
		R.drawable.bingo_icon_23, 
		R.drawable.bingo_icon_24, 
		R.drawable.bingo_icon_25, 
		R.drawable.bingo_icon_26, 
		R.drawable.bingo_icon_27, 
		R.drawable.bingo_icon_28, 
		R.drawable.bingo_icon_29, 
		R.drawable.bingo_icon_30, 
		R.drawable.bingo_icon_31, 
		R.drawable.bingo_icon_32, 
		R.drawable.bingo_icon_33, 
		R.drawable.bingo_icon_34, 
		R.drawable.bingo_icon_35, 
		R.drawable.bingo_icon_36, 
		R.drawable.bingo_icon_37, 
		R.drawable.bingo_icon_38, 
		R.drawable.bingo_icon_39, 
		R.drawable.bingo_icon_40, 
		R.drawable.bingo_icon_41, 
		R.drawable.bingo_icon_42, 
		R.drawable.bingo_icon_43, 
		R.drawable.bingo_icon_44, 
		R.drawable.bingo_icon_45, 
		R.drawable.bingo_icon_46, 
		R.drawable.bingo_icon_47, 
		R.drawable.bingo_icon_48, 
		R.drawable.bingo_icon_49, 
		R.drawable.bingo_icon_50, 
		R.drawable.bingo_icon_51
	}; 

	private static final int BOARD_BORDER = 2;
	private static final int BOARD_WIDTH = 310;
	private static final int BOARD_HEIGHT = 340;

	private final SoundEffectManager soundManager = new SoundEffectManager(this);
	/**
	 * Built with 52 icon types, so every deal places 25 distinct icons.
	 */
	private final BingoBoard board = new BingoBoard(ICONS.length);
	
	private boolean hasWon;
	
	private Bitmap logo;
	private AbsoluteLayout gameBoardView;
	private View resetButton, newButton;
	private ToggleButton soundButton;
	private View playButton;
	private View helpPopup;
	
	private MediaPlayer backgroundMusic;
	private float uiScale;
	private ImageView sparkle;
	
	/**
	 * Returns the display density factor that scales the board's dp constants into pixels, for
	 * example 1.5 on a high-density screen.
	 */
	public float getUiScale()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager winMan = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		winMan.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        loadAd();

		// Without the extra, the sound manager keeps its own default.
		if (getIntent().hasExtra("com.LordeTra.GameVolume"))
			soundManager.setSoundOn(getIntent().getBooleanExtra("com.LordeTra.GameVolume", false));
        
        uiScale = getUiScale();
        
        setContentView(R.layout.bingo_game);
        gameBoardView = (AbsoluteLayout)findViewById(R.id.bingo_board);
        resetButton = findViewById(R.id.bingo_reset_button);

        newButton = findViewById(R.id.bingo_new_button);
        playButton = findViewById(R.id.play_button);
        soundButton = (ToggleButton)findViewById(R.id.sound_button);
        helpPopup = findViewById(R.id.help_popup);
        sparkle = (ImageView)findViewById(R.id.bingo_sparkle);
        
        soundButton.setChecked(soundManager.isSoundOn());
        soundButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				soundManager.setSoundOn(soundButton.isChecked());
			}
		});
        
        playButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Disabling the button stops a second tap from queuing another delayed close.
				playButton.setEnabled(false);
				playButton.setSelected(true);
				
				soundManager.play(R.raw.play, 1.5f);

				// The Handler posts to the current thread's looper. Three seconds later it loads
				// the in-game sounds and slides the popup away, and sliding it away re-enables the
				// controls.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						soundManager.load(R.raw.button_click, R.raw.select_click, R.raw.game_win);
						setPopupVisible(helpPopup, false);
					}
				}, 3000);
			}
		});

        resetButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				soundManager.play(R.raw.button_click);
				resetLevel();
			}
		});
        
        newButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				soundManager.play(R.raw.button_click);
				regenerate();
			}
		});
        
        // This first deal creates the tile views, so it must run after gameBoardView and sparkle
        // are found.
        regenerate();

        setPopupVisible(helpPopup, true);
        
        startFrameAnimation(playButton);
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		
		soundManager.pause();

		if (backgroundMusic != null)
			backgroundMusic.pause();

		// Saves the toggle into the same extra that onCreate reads.
		getIntent().putExtra("com.LordeTra.GameVolume", soundManager.isSoundOn());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		soundManager.resume();

		if (backgroundMusic != null)
			backgroundMusic.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (backgroundMusic != null)
		{
			backgroundMusic.stop();
			backgroundMusic.release();
		}
		
		soundManager.destroy();
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED; returns false when none does.
	 */
	private boolean isConnected()
	{
		ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		for (NetworkInfo networkInfo : connec.getAllNetworkInfo())
		{
			if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
				return true;
		}
		
		return false;
	}

	/**
	 * Tries to fetch a remote logo bitmap only when some network is connected. If nothing comes
	 * back or the image has zero width, the bundled logo drawable is used, so logo is set after
	 * this returns.
	 */
	private void loadAd()
	{
		if (isConnected())
		{
			try
			{
				logo = BitmapTextureSource.getImageFromURL("http://m-test.sponsors.example/api/sponsors/image.png?clientOS=x&clientVersion=x&clientDevice=x&clientId=x&cobrand=x&scale=1&background=dark");
			}
			catch (RuntimeException ex)
			{
				// Also the platform's refusal of network use on the UI thread.
			}
		}
		
		if (logo == null || logo.getWidth() == 0)
			logo = ((BitmapDrawable)getResources().getDrawable(R.drawable.logo)).getBitmap();
	}
	
	private void setGameUIEnabled(boolean enabled)
	{
        resetButton.setEnabled(enabled);

        newButton.setEnabled(enabled);
        soundButton.setEnabled(enabled);
        gameBoardView.setEnabled(enabled);
	}
	
	/**
	 * After 200 ms, restarts the frame animation in the view's current background state. The
	 * background must be a StateListDrawable whose current item is an AnimationDrawable, otherwise
	 * the casts throw ClassCastException. Calling stop before start makes it replay from the first
	 * frame.
	 */
	private void startFrameAnimation(final View view)
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				StateListDrawable stateList = (StateListDrawable)view.getBackground();
				AnimationDrawable frameAnimation = (AnimationDrawable)stateList.getCurrent();
				frameAnimation.stop();
				frameAnimation.start();
			}
		}, 200);
	}
	
	private void setPopupVisible(final View view, boolean visible)
	{
		if (visible)
		{
			ImageView logoView = (ImageView)view.findViewById(R.id.logo);
			if (logoView != null && logo != null)
				logoView.setImageBitmap(logo);
			
			setGameUIEnabled(false);
			view.setVisibility(View.VISIBLE);
			
			// Slides in from uiScale*1024 pixels below its resting place over 500 ms. Fill-before
			// holds it at the off-screen start until the animation begins.
			TranslateAnimation enterAnim = new TranslateAnimation(0, 0, uiScale * 1024, 0);
			enterAnim.setFillBefore(true); 
			enterAnim.setFillEnabled(true);
			enterAnim.setDuration(500);
			
			view.startAnimation(enterAnim);
		}
		else
		{
			// Controls are re-enabled at once, but the view is set to GONE only when the exit
			// slide ends, so it stays visible while it moves out.
			setGameUIEnabled(true);
			
			TranslateAnimation exitAnim = new TranslateAnimation(0, 0, 0, uiScale * 1024); 
			exitAnim.setDuration(500);
			exitAnim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}
				
				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}
				
				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.setVisibility(View.GONE);
				}
			});
			
			view.startAnimation(exitAnim);
		}
	}
	
	private float getRectWidth()
	{
		return (float)BOARD_WIDTH / (float)board.getWidth();
	}
	
	private float getRectHeight()
	{
		return (float)BOARD_HEIGHT / (float)board.getHeight();
	}
	
	/**
	 * Integer grid-to-dp offset: getX(2) = 2*310/5 = 124, and getY(1) = 340/5 = 68.
	 */
	private int getX(int gridX)
	{
		return gridX * BOARD_WIDTH / board.getWidth();
	}
	
	private int getY(int gridY)
	{
		return gridY * BOARD_HEIGHT / board.getHeight();
	}
	
	private void resetLevel()
	{
		// hasWon is cleared before recoloring, so unselected tiles go back to white instead of
		// gray.
		hasWon = false;
		sparkle.setVisibility(View.INVISIBLE);
		board.reset();
		resetTileStates();
	}

	private void regenerate()
	{
		hasWon = false;
		sparkle.setVisibility(View.INVISIBLE);
		board.regenerate();
		regenerateTiles();
	}

	private void regenerateTiles()
	{
		for (int x = 0; x < board.getWidth(); x++)
		{
			for (int y = 0; y < board.getWidth(); y++)
			{
				final BingoTile tile = board.getTile(x, y);
				ImageView view = (ImageView)tile.getView();

				if (view == null)
				{
					view = new ImageView(this);
	
					// Example with uiScale 1.5 at cell (2,1): border 3, left 186+3=189, top
					// 102+3=105, width 93-6=87, height 102-6=96.
					int border = Math.round(BOARD_BORDER * uiScale);
					int left = Math.round(getX(x) * uiScale) + border;
					int top = Math.round(getY(y) * uiScale) + border; 
					int width = Math.round(getRectWidth() * uiScale) - (border * 2);
					int height = Math.round(getRectHeight() * uiScale) - (border * 2);
	
					view.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
					view.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The parent is gameBoardView, which is disabled while the help popup
							// shows, so taps are ignored then.
							if (hasWon || !((View)v.getParent()).isEnabled())
								return;
							
							if (tile.getState() == BingoTile.State.NORMAL)
							{
								soundManager.play(R.raw.select_click);
								tile.setState(BingoTile.State.SELECTED);
								// checkForWin marks the completed lines WON. resetTileStates then
								// paints those lines yellow and every other tile gray, the
								// selected ones included, because hasWon is now true.
								hasWon = board.checkForWin();
								
								if (hasWon)
								{
									soundManager.play(R.raw.game_win);
									resetTileStates();
									
									sparkle.setVisibility(View.VISIBLE);
									AnimationDrawable frameAnimation = (AnimationDrawable)sparkle.getDrawable();
									frameAnimation.stop();
									frameAnimation.start();
								}
								else
									resetTileState(tile);
							}
							else if (tile.getState() == BingoTile.State.SELECTED)
							{
								soundManager.play(R.raw.select_click);
								tile.setState(BingoTile.State.NORMAL);
								resetTileState(tile);
							}
						}
					});
					
					gameBoardView.addView(view);
	
					tile.setView(view);
				}

				// Views are reused on later deals, so only the icon and the background color
				// change here.
				view.setImageResource(ICONS[tile.getIndex()]);
				resetTileState(tile);
			}
		}
	}
	
	private void resetTileStates()
	{
		for (int x = 0; x < board.getWidth(); x++)
		{
			for (int y = 0; y < board.getWidth(); y++)
			{
				final BingoTile tile = board.getTile(x, y);
				resetTileState(tile);
			}	
		}
	}

	private void resetTileState(final BingoTile tile)
	{
		ImageView view = (ImageView)tile.getView();

		// 0xFFFFCC00 is an opaque ARGB yellow. WON tiles are always yellow, and SELECTED tiles are
		// yellow only while no line has been won.
		if (tile.getState() == BingoTile.State.WON || (!hasWon && tile.getState() == BingoTile.State.SELECTED))
			view.setBackgroundColor(0xFFFFCC00);
		else
		{
			if (hasWon)
				view.setBackgroundColor(Color.LTGRAY);
			else
				view.setBackgroundColor(Color.WHITE);
		}
	}
}
