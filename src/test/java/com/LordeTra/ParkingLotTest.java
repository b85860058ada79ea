/*
 * Plays the Parking Lot activity through the App harness by turning each move code into a touch
 * drag across the board, then reading the labels the screen shows. The level name, read from the
 * activity's gameState, picks the solution and its cell count. The expected round score is 5000
 * minus 100 per cell moved. The tests cover a three-round run ending in Replay, loading a level
 * into a fresh GameState, and Reset, Help, the sound button and a deliberately slow solve.
 */
package com.LordeTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LordeTra.ParkingLot.Car;
import com.LordeTra.ParkingLot.GameState;
import com.LordeTra.ParkingLot.ParkingLotGameActivity;
import com.fenririx.android.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: Parking Lot, played by dragging the cars along each level's shortest solution. */
@RunWith(RobolectricTestRunner.class)
public class ParkingLotTest {

    /** Per level: moves as row, col (of the car's top/left cell), direction and cells. */
    private static final String[] SOLUTIONS = {
        "64l1 11r2 22u1 30r3 35d1 33r1",
        "34d1 32r1 62l1 64l1 15d3 33r1",
        "15d3 34d1 11l1 33d1 22r1 32u2 30r4",
        "31r1 13l1 25u1 53l2 34d1 32r2",
        "12r1 22u1 30r1 34d1 33d1 31r3",
        "24d2 13l1 25u1 32d1 30r4",
        "30r1 33d1 31r1 25d2 34d1 32r2",
        "30r3 40r2 53l1 15d2 51u1 62l1 64l1 35d1 33r1",
        "13l2 42r1 40r1 10d1 11l1 23u1 31r3",
        "30r3 43l1 15d1 63l1 54l1 25d2 33r1",
        "30r1 51l1 15d1 41l1 53u2 54l2 34d1 33u2 31r2 25d1 64l1 35d1 33r1",
        "52l1 14d2 22r1 32u1 40r1 54l1 25d1 12r1 22u1 30r2 50u1 61l1 64l1 35d1 40u1 51l1 53l1 34d1 32r2",
    };
    /**
     * Total cells each solution moves. For level 1 that is 1+2+1+3+1+1 = 9, giving a score of 5000
     * - 900 = 4100.
     */
    private static final int[] OPTIMAL = {9, 8, 13, 8, 8, 9, 8, 13, 10, 10, 17, 22};

    private App app;

    @Before
    public void play() {
        app = App.start(new Intent().setClassName("com.fenririx.android", ParkingLotGameActivity.class.getName()));
        assertFalse(app.view("game_board").isEnabled());
        app.click("Play").await(3500);
        assertTrue(app.view("game_board").isEnabled());
    }

    @Test
    public void solvingThreeLevelsScoresEachWithShieldsAndReplayStartsANewRun() {
        int total = 0;
        for (int round = 1; round <= 3; round++) {
            assertEquals(String.valueOf(round), text("level"));
            int heroX = hero().getX();
            // A one-cell left drag on the hero's cell in row 3 leaves it in place and counts no
            // move. heroX must be one digit to fit the code.
            move("3" + heroX + "l1");
            assertEquals(heroX, hero().getX());
            assertEquals("0", text("moves"));

            solve();
            // The solved level's name still indexes OPTIMAL here, because the popup is showing and
            // Next has not yet been clicked.
            int score = 5000 - 100 * OPTIMAL[level() - 1];
            total += score;
            assertEquals(View.VISIBLE, app.view("end_popup").getVisibility());
            assertEquals(String.valueOf(score), text("round_score"));
            assertEquals(String.valueOf(total), text("total_score"));
            assertEquals(R.drawable.shields_1, shadowOf(((ImageView) app.view("shields")).getDrawable()).getCreatedFromResId());
            assertEquals(round == 3 ? View.VISIBLE : View.INVISIBLE, app.view("game_over").getVisibility());
            // Only the third round shows game_over and offers Replay; the others continue with
            // Next.
            app.click(round == 3 ? "Replay" : "Next").await(500);
        }
        assertEquals("1", text("level"));
        assertEquals("5000", text("score"));
        solve();
        // After Replay the total equals this one round's score, so a new run starts its total from
        // zero.
        assertEquals(String.valueOf(5000 - 100 * OPTIMAL[level() - 1]), text("total_score"));
    }

    @Test
    public void aNewGameHasItsRunOfLevelsBeforeTheFirstIsLoaded() throws Exception {
        GameState fresh = new GameState();
        // A GameState built outside the activity can load a level from the app's resources alone,
        // coming up with cars and shield index 1.
        fresh.loadLevel(app.activity().getResources());

        assertFalse(fresh.getGrid().getCars().isEmpty());
        assertEquals(1, fresh.getShieldIndex());
    }

    @Test
    public void resetHelpSoundAndASlowSolutionWithFewerShields() {
        String first = SOLUTIONS[level() - 1].split(" ")[0];
        int cells = first.charAt(3) - '0';
        move(first);
        // The moves label counts cells, not drags, so "64l1" adds 1.
        assertEquals(String.valueOf(cells), text("moves"));
        app.click("Reset");
        assertEquals("0", text("moves"));
        assertEquals("5000", text("score"));

        app.click("Help");
        assertEquals(View.VISIBLE, app.view("help_popup").getVisibility());
        // The board stops taking drags while the help popup shows.
        assertFalse(app.view("game_board").isEnabled());
        app.click("Continue").await(500);
        assertEquals(View.GONE, app.view("help_popup").getVisibility());

        MediaPlayer music = ReflectionHelpers.getField(app.activity(), "backgroundMusic");
        assertTrue(music.isPlaying());
        app.click("#sound_button");
        assertFalse(music.isPlaying());

        // The reverse move starts where the first one ends. d indexes "rldu", row shifts by cells
        // for down or up, col shifts for right or left, and "lrud" gives the opposite direction.
        // So "64l1" yields "63r1".
        int d = "rldu".indexOf(first.charAt(2));
        int row = first.charAt(0) - '0' + (d == 2 ? cells : d == 3 ? -cells : 0);
        int col = first.charAt(1) - '0' + (d == 0 ? cells : d == 1 ? -cells : 0);
        String back = "" + row + col + "lrud".charAt(d) + cells;
        int extra = 0;
        // Each pair adds 2 * cells until the count reaches at least 5. With cells 1 that is three
        // pairs and 6 extra; with cells 3 it is one pair and 6 extra.
        for (; extra < 5; extra += 2 * cells) {
            move(first);
            move(back);
        }
        solve();
        assertEquals(String.valueOf(5000 - 100 * (OPTIMAL[level() - 1] + extra)), text("round_score"));
        // The slower solve earns only shields_3.
        assertEquals(R.drawable.shields_3, shadowOf(((ImageView) app.view("shields")).getDrawable()).getCreatedFromResId());
    }

    private void solve() {
        for (String move : SOLUTIONS[level() - 1].split(" ")) {
            move(move);
        }
        // 600 ms of device time pass after the last drag so the end popup is up before it is read.
        app.await(600);
    }

    /** Drags the car on the cell at row (1-based) and col by cells, a quarter cell beyond. */
    private void move(String move) {
        int row = move.charAt(0) - '0';
        int col = move.charAt(1) - '0';
        char direction = move.charAt(2);
        int cells = move.charAt(3) - '0';
        // Cells are 49 by 47 dp, with column 0 of row 1 starting at (8, 12). The 24 and 23 reach a
        // cell's centre, and the extra 12 dp carries the drag past the target. For "64l1" this
        // gives x = 228, y = 270, dx = -61.
        float x = 8 + 49 * col + 24;
        float y = 12 + 47 * (row - 1) + 23;
        float dx = direction == 'r' ? 49 * cells + 12 : direction == 'l' ? -49 * cells - 12 : 0;
        float dy = direction == 'd' ? 47 * cells + 12 : direction == 'u' ? -47 * cells - 12 : 0;
        app.drag("#game_board", x, y, x + dx, y + dy);
    }

    private GameState state() {
        return ReflectionHelpers.getField(app.activity(), "gameState");
    }

    private int level() {
        // A 1-based level name that indexes SOLUTIONS and OPTIMAL.
        return state().getLevelName();
    }

    private Car hero() {
        for (Car car : state().getGrid().getCars()) {
            if (car.isPlayer()) {
                return car;
            }
        }
        // Fails the test when no car belongs to the player.
        throw new AssertionError("no hero");
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }
}
