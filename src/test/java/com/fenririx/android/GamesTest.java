/*
 * Opens both games from the app's Games menu, where GameWrapper hosts each one as an embedded
 * activity, and from the separate launcher activity. It checks that a game's sound button follows
 * the app's sound setting. It also checks that the parking game's background music follows the
 * activity lifecycle.
 */
package com.fenririx.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ToggleButton;

import com.LordeTra.Bingo.BingoGameActivity;
import com.LordeTra.ParkingLot.ParkingLotGameActivity;
import com.fenririx.android.activities.GameHome;
import com.fenririx.android.activities.GameWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 21 and 22: the games open from the app's menu, with its sound setting, and from their launcher. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Test
    public void theMenuOpensEachGameInsideTheWrapperWithTheSoundSetting() {
        App app = App.launch().fix(39.80, -89.645).menu("Games");
        assertTrue(app.activity() instanceof GameHome);

        app.click("#gameBingoBtn");
        assertTrue(game(app) instanceof BingoGameActivity);
        // Sound is on by default, so the game's toggle starts checked.
        assertTrue(((ToggleButton) app.view("sound_button")).isChecked());

        // Settings turns sound off before the second game opens, so its toggle must come up
        // unchecked.
        app.menu("Home").menu("Settings").click("#soundToggleButton").menu("Games").click("#gameParkingBtn");
        assertTrue(game(app) instanceof ParkingLotGameActivity);
        assertFalse(((ToggleButton) app.view("sound_button")).isChecked());
        // After Play, 3.5 seconds pass before the board is expected to accept input.
        app.click("Play").await(3500);
        assertTrue(app.view("game_board").isEnabled());
    }

    @Test
    public void theLauncherOpensEachGameAndParkingLotsMusicWaitsForThePlayer() {
        // Starts the launcher activity by class name, outside the app's menu and wrapper.
        App app = App.start(new Intent().setClassName("com.fenririx.android", "com.LordeTra.GameLauncher"));

        assertTrue(app.click("#btn_parkinglot_launch").activity() instanceof ParkingLotGameActivity);
        // Left right after Play, the game starts its music only when the player is back; closed, never.
        MediaPlayer music = ReflectionHelpers.getField(app.click("Play").leave().await(3500).activity(), "backgroundMusic");
        assertFalse(music.isPlaying());
        app.comeBack();
        assertTrue(music.isPlaying());
        // A second run is closed with back while in play; after the same wait, its music field
        // must still be null.
        Activity closed = app.back().click("#btn_parkinglot_launch").click("Play").activity();
        app.back().await(3500);
        assertNull(ReflectionHelpers.getField(closed, "backgroundMusic"));
        assertTrue(app.click("#btn_bingo_launch").activity() instanceof BingoGameActivity);
    }

    private static Activity game(App app) {
        // The wrapper's LocalActivityManager holds the game; its current activity is the game
        // itself, not the wrapper.
        return ((GameWrapper) app.activity()).getLocalActivityManager().getCurrentActivity();
    }
}
