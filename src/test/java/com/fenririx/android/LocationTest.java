/*
 * Tests the LocationHome screen. One test types a place, picks a radius, and checks that the next
 * car search uses that place instead of the device fix. The other leaves the map screen and
 * returns, then reads the shadow LocationManager to check that the map's overlay is again
 * registered for location updates.
 */
package com.fenririx.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.KeyEvent;

import com.fenririx.android.activities.LocationHome;
import com.google.android.maps.MyLocationOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: a typed place and a radius set on LocationHome are what the next search uses. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void aTypedCityAndARadiusAreUsedByTheNextSearch() {
        // Auto location is switched off before typing, Enter submits the place, and 25 miles is
        // picked from the radius list.
        App app = App.launch().fix(39.80, -89.645).click("100 Main St, Springfield IL 62701")
                .click("#autoLocationToggleButton").type("#whereText", "Austin, TX").key("#whereText", KeyEvent.KEYCODE_ENTER)
                .click("#radiusView").click("25 miles").back();
        assertTrue(app.texts(), app.texts().contains("500 Congress Ave, Austin TX 78701\nWithin 25 miles\n"));

        app.click("#homeCarsButton").click("#searchButton");
        // Results must refer to the typed city, and none may still name the city of the first fix.
        assertTrue(app.texts(), app.texts().contains("Austin TX"));
        assertFalse(app.texts(), app.texts().contains("Springfield IL"));
    }

    @Test
    public void theMapFollowsTheDeviceAgainAfterAnotherScreen() {
        // The calculator screen is opened on top of the map and then left with back.
        App app = App.launch().fix(39.80, -89.645).click("100 Main St, Springfield IL 62701").menu("Calculator").back();

        assertTrue(app.activity() instanceof LocationHome);
        boolean following = false;
        // Robolectric's shadow lists every listener registered for updates; the map's location
        // overlay must be one of them.
        for (LocationListener listener : shadowOf((LocationManager) app.activity().getSystemService(Context.LOCATION_SERVICE))
                .getRequestLocationUpdateListeners()) {
            following |= listener instanceof MyLocationOverlay;
        }
        assertTrue(following);
    }
}
