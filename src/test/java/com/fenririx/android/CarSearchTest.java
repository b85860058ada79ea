/*
 * Covers the car search flow from the home screen: choosing make, model and price range, the
 * results and their sort orders, a search that is still loading when the screen rotates, paging on
 * scroll, empty and location-less searches, the make and model picker with its stored models, and
 * the SG search and info pages. Two tests work below the screens: one on the result row adapter
 * and one on BaseSearchTask directly.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenririx.android.activities.CarDetails;
import com.fenririx.android.activities.CarHome;
import com.fenririx.android.activities.CarSGInfo;
import com.fenririx.android.activities.CarSGSearch;
import com.fenririx.android.activities.InventorySearch;
import com.fenririx.android.adapters.InventoryListAdapter;
import com.fenririx.android.location.SPLocationListener;
import com.fenririx.android.provider.ECLDatabase;
import com.fenririx.android.task.BaseSearchTask;
import com.fenririx.android.util.Utilities;
import com.fenririx.service.InventoryCommand;
import com.fenririx.service.model.Inventory;
import com.fenririx.service.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 4, 5 and 6: the car search, its make/model picker, the SG search and SG info. */
@RunWith(RobolectricTestRunner.class)
public class CarSearchTest {

    private static App carSearch() {
        return App.launch().fix(39.80, -89.645).click("#homeCarsButton");
    }

    /**
     * Collects the ids of the cars the current list holds, in displayed order, so tests can
     * compare sort orders.
     */
    private static List<Integer> ids(App app) {
        List<Integer> ids = new ArrayList<>();
        for (Inventory car : app.listed(Inventory.class)) {
            ids.add(car.getId());
        }
        return ids;
    }

    @Test
    public void usedMakeModelSearchInAPriceRangeListsTheMatchingCarsInTheAskedOrder() {
        App app = carSearch().click("All Makes").click("Ford").click("All Models").click("Focus");
        // Seek bar steps 1 and 2 give a range of $5,000 to $10,000, as the summary line shows.
        app.click("Any price").seek("#minPriceSeekBar", 1).seek("#maxPriceSeekBar", 2).click("OK");
        assertTrue(app.texts().contains("Ford\n>\nFocus\n>\n$5,000 - $10,000\n"));

        app.click("#searchButton");

        assertTrue(app.activity() instanceof InventorySearch);
        // The default order, then the Price and Mileage sorts, must each arrange the same five
        // cars differently.
        assertEquals(Arrays.asList(9010, 9001, 9007, 9048, 9044), ids(app));
        assertTrue(app.texts().contains("2019 Ford Focus Titanium\n$9,210\n|\n51200 mi\nMagnetic Gray | used\n"
                + "Springfield Ford\nSpringfield IL\n|\n1.2 mi\n"));
        assertEquals(Arrays.asList(9044, 9007, 9048, 9010, 9001), ids(app.click("Price")));
        assertEquals(Arrays.asList(9044, 9010, 9007, 9001, 9048), ids(app.click("Mileage")));
    }

    @Test
    public void thePriceRangeIsInDollarsInAnyDeviceLocale() {
        Locale device = Locale.getDefault();
        // A German default locale groups digits with dots, yet the range must still read in
        // dollars with commas. The finally block restores the device locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            App app = carSearch().click("Any price").seek("#minPriceSeekBar", 1).seek("#maxPriceSeekBar", 2).click("OK");
            assertTrue(app.texts(), app.texts().contains("All Models\n>\n$5,000 - $10,000\n"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aSearchStillLoadingWhenTheDeviceTurnsShowsItsCarsOnTheTurnedScreen() {
        // slowNetwork keeps the search running, so Loading is on screen when the rotation happens;
        // the turned screen must still receive all 9 results.
        App app = carSearch().click("All Makes").click("Ford").slowNetwork().click("#searchButton");
        assertTrue(app.texts().contains("Loading"));

        assertEquals(9, ids(app.rotate()).size());
    }

    @Test
    public void aRecycledResultRowShowsNoValueOfTheCarBefore() {
        App app = carSearch().click("All Makes").click("Ford").click("#searchButton");
        Inventory bare = new Inventory();
        bare.setMakeName("Ford");
        // The second row reuses the first row's view, as a recycled list row would. The bare car
        // must leave every value field empty and hide both separators.
        InventoryListAdapter adapter = new InventoryListAdapter(LayoutInflater.from(app.activity()));
        adapter.setGroup(new ArrayList<>(List.of(app.listed(Inventory.class).get(0), bare)));

        View row = adapter.getView(1, adapter.getView(0, null, null), null);

        for (int id : new int[] {R.id.inventoryPrice, R.id.inventoryMileage, R.id.inventoryListThirdLine,
                R.id.inventoryCityState, R.id.inventoryDistance}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
        assertEquals(View.GONE, row.findViewById(R.id.inventoryFirstLineSeperator).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.inventorySeperator).getVisibility());
    }

    @Test
    public void aSearchRunAgainAfterAFailureReportsOnlyItsOwnOutcome() {
        Object[] outcome = new Object[2];
        // The task fails on its first run and succeeds on its second. The listener stores the
        // latest response and exception, so the second report must carry a null exception.
        BaseSearchTask<InventoryCommand> task = new BaseSearchTask<InventoryCommand>(new InventoryCommand()) {
            private int runs;

            @Override
            protected Response executeSearch() throws IOException {
                if (runs++ == 0) {
                    throw new IOException("offline");
                }
                return new Response();
            }
        };
        task.setSearchTaskListener((response, ex) -> {
            outcome[0] = response;
            outcome[1] = ex;
        });
        // Runs background work on the calling thread; idling the main looper then delivers the
        // result to the listener.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("offline", ((Exception) outcome[1]).getMessage());

        // Executing the same object again must report a response and no trace of the earlier
        // error.
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(outcome[0] instanceof Response);
        assertNull(outcome[1]);
    }

    @Test
    public void theNextPageLoadsOnScrollAndARowOpensCarDetails() {
        App app = carSearch().click("All Makes").click("Ford").click("#searchButton");
        assertEquals(9, ids(app).size());

        // Scrolling to the end adds a page of 8, giving 17 distinct cars. The row at index 10 then
        // opens details numbered out of all 17.
        List<Integer> all = ids(app.scrollToEnd());
        assertEquals(17, all.size());
        assertEquals(17, new HashSet<>(all).size());

        app.row(10);
        assertTrue(app.activity() instanceof CarDetails);
        assertTrue(app.texts().contains("11\nof\n17\n"));
    }

    @Test
    public void aSearchWithNoMatchShowsTheNoResultsTextWithTheZip() {
        // A certified search for a make with no stock shows the empty text with the zip of the
        // fixed position.
        App app = carSearch().click("Certified").click("All Makes").click("Fiat").click("#searchButton");

        assertTrue(app.texts().contains("No cars found near 62701."));
    }

    @Test
    public void withoutALocationTheSearchAsksForOne() {
        // Without fix(), waiting out the fix timeout leaves no location, so the search stays on
        // the home screen and asks for one.
        App app = App.launch().await(SPLocationListener.FIX_TIMEOUT)
                .click("#homeCarsButton").click("#searchButton");

        assertTrue(app.texts().contains("Please provide a location"));
        assertTrue(app.activity() instanceof CarHome);
    }

    @Test
    public void pickerListsTheModelsOfThePickedMakeAndCachesThem() {
        // All Models opens the picker at the make list. Picking a make lists its models, and
        // choosing a model returns with both make and model set.
        App app = carSearch().click("All Models");
        assertTrue(app.texts().contains("Chevrolet\n>\nFiat\n>\nFord\n>\nHonda\n>\nLincoln\n>\nToyota\n>\n"));

        app.click("Ford");
        assertTrue(app.texts().contains("Ford\nEscape\n>\nF-150\n>\nFocus\n>\n"));
        app.click("F-150");
        assertTrue(app.texts().contains("Ford\n>\nF-150\n>\n"));
        // The picked make's three models are stored in the provider under the lowercase make key.
        try (Cursor models = app.activity().getContentResolver().query(ECLDatabase.Models.CONTENT_URI,
                null, "make = ?", new String[] {"ford"}, null)) {
            assertEquals(3, models.getCount());
        }

        // Changing the make resets the model to All Models.
        app.click("Ford").click("Honda");
        assertTrue(app.texts().contains("Honda\n>\nAll Models\n>\n"));
    }

    @Test
    public void sgSearchListsOnlySGCarsAndSGInfoShowsItsPage() {
        // Reaches SG info through the home info screen. Its page is a bundled asset, and its
        // button leads to the SG search.
        App app = App.launch().fix(39.80, -89.645).click("#homeInfoImage").click("#sgInfoImage");
        assertTrue(app.activity() instanceof CarSGInfo);
        assertTrue(app.texts().contains("SG = Satisfaction Guarantee."));
        assertEquals("file:///android_asset/sg_info.html", shadowOf((WebView) app.view("web_view")).getLastLoadedUrl());

        app.click("Back to SG Search").click("#searchButton");
        assertTrue(app.activity() instanceof InventorySearch);
        List<Inventory> cars = app.listed(Inventory.class);
        assertEquals(9, cars.size());
        // Every listed car must pass Utilities.isSGAListings, and back returns to the SG search
        // rather than the info page.
        for (Inventory car : cars) {
            assertTrue(Utilities.isSGAListings(car.getCsg()));
        }
        assertTrue(app.back().activity() instanceof CarSGSearch);
    }
}
