/*
 * Plays the Bingo activity through the App harness. Each tile is a child of the board view, and
 * its state is judged by its background color: white when unmarked, MARKED when marked, and light
 * gray when tapped after the card has won. Each test begins with a running game and checks
 * toggling, a winning line with Reset and New, one tap that closes three lines, and the sound
 * switch.
 */
package com.LordeTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.LordeTra.Bingo.BingoGameActivity;
import com.fenririx.android.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 23: Bingo, played by tapping the pictures of the card. */
@RunWith(RobolectricTestRunner.class)
public class BingoTest {

    /**
     * Opaque ARGB background of a marked tile.
     */
    private static final int MARKED = 0xFFFFCC00;

    private App app;
    private ViewGroup board;

    @Before
    public void play() {
        app = App.start(new Intent().setClassName("com.fenririx.android", BingoGameActivity.class.getName()));
        board = app.view("bingo_board");
        // Before Play, a tap must leave the tile unmarked.
        tap(0, 0);
        assertEquals(Color.WHITE, color(0, 0));
        // 3.5 s of device time pass before the board is expected to take taps.
        app.click("Play").await(3500);
        assertTrue(board.isEnabled());
    }

    @Test
    public void aFullRowWinsAndResetOrNewClearTheCard() {
        tap(1, 1);
        assertEquals(MARKED, color(1, 1));
        tap(1, 1);
        assertEquals(Color.WHITE, color(1, 1));

        List<Integer> icons = icons();
        markRow();
        assertEquals(View.VISIBLE, app.view("bingo_sparkle").getVisibility());
        assertEquals(MARKED, color(4, 2));
        tap(1, 1);
        // Once the card has won, an unmarked tile turns light gray instead of marked.
        assertEquals(Color.LTGRAY, color(1, 1));

        app.click("Reset");
        assertEquals(Color.WHITE, color(4, 2));
        assertEquals(View.INVISIBLE, app.view("bingo_sparkle").getVisibility());
        // Reset keeps every picture in place, while New below deals a different card.
        assertEquals(icons, icons());

        markRow();
        app.click("New");
        assertEquals(Color.WHITE, color(4, 2));
        assertEquals(View.INVISIBLE, app.view("bingo_sparkle").getVisibility());
        assertNotEquals(icons, icons());
    }

    @Test
    public void theTileClosingAColumnAndBothDiagonalsMarksAllThree() {
        // For each i other than 2, this taps one tile with first coordinate 2 and one on each
        // diagonal. The twelve tiles are distinct, so none is toggled back, and the centre (2, 2)
        // is left for the closing tap.
        for (int i = 0; i < 5; i++) {
            if (i != 2) {
                tap(2, i);
                tap(i, i);
                tap(4 - i, i);
            }
        }
        assertEquals(View.INVISIBLE, app.view("bingo_sparkle").getVisibility());
        tap(2, 2);
        for (int i = 0; i < 5; i++) {
            assertEquals(MARKED, color(2, i));
            assertEquals(MARKED, color(i, i));
            assertEquals(MARKED, color(4 - i, i));
        }
        // (1, 0) lies on none of the three lines, so it shows the post-win gray.
        assertEquals(Color.LTGRAY, color(1, 0));
    }

    @Test
    public void soundOffSilencesTheTiles() {
        // The activity's soundManager and its soundPool are read by reflection so that
        // Robolectric's shadow can report which sounds played.
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(app.activity(), "soundManager"), "soundPool");
        tap(0, 0);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.select_click));
        // Cleared so the next check sees only plays after the sound button.
        shadowOf(sounds).clearPlayed();

        app.click("#sound_button");
        tap(0, 0);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.select_click));
    }

    private void markRow() {
        for (int x = 0; x < 5; x++) {
            tap(x, 2);
        }
    }

    private void tap(int x, int y) {
        // The child index is x * 5 + y, so tile (4, 2) is child 22.
        board.getChildAt(x * 5 + y).performClick();
        app.settle();
    }

    private int color(int x, int y) {
        return ((ColorDrawable) board.getChildAt(x * 5 + y).getBackground()).getColor();
    }

    private List<Integer> icons() {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Each picture's source resource, in child order, so two lists match only when every
            // tile shows the same picture.
            icons.add(shadowOf(((ImageView) board.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return icons;
    }
}
