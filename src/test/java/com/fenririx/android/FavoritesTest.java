/*
 * Drives the app through its screens under Robolectric: it stars cars, dealers and searches, then
 * checks what the Favorites tabs list, what their rows reopen and what Delete All removes. Each
 * test starts from the same location fix, so the expected address and result strings depend on it.
 * Two tests work below the screens. One calls FavoriteHelper directly to add, find and delete a
 * saved search. The other builds the content provider to run its database upgrade and a bulk
 * insert. The last test feeds two-row cursors to the favorite list adapters, drawing the second
 * row into the view made for the first.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenririx.android.activities.CarDetails;
import com.fenririx.android.activities.DealerDetails;
import com.fenririx.android.activities.DealerSearch;
import com.fenririx.android.activities.InventorySearch;
import com.fenririx.android.adapters.FavoriteDealerListAdapter;
import com.fenririx.android.adapters.FavoriteInventoryListAdapter;
import com.fenririx.android.provider.ECLDatabase;
import com.fenririx.android.provider.ECLProvider;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.service.InventoryCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8 and 16: starred cars, dealers and searches are listed in Favorites, reopen, and go with Delete All. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void aStarredCarAndDealerAreListedAndReopen() {
        // Every test begins from this fix; the address and the result rows the strings below
        // expect are the ones found for it.
        App app = App.launch().fix(39.80, -89.645);
        // The star is pressed on the detail screen of result row 0, so the car is saved, not the
        // search, and the three back presses return to Home.
        app.click("#homeCarsButton").click("All Makes").click("Ford").click("#searchButton").row(0)
                .click("#navFavToggleButton").back().back().back();
        // Row 1 of the dealer results is starred here, yet the Dealers tab is expected to show
        // that dealer as its first row.
        app.click("#homeDealersButton").click("#searchButton").row(1).click("#navFavToggleButton").back().back().back();

        app.menu("Favorites");
        // In the list, a car's year, make, model and trim share one line and the price sits on the
        // next.
        assertTrue(app.texts(), app.texts().contains("2021 Ford Escape S\n$12,180\n"));
        // A car row does not open at once; it offers choices, and Info is the one that leads to
        // the detail screen.
        app.row(0).click("Info");
        assertTrue(app.activity() instanceof CarDetails);
        // The detail screen splits the title differently and adds mileage, which shows it was
        // filled from the saved car.
        assertTrue(app.texts(), app.texts().contains("2021 Ford\nEscape S\n$12,180 | 32,600 mi\n"));

        app.back().click("Dealers");
        assertTrue(app.texts(), app.texts().contains("Prairie Toyota\n2800 S 6th St\n"));
        // Unlike a car row, a dealer row opens its detail screen directly, with no choice in
        // between.
        app.row(0);
        assertTrue(app.activity() instanceof DealerDetails);
        assertTrue(app.texts(), app.texts().contains("Prairie Toyota\n2800 S 6th St\n"));
    }

    @Test
    public void savedSearchesReplayAsSavedAndDeleteAllEmptiesOnlyTheShownTab() {
        // Starring the results screen saves the search itself; its text is kept to compare with
        // what the saved search replays later.
        App app = App.launch().fix(39.80, -89.645).click("#homeDealersButton").click("All Makes").click("Ford")
                .click("#searchButton").click("#navFavToggleButton");
        String fordDealers = app.texts();
        // Starring the detail screen of row 0 saves that dealer as well, which the Dealers tab
        // must still hold after the searches are deleted.
        app.row(0).click("#navFavToggleButton").back().back().back();
        // Shop Super Deals on the value summary opens an inventory search, and its star saves that
        // search as the second one.
        app.click("#homeValueLookupButton").click("Select Year").click("2023").click("Select Make").click("Honda")
                .click("Select Model").click("Civic").click("Select Trim").click("Sport Sedan 4D").click("#searchButton")
                .click("Shop Super Deals").click("#navFavToggleButton");
        String superDeals = app.texts();

        app.menu("Favorites").click("Searches");
        // The search saved last is listed first; unset price and mileage print as Any, and the
        // dealer search shows the radius and address it ran with.
        assertTrue(app.texts(), app.texts().contains("Honda Civic\n2023 | Any price | Any mileage mi\n"
                + "50 miles of 100 Main St Springfield IL\nSearch for dealers\nWith inventory of make Ford\n"));
        app.row(0);
        assertTrue(app.activity() instanceof InventorySearch);
        // Replaying must rebuild the exact screen text captured when the search was starred, not a
        // fresh variant of it.
        assertEquals(superDeals, app.texts());
        app.back().row(1);
        assertTrue(app.activity() instanceof DealerSearch);
        assertEquals(fordDealers, app.texts());

        // Delete All acts only on the tab on show, so the searches go while the starred dealer
        // stays.
        app.back().click("Delete All");
        assertTrue(app.texts().contains("No saved searches yet."));
        app.click("Dealers");
        assertTrue(app.texts().contains("Springfield Ford"));
        app.click("Delete All");
        assertTrue(app.texts().contains("No favorite dealers yet."));
    }

    @Test
    public void aSavedSearchWithATrimIsFoundAgainAndDeleted() {
        // Launching and fixing sets ECLPreference.CURRENT_LOCATION, which the command below takes
        // as its address.
        App.launch().fix(39.80, -89.645);
        // A search built in code rather than through the screens, with make, model and trim parts
        // set.
        InventoryCommand focusSe = new InventoryCommand();
        focusSe.getInventory().setMakeName("Ford");
        focusSe.setMakeUrlPart("ford");
        focusSe.setModelUrlPart("focus");
        focusSe.setTrimUrlPart("se-sedan-4d");
        focusSe.setAddress(ECLPreference.CURRENT_LOCATION);

        // The same 0 and null are passed to add, exists and delete, so all three calls refer to
        // one stored search.
        FavoriteHelper.INSTANCE.addSearches(0, focusSe, null);
        // searchExists answers -1 for no match; any other value means the search, trim included,
        // was found.
        assertNotEquals(-1, FavoriteHelper.INSTANCE.searchExists(0, focusSe, null));
        FavoriteHelper.INSTANCE.deleteSearch(0, focusSe, null);
        // No rows left shows the delete matched the same search the add stored.
        assertEquals(0, FavoriteHelper.INSTANCE.getSearches().getCount());
    }

    @Test
    public void theDatabaseUpgradesAndABatchWithABadRowStoresAndCountsNothing() {
        App app = App.launch().fix(39.80, -89.645);
        // The provider's open helper is read from its private mOpenHelper field, so the upgrade
        // from version 1 to 2 can be run on its writable database.
        SQLiteOpenHelper helper = ReflectionHelpers.getField(
                Robolectric.setupContentProvider(ECLProvider.class, "com.fenririx.android"), "mOpenHelper");
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);

        ContentValues ford = new ContentValues();
        ford.put("name", "Ford");
        ford.put("url_part", "ford");
        // This second row lacks url_part, while the first row is complete.
        ContentValues noUrlPart = new ContentValues();
        noUrlPart.put("name", "Kia");
        // The count must be 0 rather than 1, and the query after must find no makes: the valid
        // first row is not kept when the batch holds a bad one.
        assertEquals(0, app.activity().getContentResolver().bulkInsert(ECLDatabase.Makes.CONTENT_URI,
                new ContentValues[] {ford, noUrlPart}));
        assertEquals(0, app.activity().getContentResolver().query(ECLDatabase.Makes.CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void aRecycledFavouriteRowShowsNoValueOfTheRowBefore() {
        App app = App.launch().fix(39.80, -89.645);
        // The columns the car adapter reads. Row 0 fills each one; row 1 leaves price, mileage,
        // place and the rest null or empty.
        MatrixCursor cars = new MatrixCursor(new String[] {"year", "make_name", "model_name", "trim_name", "thumbnail_url",
            "super_deal", "price", "milage", "color", "condition", "dealer_name", "city", "state", "latitude", "longitude", "sg_listing"});
        cars.addRow(new Object[] {"2021", "Ford", "Escape", "S", "", "false", "12180", "32600", "Blue", "used",
            "Springfield Ford", "Springfield", "IL", "39.7817", "-89.6501", "30"});
        cars.addRow(new Object[] {"2021", "Ford", "Focus", null, null, "false", null, null, null, "used", "", null, null, null, null, null});
        // The second row is drawn into the view the first row filled, so any field the adapter
        // skips on null would still show row 0's value.
        View car = recycled(new FavoriteInventoryListAdapter(app.activity(), cars));
        MatrixCursor dealers = new MatrixCursor(new String[] {"name", "street", "city", "state", "latitude", "longitude"});
        dealers.addRow(new Object[] {"Springfield Ford", "200 Oak Ave", "Springfield", "IL", "39.7817", "-89.6501"});
        dealers.addRow(new Object[] {"", null, null, null, null, null});
        View dealer = recycled(new FavoriteDealerListAdapter(app.activity(), dealers));

        // Each of these must be blank for row 1, and the separators between values are hidden
        // rather than left dangling.
        for (int id : new int[] {R.id.inventoryPrice, R.id.inventoryMileage, R.id.inventoryListThirdLine, R.id.inventoryDistance}) {
            assertEquals("", ((TextView) car.findViewById(id)).getText().toString());
        }
        assertEquals(View.GONE, car.findViewById(R.id.inventoryFirstLineSeperator).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.inventorySeperator).getVisibility());
        for (int id : new int[] {R.id.dealerName, R.id.dealerStreet, R.id.dealerDistance}) {
            assertEquals("", ((TextView) dealer.findViewById(id)).getText().toString());
        }
        assertEquals(View.GONE, dealer.findViewById(R.id.distanceSeperator).getVisibility());
    }

    /** The second row, drawn in the view the first row was drawn in. */
    private static View recycled(BaseAdapter adapter) {
        // getView(0, null, null) inflates a new view; passing it as convertView for position 1
        // makes the adapter reuse it.
        return adapter.getView(1, adapter.getView(0, null, null), null);
    }
}
