/*
 * Runs a sliding-car parking puzzle screen on an Android AbsoluteLayout board. Levels come from
 * GameState; each Car in its Grid gets an ImageView whose pixel rectangle is computed from grid
 * cells and the display density. Touch events pick a car, step it one cell at a time along its
 * axis and show a provisional move count; lifting the finger commits the moves and checks for a
 * win. Winning slides the hero car off and shows an end popup whose buttons advance the level,
 * while a help popup gates the first play and starts the delayed sound and music loading.
 */
package com.LordeTra.ParkingLot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.LordeTra.Core.SoundEffectManager;
import com.LordeTra.R;
import com.LordeTra.Util.BitmapTextureSource;

import java.io.IOException;

public class ParkingLotGameActivity extends Activity {

	/**
	 * Inset, in density-independent units, on each side of a car image inside its cells; addCar
	 * stores it in the view tag for setScale.
	 */
	private static final int GRID_BUFFER = 5;
	private static final int GRID_PADDING_BOTTOM = 18;
	private static final int GRID_PADDING_LEFT = 8;
	private static final int GRID_PADDING_RIGHT = 10;
	private static final int GRID_PADDING_TOP = 12;
	/**
	 * The board is 312 units square; minus the paddings the playable area is 312 - 8 - 10 = 294
	 * wide and 312 - 12 - 18 = 282 high.
	 */
	private static final int GRID_SIZE = 312;

	private MediaPlayer backgroundMusic;
	private final Handler playHandler = new Handler();
	/**
	 * Set by onPause and cleared by onResume so the delayed music start does not begin playing
	 * while the activity is in the background.
	 */
	private boolean paused;

	private View contButton;

	/**
	 * Car being dragged, or null; the touch handler only moves and commits cars while this is set.
	 */
	private Car currentCarDef;
	/**
	 * Grid position at touch down, so the move count is the distance from here rather than the
	 * number of steps taken.
	 */
	private int currentCarDefX;
	private int currentCarDefY;
	/**
	 * Drag anchor in density-independent units; it advances by whole cells as the car moves.
	 */
	private float currentCarX;
	private float currentCarY;

	private AbsoluteLayout gameBoardView;
	private final GameState gameState = new GameState();
	private Grid grid;
	private View helpButton;

	private View helpPopup;
	private ImageView heroCar;

	private Bitmap logo;
	private TextView movesView;
	private View playButton;
	private View resetButton;
	private TextView scoreView;

	private ToggleButton soundButton;
	private final SoundEffectManager soundManager = new SoundEffectManager(this);

	/**
	 * Display density; all layout maths is done in 312-unit board space and multiplied by this to
	 * get pixels.
	 */
	private float uiScale;
	private TextView levelView;

	/**
	 * Returns the density factor, e.g. 1.5 on a screen where one unit is 1.5 pixels, making the
	 * 312-unit board 468 pixels wide.
	 */
	public float getUiScale() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager winMan = (WindowManager) getSystemService(WINDOW_SERVICE);
		winMan.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the layout is set, so the logo bitmap is ready when setPopupVisible first
		// fills the popup's logo view.
		loadAd();
		// The sound setting travels in the intent extra that onPause writes, so the sound manager
		// keeps its own default when the extra is absent.
		if (getIntent().hasExtra("com.LordeTra.GameVolume")) {
			soundManager.setSoundOn(
				getIntent().getBooleanExtra("com.LordeTra.GameVolume",
					false));
		}
		uiScale = getUiScale();

		setContentView(R.layout.parkinglot_game);
		gameBoardView = (AbsoluteLayout) findViewById(R.id.game_board);
		scoreView = (TextView) findViewById(R.id.score);
		levelView = (TextView) findViewById(R.id.level);
		movesView = (TextView) findViewById(R.id.moves);
		resetButton = findViewById(R.id.reset_button);
		playButton = findViewById(R.id.play_button);
		contButton = findViewById(R.id.cont_button);
		helpPopup = findViewById(R.id.help_popup);
		helpButton = findViewById(R.id.help_button);
		soundButton = (ToggleButton) findViewById(R.id.sound_button);
		soundButton.setChecked(soundManager.isSoundOn());
		soundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Music follows the toggle at once; sound effects follow through the sound
				// manager's flag.
				soundManager.setSoundOn(soundButton.isChecked());
				if (backgroundMusic != null) {
					if (soundManager.isSoundOn()) {
						backgroundMusic.start();
					}
					else {
						backgroundMusic.pause();
					}
				}
			}
		});

		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// False selects the help variant with the continue button instead of the play
				// button.
				showHelpPopup(false);
			}
		});
		contButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				contButton.setEnabled(false);
				setPopupVisible(helpPopup, false);
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playButton.setEnabled(false);
				playButton.setSelected(true);
				soundManager.play(R.raw.play, 1.5f);
				// The 3000 ms delay lets the play sound and button animation run before sounds
				// load and the popup slides away; onDestroy removes this callback if the activity
				// goes first.
				playHandler.postDelayed(new Runnable() {
					public void run() {
						soundManager.load(R.raw.button_click, R.raw.end_round,
							R.raw.move_car_1, R.raw.move_car_2);
						try {
							backgroundMusic = MediaPlayer.create(
								ParkingLotGameActivity.this,
								R.raw.background_music);
							backgroundMusic.setLooping(true);
							// Left for onResume when the player has gone in the meantime.
							if (soundManager.isSoundOn() && !paused) {
								backgroundMusic.start();
							}
						}
						catch (Exception e) {
							// A null player makes every later music call in the toggle and
							// lifecycle methods skip the music.
							backgroundMusic = null;
						}
						setPopupVisible(helpPopup, false);
					}
				}, 3000);
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundManager.play(R.raw.button_click);
				resetLevel();
			}
		});

		gameBoardView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Once the round is over the listener returns false, so touches are not consumed
				// and no car can move during the win animation.
				if (!gameState.isRoundOver()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Touch pixels are divided by the density to get board units, e.g. x = 150
						// px at density 1.5 gives 100 units and column (100 - 8) / 49 = 1 on a
						// 6-wide grid.
						float x = event.getX() / uiScale;
						float y = event.getY() / uiScale;
						int gridX = getGridX(x);
						int gridY = getGridY(y);
						currentCarDef = grid.getCar(gridX, gridY);
						if (currentCarDef != null) {
							currentCarDefX = currentCarDef.getX();
							currentCarDefY = currentCarDef.getY();
							currentCarX = x;
							currentCarY = y;
							// Enlarges the picked car by 20% about its centre as drag feedback;
							// lifting the finger restores it.
							setScale(currentCarDef, 1.2f);
						}
						else {
							currentCarDef = null;
						}
					}
					else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (currentCarDef != null) {
							float curX = event.getX() / uiScale;
							float curY = event.getY() / uiScale;
							// Truncation means a drag shorter than one cell gives 0. Only the car's own
							// axis counts and each event moves at most one cell; the anchor then
							// advances by that cell, so a fast drag catches up on later events.
							// With a 6-wide grid a cell is 294 / 6 = 49 units.
							boolean horizontal = currentCarDef.getDirection() == Car.Direction.HORIZONTAL;
							int movedGridX = horizontal ? Integer.signum((int) ((curX - currentCarX) / getRectWidth())) : 0;
							int movedGridY = horizontal ? 0 : Integer.signum((int) ((curY - currentCarY) / getRectHeight()));
							// Moved cells are only ever -1, 0 or 1, so the grid checks a single
							// step; the car is taken out of the grid before relocating so its old
							// cells are freed, then added back.
							if (grid.canCarMove(currentCarDef, movedGridX,
								movedGridY)) {
								grid.removeCar(currentCarDef);
								currentCarDef.setLocation(currentCarDef.getX()
									+ movedGridX, currentCarDef.getY()
									+ movedGridY);
								grid.addCar(currentCarDef);
								currentCarX += movedGridX * getRectWidth();
								currentCarY += movedGridY * getRectHeight();
								// Distance from the touch-down cell, e.g. dragging a car from
								// column 1 to 3 and back to 2 gives 1, not 3 steps.
								int curMoves = Math.abs(currentCarDef.getX()
									- currentCarDefX)
									+ Math.abs(currentCarDef.getY()
										- currentCarDefY);
								// Shows the pending count without storing it; only addMoves on
								// release changes the game state.
								addTempMoves(curMoves);
								animateCar(currentCarDef);
							}
						}
					}
					else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						if (currentCarDef != null) {
							setScale(currentCarDef, 1.0f);
							int moves = Math.abs(currentCarDef.getX()
								- currentCarDefX)
								+ Math.abs(currentCarDef.getY()
									- currentCarDefY);
							// Commits the net distance once, so a car dragged away and back to its
							// start adds 0.
							addMoves(moves);
							currentCarDef = null;
							// The win check runs only on release, so passing the exit mid-drag
							// does not end the round.
							if (grid.hasWon()) {
								gameState.setRoundOver(true);
								finishRound();
							}
						}
						else {
							// Refreshes the labels with nothing added.
							addMoves(0);
						}
					}
					return true;
				}
				return false;
			}
		});

		gameState.getRandomLevels();
		loadLevel();
		showHelpPopup(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		soundManager.pause();
		if (backgroundMusic != null) {
			backgroundMusic.pause();
		}
		// Writes the current sound setting under the same key onCreate reads.
		getIntent().putExtra("com.LordeTra.GameVolume",
			soundManager.isSoundOn());

	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		soundManager.resume();
		// Music resumes only if it was created and sound is on.
		if (backgroundMusic != null && soundManager.isSoundOn()) {
			backgroundMusic.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the delayed play-button runnable so it cannot create music after release.
		playHandler.removeCallbacksAndMessages(null);
		if (backgroundMusic != null) {
			backgroundMusic.stop();
			backgroundMusic.release();
		}
		soundManager.destroy();
	}

	/**
	 * True when any network reported by the connectivity service is in the CONNECTED state.
	 */
	private boolean isConnected() {
		ConnectivityManager connec =
			(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		for (NetworkInfo networkInfo : connec.getAllNetworkInfo()) {
			if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the logo bitmap that setPopupVisible puts into each popup.
	 */
	private void loadAd() {
		if (isConnected()) {
			try {
				logo =
					BitmapTextureSource
						.getImageFromURL("http://m-test.sponsor.example/api/sponsors/image.png?clientOS=x&clientVersion=x&clientDevice=x&clientId=x&cobrand=x&scale=1&background=dark");
			}
			catch (RuntimeException e) {
				// Also the platform's refusal of network use on the UI thread.
			}
		}
		// The bundled logo is used when there is no network, the fetch throws, or the image is
		// null or zero-width.
		if (logo == null || logo.getWidth() == 0) {
			logo =
				((BitmapDrawable) getResources().getDrawable(R.drawable.logo))
					.getBitmap();
		}
	}

	/**
	 * Toggles every control except the popup buttons, so a popup blocks board input while it is
	 * shown.
	 */
	private void setGameUIEnabled(boolean enabled) {
		resetButton.setEnabled(enabled);
		helpButton.setEnabled(enabled);
		soundButton.setEnabled(enabled);
		gameBoardView.setEnabled(enabled);
	}

	/**
	 * Intro mode shows the enabled play button and hides the continue button; help mode does the
	 * reverse.
	 */
	private void showHelpPopup(boolean intro) {
		contButton.setVisibility(intro ? View.GONE : View.VISIBLE);
		playButton.setVisibility(intro ? View.VISIBLE : View.GONE);
		contButton.setEnabled(!intro);
		playButton.setEnabled(intro);
		setPopupVisible(helpPopup, true);
		if (intro) {
			startFrameAnimation(playButton);
		}
	}

	/**
	 * Waits 200 ms, then stops and restarts the frame animation so it plays from its first frame;
	 * the view's background must be a state list whose current state is an animation.
	 */
	private void startFrameAnimation(final View view) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				StateListDrawable background =
					(StateListDrawable) view.getBackground();
				AnimationDrawable frameAnimation =
					(AnimationDrawable) background.getCurrent();
				frameAnimation.stop();
				frameAnimation.start();
			}
		}, 200);
	}

	/**
	 * Showing disables the game UI before sliding the popup up from 1024 units below; hiding
	 * re-enables the UI at once but sets the view to GONE only when the slide-down ends.
	 */
	private void setPopupVisible(final View view, boolean visible) {
		if (visible) {
			ImageView logoView = (ImageView) view.findViewById(R.id.logo);
			if (logoView != null && logo != null) {
				logoView.setImageBitmap(logo);
			}
			setGameUIEnabled(false);
			view.setVisibility(View.VISIBLE);
			TranslateAnimation translateAnimation =
				new TranslateAnimation(0, 0, uiScale * 1024, 0);
			// Applies the off-screen start offset before the animation begins, so the popup does
			// not flash at its final position.
			translateAnimation.setFillBefore(true);
			translateAnimation.setFillEnabled(true);
			translateAnimation.setDuration(500);
			view.startAnimation(translateAnimation);
		}
		else {
			setGameUIEnabled(true);
			TranslateAnimation translateAnimation =
				new TranslateAnimation(0, 0, 0, uiScale * 1024);
			translateAnimation.setDuration(500);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			view.startAnimation(translateAnimation);
		}
	}

	/**
	 * Fills the end popup from the game state, which finishRound has already updated with
	 * finishLevel.
	 */
	private void showLevelPopUp() {
		final View endPopup = findViewById(R.id.end_popup);
		TextView roundScore = (TextView) findViewById(R.id.round_score);
		TextView totalScore = (TextView) findViewById(R.id.total_score);
		View gameOver = findViewById(R.id.game_over);
		ImageView endText = (ImageView) findViewById(R.id.end_text);
		ImageView shields = (ImageView) findViewById(R.id.shields);
		final View replayButton = findViewById(R.id.replay_button);
		final View nextButton = findViewById(R.id.next_button);
		// At level 3 the replay button replaces next, but both call gotoNextLevel; each disables
		// itself on click so a second tap during the slide does nothing.
		if (gameState.getLevel() == 3) {
			gameOver.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
			replayButton.setVisibility(View.VISIBLE);
			replayButton.setEnabled(true);
			replayButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					soundManager.play(R.raw.button_click);
					gotoNextLevel();
					setPopupVisible(endPopup, false);
					replayButton.setEnabled(false);
				}
			});

		}
		else {
			gameOver.setVisibility(View.INVISIBLE);
			replayButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setEnabled(true);
			nextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					soundManager.play(R.raw.button_click);
					gotoNextLevel();
					setPopupVisible(endPopup, false);
					nextButton.setEnabled(false);
				}
			});
		}
		// Shield index 1 to 3 picks the matching text and shield images; any other value uses the
		// zero images.
		int shieldIndex = gameState.getShieldIndex();
		switch (shieldIndex) {
		case 1:
			endText.setImageResource(R.drawable.end_text_1);
			shields.setImageResource(R.drawable.shields_1);
			break;
		case 2:
			endText.setImageResource(R.drawable.end_text_2);
			shields.setImageResource(R.drawable.shields_2);
			break;
		case 3:
			endText.setImageResource(R.drawable.end_text_3);
			shields.setImageResource(R.drawable.shields_3);
			break;
		default:
			endText.setImageResource(R.drawable.end_text_0);
			shields.setImageResource(R.drawable.shields_0);
			break;
		}
		totalScore.setText(Integer.toString(gameState.getTotalScore()));
		roundScore.setText(Integer.toString(gameState.getRoundScore()));
		setPopupVisible(endPopup, true);
	}

	/**
	 * Lays the car view out at its current grid position, scaled about its centre. Example at
	 * density 1.5 for a horizontal length-2 car on a 6-wide grid: base width round(1.5 * (98 -
	 * 10)) = 132, at 1.2 it is 158, and x moves left by (158 - 132) / 2 = 13 pixels.
	 */
	private void setScale(Car carDef, float scale) {
		ImageView carView = (ImageView) carDef.getView();
		int carW =
			(carDef.getDirection() == Car.Direction.HORIZONTAL) ? carDef
				.getLength() : 1;
		int carH =
			(carDef.getDirection() == Car.Direction.VERTICAL) ? carDef
				.getLength() : 1;
		// The inset pair that addCar stored, so this works only on views created there.
		int[] offset = (int[]) carView.getTag();
		int newX = Math.round(uiScale * (getX(carDef.getX()) + offset[0]));
		int newY = Math.round(uiScale * (getY(carDef.getY()) + offset[1]));
		int newW =
			Math.round(uiScale * (getRectWidth() * carW - GRID_BUFFER * 2));
		int newH =
			Math.round(uiScale * (getRectHeight() * carH - GRID_BUFFER * 2));
		newW = Math.round(newW * scale);
		newH = Math.round(newH * scale);
		newX -= (newW - Math.round(uiScale
			* (getRectWidth() * carW - GRID_BUFFER * 2))) / 2;
		newY -= (newH - Math.round(uiScale
			* (getRectHeight() * carH - GRID_BUFFER * 2))) / 2;
		carView.setLayoutParams(new AbsoluteLayout.LayoutParams(newW, newH,
			newX, newY));
	}

	/**
	 * Truncates toward zero, so a touch in the 8-unit left padding still maps to column 0, while
	 * touches past the board give columns beyond the grid.
	 */
	private int getGridX(float x) {
		return (int) ((x - GRID_PADDING_LEFT) / getRectWidth());
	}

	private int getGridY(float y) {
		return (int) ((y - GRID_PADDING_TOP) / getRectHeight());
	}

	/**
	 * Cell width in board units, 294 divided by the grid's column count.
	 */
	private float getRectWidth() {
		int gameBoardWidth =
			GRID_SIZE - GRID_PADDING_LEFT - GRID_PADDING_RIGHT;
		return gameBoardWidth / (float) grid.getWidth();
	}

	/**
	 * Cell height, e.g. 282 / 6 = 47 units on a 6-high grid.
	 */
	private float getRectHeight() {
		int gameBoardHeight =
			GRID_SIZE - GRID_PADDING_TOP - GRID_PADDING_BOTTOM;
		return gameBoardHeight / (float) grid.getHeight();
	}

	/**
	 * Left edge of a column in board units using integer division, e.g. column 2 of 6 gives 294 *
	 * 2 / 6 + 8 = 106.
	 */
	private int getX(int gridX) {
		int gameBoardWidth =
			GRID_SIZE - GRID_PADDING_LEFT - GRID_PADDING_RIGHT;
		return (gameBoardWidth * gridX) / grid.getWidth() + GRID_PADDING_LEFT;
	}

	/**
	 * Top edge of a row, e.g. row 3 of 6 gives 282 * 3 / 6 + 12 = 153.
	 */
	private int getY(int gridY) {
		int gameBoardHeight =
			GRID_SIZE - GRID_PADDING_TOP - GRID_PADDING_BOTTOM;
		return (gameBoardHeight * gridY) / grid.getHeight() + GRID_PADDING_TOP;
	}

	/**
	 * Builds the image view for a car from the style object it carries, then replaces that style
	 * with the view via setView, so each car must pass through here once per load before setScale.
	 */
	private void addCar(Car carDef) {
		GameState.CarStyle carStyle = (GameState.CarStyle) carDef.getView();
		final int x = carDef.getX();
		final int y = carDef.getY();
		final int w =
			(carDef.getDirection() == Car.Direction.HORIZONTAL) ? carDef
				.getLength() : 1;
		final int h =
			(carDef.getDirection() == Car.Direction.VERTICAL) ? carDef
				.getLength() : 1;
		int carResource;
		String type = carStyle.type;
		int l = GRID_BUFFER;
		int t = GRID_BUFFER;
		if (type.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_HERO)) {
			carResource = R.drawable.vehicle_hero;
		}
		else
			if (type
				.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_REDCOUPE)) {
				carResource = R.drawable.vehicle_red_coupe;
			}
			else
				if (type
					.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BROWNCOUPE)) {
					carResource = R.drawable.vehicle_brown_coupe;
				}
				else
					if (type
						.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SPORTSCAR)) {
						carResource = R.drawable.vehicle_sports_car;
					}
					else
						if (type
							.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_RACECAR)) {
							carResource = R.drawable.vehicle_race_car;
						}
						else
							if (type
								.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_GREENTRUCK)) {
								carResource = R.drawable.vehicle_green_truck;
							}
							else
								if (type
									.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BROWNTRUCK)) {
									carResource = R.drawable.vehicle_brown_truck;
								}
								else
									if (type
										.equals(GameState.TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_REDTRUCK)) {
										carResource =
											R.drawable.vehicle_red_truck;
									}
									else {
										// A type matching none of the known values adds no view.
										return;
									}

		ImageView carView = new ImageView(this);
		// Flipped cars get a copy of the bitmap rotated 180 degrees about its centre, so one
		// drawable serves both facing directions.
		if (carStyle.flip) {
			Bitmap original =
				((BitmapDrawable) getResources().getDrawable(carResource))
					.getBitmap();
			Matrix matrix = new Matrix();
			matrix.setRotate(180, original.getWidth() / 2f,
				original.getHeight() / 2f);
			Bitmap rotated =
				Bitmap.createBitmap(original, 0, 0, original.getWidth(),
					original.getHeight(), matrix, false);
			carView.setImageBitmap(rotated);
		}
		else {
			carView.setImageResource(carResource);
		}
		carView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Size is the spanned cells minus the 5-unit inset on both sides, placed 5 units in from
		// the cell corner, all scaled to pixels.
		carView.setLayoutParams(new AbsoluteLayout.LayoutParams(Math.round(uiScale
			* (getRectWidth() * w - 2 * GRID_BUFFER)), Math.round(uiScale
			* (getRectHeight() * h - 2 * GRID_BUFFER)), Math.round(uiScale
			* (getX(x) + l)), Math.round(uiScale * (getY(y) + t))));
		carView.setTag(new int[] { l, t });
		gameBoardView.addView(carView);
		if (carDef.isPlayer()) {
			// Kept so finishRound can animate the hero car.
			heroCar = carView;
		}
		carDef.setView(carView);
	}

	private void animateCar(Car carDef) {
		// Picks either move sound with roughly equal chance.
		if (Math.random() > 0.5) {
			soundManager.play(R.raw.move_car_1);
		}
		else {
			soundManager.play(R.raw.move_car_2);
		}
		// Repositions the car at its new cell, keeping the 1.2 drag enlargement.
		setScale(carDef, 1.2f);
	}

	/**
	 * Advances the game state first so the reset reloads the new level.
	 */
	private void gotoNextLevel() {
		gameState.setupNextLevel();
		resetLevel();
	}

	/**
	 * Clears all car views before loadLevel builds new ones from the fresh grid.
	 */
	private void resetLevel() {
		gameState.resetLevel();
		movesView.setText(Integer.toString(gameState.getNumMoves()));
		scoreView.setText(Integer.toString(gameState.getRoundScore()));
		gameBoardView.removeAllViews();
		loadLevel();
	}

	private void loadLevel() {
		currentCarDef = null;
		// On a read failure the trace is printed and the old grid and views stay in place.
		try {
			gameState.loadLevel(getResources());
		}
		catch (IOException ex) {
			ex.printStackTrace();
			return;
		}
		grid = gameState.getGrid();
		levelView.setText(Integer.toString(gameState.getLevel()));
		// Level type 1 uses the main board background; every other type uses the alternate.
		if (gameState.getLevelType() == 1) {
			gameBoardView.setBackgroundResource(R.drawable.game_board);
		}
		else {
			gameBoardView.setBackgroundResource(R.drawable.game_board_alt);
		}
		for (Car car : grid.getCars()) {
			addCar(car);
		}
	}

	/**
	 * Adds to the stored move count, then shows the stored count and score.
	 */
	private void addMoves(int moves) {
		gameState.addMoves(moves);
		movesView.setText(Integer.toString(gameState.getNumMoves()));
		scoreView.setText(Integer.toString(gameState.getRoundScore()));
	}

	/**
	 * Shows stored moves plus the pending ones and the score those would give, leaving the game
	 * state unchanged.
	 */
	private void addTempMoves(int moves) {
		movesView.setText(Integer.toString(gameState.getNumMoves() + moves));
		scoreView.setText(Integer.toString(gameState.getRoundScore(moves)));
	}

	/**
	 * Finalises the level in the game state, then slides the hero car right by 2.5 cells, e.g. 2.5
	 * * 49 = 122.5 units or 245 pixels at density 2, before the end popup appears.
	 */
	public void finishRound() {
		soundManager.play(R.raw.end_round);
		setGameUIEnabled(false);
		gameState.finishLevel();
		float dx = 2.5f * getRectWidth();
		TranslateAnimation translateAnimation =
			new TranslateAnimation(0, uiScale * dx, 0, 0);
		// Keeps the hero car at its end position after the slide instead of snapping back.
		translateAnimation.setFillAfter(true);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				showLevelPopUp();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		heroCar.startAnimation(translateAnimation);
	}
}
