/*
 * Tests the dealer search started from the home screen and what a dealer result opens. It covers
 * the distance-ordered list, rotation while loading, paging on scroll, an empty search at another
 * zip, the details screen's favourite, call, share, inventory and website actions, and its map.
 * One test builds DealerListAdapter directly to check row recycling.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenririx.android.activities.DealerDetails;
import com.fenririx.android.activities.InventorySearch;
import com.fenririx.android.adapters.DealerListAdapter;
import com.fenririx.android.provider.FavoriteHelper;
import com.fenririx.service.model.Address;
import com.fenririx.service.model.Dealer;
import com.google.android.maps.MyLocationOverlay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 13, 14 and 15: dealer search, a dealer's details and its map. */
@RunWith(RobolectricTestRunner.class)
public class DealerTest {

    private static App fordDealersNearSpringfield() {
        return App.launch().fix(39.80, -89.645).click("#homeDealersButton")
                .click("All Makes").click("Ford").click("#searchButton");
    }

    /**
     * Returns the most recent intent sent outside the app; with none sent, get(-1) throws.
     */
    private static Intent last(App app) {
        List<Intent> intents = app.outsideIntents();
        return intents.get(intents.size() - 1);
    }

    @Test
    public void aDealerSearchListsTheMakesDealersByDistance() {
        // The three dealers of the make are listed nearest first, each with street, city and
        // state, and distance.
        String texts = fordDealersNearSpringfield().texts();

        assertTrue(texts, texts.contains("Result: 3 dealers\n"));
        assertTrue(texts, texts.contains("Springfield Ford\n200 Oak Ave\nSpringfield IL\n|\n1.2 mi\n"
                + "Jacksonville Motors\n1800 W Morton Ave\nJacksonville IL\n|\n33.1 mi\n"
                + "Decatur Auto Mall\n3500 N Water St\nDecatur IL\n|\n37 mi\n"));
    }

    @Test
    public void aDealerSearchStillLoadingWhenTheDeviceTurnsShowsItsDealersOnTheTurnedScreen() {
        // slowNetwork keeps the search loading across rotate(), and the new screen must still show
        // the count and the rows.
        App app = App.launch().fix(39.80, -89.645).click("#homeDealersButton").click("All Makes").click("Ford")
                .slowNetwork().click("#searchButton");
        assertTrue(app.texts().contains("Loading"));

        String texts = app.rotate().texts();
        assertTrue(texts, texts.contains("Result: 3 dealers\n") && texts.contains("\nSpringfield Ford\n200 Oak Ave\n"));
    }

    @Test
    public void theNextPageOfDealersLoadsOnScroll() {
        // Tapping the address opens the location screen, where the radius is widened to any
        // distance before going back, so the list can page past its first 9.
        App app = App.launch().fix(39.80, -89.645).click("#homeDealersButton")
                .click("100 Main St, Springfield IL 62701").click("#radiusView").click("Any distance").back()
                .click("#searchButton");
        assertEquals(9, app.listed(Dealer.class).size());

        List<Dealer> all = app.scrollToEnd().listed(Dealer.class);

        // The second page adds 2 dealers, and the count text updates to the full 11.
        assertEquals(11, all.size());
        assertEquals("Rocky Mountain Honda", all.get(10).getName());
        assertTrue(app.texts().contains("Result: 11 dealers\n"));
    }

    @Test
    public void aSearchWithNoDealersShowsTheNoResultsText() {
        // Typing a new zip and pressing enter changes the search area. With no dealers of that
        // make there, the count is zero and the empty text names that zip.
        App app = App.launch().fix(39.80, -89.645).click("#homeDealersButton")
                .click("100 Main St, Springfield IL 62701").type("#whereText", "78701").key("#whereText", KeyEvent.KEYCODE_ENTER).back()
                .click("All Makes").click("Chevrolet").click("#searchButton");

        assertTrue(app.texts().contains("Result: 0 dealers\n"));
        assertTrue(app.texts().contains("No dealers found near 78701."));
    }

    @Test
    public void aDealersDetailsFavouriteCallShareInventoryAndWebsite() {
        App app = fordDealersNearSpringfield().row(0);
        assertTrue(app.activity() instanceof DealerDetails);
        assertTrue(app.texts().contains("Springfield Ford\n200 Oak Ave\nSpringfield IL\n|\n1.2 mi\n"));

        // Starring stores the dealer under id 501; the test treats -1 from dealerExists as not
        // stored.
        app.click("#navFavToggleButton");
        assertNotEquals(-1, FavoriteHelper.INSTANCE.dealerExists("501"));

        // Tapping the phone text starts a dial intent with only the digits.
        app.click("(217) 555-0100");
        assertEquals(Intent.ACTION_DIAL, last(app).getAction());
        assertEquals("tel:2175550100", last(app).getDataString());

        // Share wraps the send intent, whose text starts with the name, the full address and the
        // phone.
        app.click("Share");
        String shared = ((Intent) last(app).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Springfield Ford\n200 Oak Ave, Springfield IL 62704\nPhone: (217) 555-0100\n"));

        // Dealer Inventory followed by a make lists only this dealer's cars of that make, 3 here.
        // Starring that list makes it the only stored search.
        app.click("Dealer Inventory").click("Lincoln");
        assertTrue(app.activity() instanceof InventorySearch);
        String cars = app.texts();
        assertEquals(cars, 3, cars.split("Springfield Ford\n").length - 1);
        assertEquals(cars, 3, cars.split("\\d{4} Lincoln ").length - 1);
        app.click("#navFavToggleButton");
        assertEquals(1, FavoriteHelper.INSTANCE.getSearches().getCount());

        // Back from the inventory list returns to details, where the website button loads the
        // dealer's page in the web view.
        app.back().click("Dealer Website");
        WebView web = app.view("web_view");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/dealers/501.html"));
    }

    @Test
    public void theDealersMapPinsItAndOpensDirections() {
        // After leaving and returning, the map's MyLocationOverlay must still be registered for
        // location updates.
        App app = fordDealersNearSpringfield().row(0).click("Maps & Directions").leave().comeBack();

        assertTrue(app.activity() instanceof MapViewActivity);
        assertTrue(shadowOf((LocationManager) app.activity().getSystemService(Context.LOCATION_SERVICE))
                .getRequestLocationUpdateListeners().stream().anyMatch(listener -> listener instanceof MyLocationOverlay));
        assertTrue(app.texts().contains("Springfield Ford\n200 Oak Ave, Springfield IL 62704\n1.2 mi\n"));

        app.click("#navDirectionsBtn");
        assertEquals(Intent.ACTION_VIEW, last(app).getAction());
        // Directions open a maps URL with the start position and the URL-encoded dealer address.
        assertEquals("http://maps.google.com/maps?saddr=39.7990,-89.6440&daddr=200%20Oak%20Ave%2C%20Springfield%20IL%2062704",
                last(app).getDataString());
    }

    @Test
    public void aRecycledRowDoesNotKeepTheEarlierDealersAddress() {
        Dealer withAddress = new Dealer();
        withAddress.setName("Springfield Ford");
        withAddress.setAddress(new Address());
        withAddress.getAddress().setStreet("200 Oak Ave");
        Dealer withoutAddress = new Dealer();
        withoutAddress.setName("Prairie Toyota");
        DealerListAdapter adapter = new DealerListAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        adapter.setGroup(new ArrayList<>(List.of(withAddress, withoutAddress)));

        // Passing row 0's view as convertView for row 1 reuses it; the dealer without an address
        // must blank the street left from the first.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);

        assertEquals("Prairie Toyota", ((TextView) row.findViewById(R.id.dealerName)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.dealerStreet)).getText().toString());
    }
}
