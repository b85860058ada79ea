package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenririx.android.activities.CarDetails;
import com.fenririx.android.activities.DealerDetails;
import com.fenririx.android.activities.DealerSearch;
import com.fenririx.android.activities.InventorySearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 8 and 16: starred cars, dealers and searches are listed in Favorites, reopen, and go with Delete All. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void aStarredCarAndDealerAreListedAndReopen() {
        App app = App.launch().fix(39.80, -89.645);
        app.click("#homeCarsButton").click("All Makes").click("Ford").click("#searchButton").row(0)
                .click("#navFavToggleButton").back().back().back();
        app.click("#homeDealersButton").click("#searchButton").row(1).click("#navFavToggleButton").back().back().back();

        app.menu("Favorites");
        assertTrue(app.texts(), app.texts().contains("2021 Ford Escape S\n$12,180\n"));
        app.row(0).click("Info");
        assertTrue(app.activity() instanceof CarDetails);
        assertTrue(app.texts(), app.texts().contains("2021 Ford\nEscape S\n$12,180 | 32,600 mi\n"));

        app.back().click("Dealers");
        assertTrue(app.texts(), app.texts().contains("Prairie Toyota\n2800 S 6th St\n"));
        app.row(0);
        assertTrue(app.activity() instanceof DealerDetails);
        assertTrue(app.texts(), app.texts().contains("Prairie Toyota\n2800 S 6th St\n"));
    }

    @Test
    public void savedSearchesReplayAsSavedAndDeleteAllEmptiesOnlyTheShownTab() {
        App app = App.launch().fix(39.80, -89.645).click("#homeDealersButton").click("All Makes").click("Ford")
                .click("#searchButton").click("#navFavToggleButton");
        String fordDealers = app.texts();
        app.row(0).click("#navFavToggleButton").back().back().back();
        app.click("#homeValueLookupButton").click("Select Year").click("2023").click("Select Make").click("Honda")
                .click("Select Model").click("Civic").click("Select Trim").click("Sport Sedan 4D").click("#searchButton")
                .click("Shop Super Deals").click("#navFavToggleButton");
        String superDeals = app.texts();

        app.menu("Favorites").click("Searches");
        assertTrue(app.texts(), app.texts().contains("Honda Civic\n2023 | Any price | Any mileage mi\n"
                + "50 miles of 100 Main St Springfield IL\nSearch for dealers\nWith inventory of make Ford\n"));
        app.row(0);
        assertTrue(app.activity() instanceof InventorySearch);
        assertEquals(superDeals, app.texts());
        app.back().row(1);
        assertTrue(app.activity() instanceof DealerSearch);
        assertEquals(fordDealers, app.texts());

        app.back().click("Delete All");
        assertTrue(app.texts().contains("No saved searches yet."));
        app.click("Dealers");
        assertTrue(app.texts().contains("Springfield Ford"));
        app.click("Delete All");
        assertTrue(app.texts().contains("No favorite dealers yet."));
    }
}
