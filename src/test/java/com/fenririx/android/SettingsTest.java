/*
 * Opens each row of the settings screen. It checks the intents that mail and rate send outside the
 * app, and that the sound toggle reaches a game. It also checks the toast shown when no store app
 * can take the rate intent, and walks the share screen through sign-in, sharing and sign-out.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenririx.android.activities.LocationHome;
import com.fenririx.android.activities.SettingsHome;
import com.fenririx.android.facebook.FacebookShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 18 and 19: the settings rows, the sound setting in a game, and the Facebook share screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsOpenLocationMailAndStoreAndTheSoundSettingReachesAGame() {
        App app = App.launch().fix(39.80, -89.645).menu("Settings");
        assertTrue(app.click("#locationView").activity() instanceof LocationHome);

        // Mail and rate both leave the app, so their intents are recorded in that order for the
        // two checks below.
        app.back().click("#emailView").click("#rateAppView").click("#soundToggleButton");
        // The mail intent is wrapped in a chooser, and the mail itself is the extra under
        // EXTRA_INTENT.
        Intent mail = app.outsideIntents().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@vehicles.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=com.fenririx.android", app.outsideIntents().get(1).getDataString());

        app.menu("Games").click("#gameBingoBtn");
        // The sound turned off above shows in the game as an unchecked toggle.
        assertTrue(app.texts(), app.texts().contains("[ ] Sound off"));
    }

    @Test
    public void rateAppWithoutAStoreOnTheDeviceSaysSoAndStays() {
        App app = App.launch().fix(39.80, -89.645).menu("Settings");
        // checkActivities(true) makes starting an intent that no activity resolves throw, as on a
        // device with no store app.
        shadowOf(app.activity().getApplication()).checkActivities(true);

        app.click("#rateAppView");
        // The failure is shown as a toast, and the screen stays on settings.
        assertEquals("ECL Operation failed", app.lastToast());
        assertTrue(app.activity() instanceof SettingsHome);
    }

    @Test
    public void facebookShareSignsInSharesAndShowsTheServiceAnswer() {
        App app = App.launch().fix(39.80, -89.645).menu("Settings").click("#facebookShareView");
        assertTrue(app.activity() instanceof FacebookShare);
        assertTrue(app.texts().contains(app.activity().getString(R.string.facebook_share_msg)));
        // Sharing stays disabled until the user has signed in.
        assertFalse(app.view("shareButton").isEnabled());

        app.click("Log in to Facebook").click("#shareButton");
        // The loading text carries the service's answer, which begins with the post identifier.
        assertTrue(app.texts(), ((TextView) app.view("loadingText")).getText().toString().startsWith("Shared (post local-"));

        app.click("Log out");
        assertFalse(app.view("shareButton").isEnabled());
    }
}
