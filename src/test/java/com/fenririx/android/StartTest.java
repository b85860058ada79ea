/*
 * Covers the splash screen's three paths to Home. A location fix is turned into an address that is
 * stored and leaves auto location on. A timeout with no fix shows a toast and turns auto location
 * off. A saved address from an earlier launch opens Home with no wait.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenririx.android.activities.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the splash screen finds the user's address from one location fix, then opens Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aFixIsTurnedIntoTheCurrentAddressBeforeHomeOpens() {
        App app = App.launch();
        // Before any fix arrives, the splash screen stays open.
        assertTrue(app.activity() instanceof AppStartActivity);

        app.fix(39.80, -89.645);

        assertTrue(app.activity() instanceof Home);
        assertEquals("100 Main St, Springfield IL 62701", ECLPreference.CURRENT_LOCATION.toString());
        assertTrue(ECLPreference.isAutoLocationOn());
    }

    @Test
    public void withoutAFixAutoLocationIsTurnedOffAndHomeOpens() {
        App app = App.launch();

        // Waits the listener's full timeout with no fix delivered.
        app.await(com.fenririx.android.location.SPLocationListener.FIX_TIMEOUT);

        assertTrue(app.activity() instanceof Home);
        assertEquals(app.activity().getString(R.string.auto_location_fail_msg), app.lastToast());
        assertFalse(ECLPreference.isAutoLocationOn());
    }

    @Test
    public void aSavedAddressOpensHomeAtOnce() {
        // The first launch stores the address; the second needs no fix to reach Home.
        App.launch().fix(39.80, -89.645);

        App app = App.launch();

        assertTrue(app.activity() instanceof Home);
    }
}
