/*
 * Starts at Home from one location fix and checks that the resolved address is shown. It then
 * opens each entry point in turn, returning with back each time, and ends on Home itself.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenririx.android.activities.CarHome;
import com.fenririx.android.activities.CarSGSearch;
import com.fenririx.android.activities.CarUsedSearch;
import com.fenririx.android.activities.DealerHome;
import com.fenririx.android.activities.Home;
import com.fenririx.android.activities.LocationHome;
import com.fenririx.android.activities.SettingsHome;
import com.fenririx.android.activities.ValueLookupHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: Home shows the current location and opens each part of the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOpensEachSearchAndSettings() {
        App app = App.launch().fix(39.80, -89.645);
        assertTrue(app.texts().contains("100 Main St, Springfield IL 62701"));

        app.click("#homeCarsButton");
        assertTrue(app.activity() instanceof CarHome);
        // screen() is checked apart from activity(): CarHome shows the used-car search as its
        // inner screen.
        assertTrue(app.screen() instanceof CarUsedSearch);

        assertTrue(app.back().click("#homeDealersButton").activity() instanceof DealerHome);
        assertTrue(app.back().click("#homeValueLookupButton").activity() instanceof ValueLookupHome);
        // The info image, not a button, leads to the deals search.
        assertTrue(app.back().click("#homeInfoImage").activity() instanceof CarSGSearch);
        assertTrue(app.back().menu("Settings").activity() instanceof SettingsHome);
        // The address text itself is clickable and leads to the location settings.
        assertTrue(app.back().click("100 Main St, Springfield IL 62701").activity() instanceof LocationHome);
        // The exact class is compared rather than using instanceof, so only Home itself passes
        // here.
        assertEquals(Home.class, app.back().activity().getClass());
    }
}
