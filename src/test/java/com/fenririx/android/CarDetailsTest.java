/*
 * Exercises the car details screen reached by searching used cars and tapping a result row. It
 * covers the info panel, the photo gallery, paging between cars with the up and down buttons, the
 * favourite toggle, the dealer lead form, the free and paid report summaries with their web page,
 * the trade-in value summary and the dealer map. Every test starts from details(), so each begins
 * at the same fixed position and result list. Actions that leave the app are read back through
 * outsideIntents, whose last entry is the most recent.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ToggleButton;

import com.fenririx.android.activities.CarDetails;
import com.fenririx.android.activities.CarFaxSummaryFree;
import com.fenririx.android.activities.CarFaxSummaryPaid;
import com.fenririx.android.activities.DealerContact;
import com.fenririx.android.activities.ValueLookupSummary;
import com.fenririx.android.app.InventoryList;
import com.fenririx.android.facebook.FacebookShare;
import com.fenririx.service.model.Contact;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.model.Inventory;
import com.github.droidfu.widgets.WebImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 7-11, 15 and 20: a car's details from a result list and everything they open. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {

    /** Searches used cars of the make ("All Makes" for any) near 62701 and taps result row. */
    private static App details(String make, int row) {
        App app = App.launch().fix(39.80, -89.645).click("#homeCarsButton");
        // Any make other than All Makes is chosen by opening the make picker, whose label is All
        // Makes, and then tapping the make.
        if (!make.equals("All Makes")) {
            app.click("All Makes").click(make);
        }
        return app.click("#searchButton").row(row);
    }

    /**
     * Reads the newest entry, so it must only follow a click that sends an intent; on an empty
     * list get(-1) throws.
     */
    private static Intent lastOutside(App app) {
        return app.outsideIntents().get(app.outsideIntents().size() - 1);
    }

    @Test
    public void detailsShowEachCarsOwnDataAndPhotosAndShareOrCallIt() {
        App app = details("All Makes", 0);
        assertTrue(app.activity() instanceof CarDetails);
        // #infoBtn toggles the info panel. The first row's panel must show year and make, trim,
        // price and mileage, and the bracketed phone, each on its own line.
        assertTrue(app.click("#infoBtn").texts().contains("2021 Ford\nEscape S\n$12,180 | 32,600 mi\n[(217) 555-0100]"));
        assertTrue(((String) ((Gallery) app.view("inventoryGallery")).getItemAtPosition(0)).contains("/photos/9005-"));

        // Closes the panel, moves to the second car and reopens the panel, so every text below
        // must belong to that car and none to the first.
        app.click("#infoBtn").click("#downBtn").click("#infoBtn");
        String texts = app.texts();
        assertTrue(texts.contains("2\nof\n9"));
        assertTrue(texts.contains("2021 Chevrolet\nMalibu LS\n$10,615 | 49,000 mi\n[(217) 555-0120]"));
        assertTrue(texts.contains("Vin #:\n1G1V9EHR1MB109024") && !texts.contains("Escape"));
        Gallery gallery = app.view("inventoryGallery");
        assertTrue(((String) gallery.getItemAtPosition(0)).contains("/photos/9024-"));
        // Polls up to 100 times, waiting 20 each time, until the first gallery photo's displayed
        // child is no longer 0, then requires it to be 1.
        for (int i = 0; i < 100 && ((WebImageView) app.view("inventoryGalleryItemPhoto")).getDisplayedChild() == 0; i++) {
            app.await(20);
        }
        assertEquals(1, ((WebImageView) app.view("inventoryGalleryItemPhoto")).getDisplayedChild());

        app.click("#infoPhoneButton");
        assertEquals("tel:2175550120", lastOutside(app).getData().toString());
        app.click("#calcBtn");
        assertEquals("10615", app.<android.widget.EditText>view("calcPrincipleValue").getText().toString());
        // The share button sends a wrapping intent whose EXTRA_INTENT holds the real send intent,
        // so the subject and text are read from that inner intent.
        Intent send = lastOutside(app.click("#shareBtn")).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("2021 Chevrolet Malibu LS at EveryCarListed.com", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Capital City Chevrolet"));

        // The share activity must carry the car's own page path, which uses the same id as the
        // photo path above.
        assertTrue(app.click("#facebookShareButton").activity() instanceof FacebookShare);
        assertTrue(app.texts().contains("/cars/9024.html"));
    }

    @Test
    public void aCarMissingDetailsShowsNothingOfTheCarBeforeAndTheNextShowsAllOfItsOwn() {
        App app = details("All Makes", 0);
        // Blanks the second cached car's year, make, price and dealer before paging to it, so the
        // screen must drop the first car's values rather than keep them.
        Inventory bare = InventoryList.getInstance().getInventories().get(1);
        bare.setYear(null);
        bare.setMakeName(null);
        bare.setPrice(null);
        Dealer dealer = new Dealer();
        dealer.setName("");
        dealer.setContact(new Contact());
        bare.setDealer(dealer);

        // With no price the line shows only the mileage. With no phone the contact button falls
        // back to email, and the map button is disabled.
        String texts = app.click("#downBtn").click("#infoBtn").texts();
        assertTrue(texts, texts.contains("2\nof\n9\n"));
        assertTrue(texts, texts.contains("\nMalibu LS\n49,000 mi\n[Email Dealer]"));
        assertFalse(texts, texts.contains("2021 Ford") || texts.contains("Springfield") || texts.contains("555-0100"));
        assertFalse(app.view("mapBtn").isEnabled());

        // The third car is untouched, so its price, phone and map button return, which shows the
        // blanking did not carry over.
        texts = app.click("#infoBtn").click("#downBtn").click("#infoBtn").texts();
        assertTrue(texts, texts.contains("3\nof\n9\n"));
        assertTrue(texts, texts.contains("\n$"));
        assertTrue(texts, texts.contains("[(217) 555-01"));
        assertTrue(app.view("mapBtn").isEnabled());
    }

    @Test
    public void theStarKeepsTheCarAsAFavourite() {
        // A starred car stays starred after paging away and back, and its neighbour is unstarred.
        // Unstarring then survives the same round trip.
        App app = details("All Makes", 0).click("#navFavToggleButton");
        app.click("#downBtn");
        assertFalse(app.<ToggleButton>view("navFavToggleButton").isChecked());
        app.click("#upBtn");
        assertTrue(app.<ToggleButton>view("navFavToggleButton").isChecked());

        app.click("#navFavToggleButton").click("#downBtn").click("#upBtn");
        assertFalse(app.<ToggleButton>view("navFavToggleButton").isChecked());
    }

    @Test
    public void aLeadIsSentOnlyFromAValidFormAndItsAnswerShowsInTheDetails() {
        App app = details("All Makes", 0).click("#infoBtn").click("#infoEmailButton");
        assertTrue(app.activity() instanceof DealerContact);
        assertTrue(app.texts().contains("Re: 2021 Ford Escape S"));

        // Each invalid field shows a message; back() closes it before the next correction.
        app.click("#submitBtn");
        assertTrue(app.texts().contains("Please provide valid first name"));
        app.back().type("#userName", "Jane Doe").type("#userZipCode", "627").type("#userEmail", "jane.doe@mail.example")
                .click("#submitBtn");
        assertTrue(app.texts().contains("Please provide valid zip code"));
        // A six-digit phone is rejected too, the form stays open and no progress dialog appears,
        // so nothing is sent while any field is invalid.
        app.back().type("#userZipCode", "62701").type("#userPhone", "217555").click("#submitBtn");
        assertTrue(app.texts().contains("Please provide valid phone number"));
        assertTrue(app.activity() instanceof DealerContact);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));

        // Clearing and retyping the phone shows it formatted with the area code in parentheses and
        // a dash.
        app.back().type("#userPhone", "").type("#userPhone", "2175551234");
        assertTrue(app.texts().contains("{(217) 555-1234}"));
        // A valid submit returns to the details screen with a success dialog that names the first
        // name, the dealer and the car.
        app.click("#submitBtn");
        assertTrue(app.activity() instanceof CarDetails);
        assertTrue(app.texts().contains("-- dialog\nSuccess\nThank you, Jane. Springfield Ford will contact you by email"
                + " about the 2021 Ford Escape S."));

        app.back().click("#infoEmailButton");
        // Reopening the form shows every entered value again, so they persist between leads.
        assertTrue(app.texts().contains("{Jane Doe}\n{62701}\n{jane.doe@mail.example}\n{(217) 555-1234}"));
    }

    @Test
    public void carfaxOpensThePaidSummaryAndItsReportOrSaysThereIsNone() {
        // The first car of this make has no report, so a toast appears and the details screen
        // stays. The second car opens the paid summary.
        App app = details("Ford", 0).click("#infoBtn").click("#infoCarfaxLayout");
        assertTrue(app.activity() instanceof CarDetails);
        assertEquals("No Carfax report is available for this VIN.", app.lastToast());

        app.click("#infoBtn").click("#downBtn").click("#infoBtn").click("#infoCarfaxLayout");
        assertTrue(app.activity() instanceof CarFaxSummaryPaid);
        assertTrue(app.texts().contains("1FAGAKG09KA109010\nFord Focus\n5 Records found in our database"));
        app.click("#carFaxPaidButton");
        assertTrue(app.activity() instanceof WebViewActivity);
        assertEquals("http://m.vehicles.example/carfax/1FAGAKG09KA109010.html",
                shadowOf(app.<WebView>view("web_view")).getLastLoadedUrl());
    }

    @Test
    public void whatIsItWorthShowsThisCarsTradeInValue() {
        App app = details("Ford", 1).click("#infoBtn").click("#infoValueLookupLayout");
        assertTrue(app.activity() instanceof ValueLookupSummary);
        String texts = app.texts();
        assertTrue(texts.contains("2019 Ford Focus Titanium Sedan 4D"));
        assertTrue(texts.contains("51,200 mi\nTrade-In Value\nExtra Clean\n$9,275\nClean\n$8,750\nAverage\n$7,875\nRough\n$6,825"));
    }

    @Test
    public void theMapPinsEachCarsDealerAndOpensDirections() {
        // The map shows the second car's dealer with name, address, distance and a directions
        // button. The directions intent carries the start position in saddr and the dealer address
        // in daddr.
        App app = details("All Makes", 0).click("#downBtn").click("#mapBtn");
        assertTrue(app.texts().contains("Capital City Chevrolet\n3100 N Dirksen Pkwy, Springfield IL 62702\n3.6 mi\n[Directions]"));

        Intent directions = lastOutside(app.click("#getDirectionsBtn"));
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("39.7990,-89.6440", directions.getData().getQueryParameter("saddr"));
        assertEquals("3100 N Dirksen Pkwy, Springfield IL 62702", directions.getData().getQueryParameter("daddr"));
    }

    @Test
    public void theReportPageKeepsItsBrowserControlsWorking() {
        // The first car of this make opens the free summary instead of the paid one.
        App app = details("Lincoln", 0).click("#infoBtn").click("#infoCarfaxLayout");
        assertTrue(app.activity() instanceof CarFaxSummaryFree);
        assertTrue(app.texts().contains("5LM5X99N4KH109020\n2019 Lincoln Corsair"));
        app.click("#carFaxFreeButton");
        WebView web = app.view("web_view");
        ShadowWebView page = shadowOf(web);
        String report = "http://m.vehicles.example/carfax/5LM5X99N4KH109020.html";
        assertEquals(report, page.getLastLoadedUrl());

        // Calls the chrome client directly. While loading, stop is visible and reload hidden; at
        // 100 reload shows again.
        page.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, app.view("stopBtn").getVisibility());
        assertEquals(View.INVISIBLE, app.view("reloadBtn").getVisibility());
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, app.view("reloadBtn").getVisibility());

        // A tel link goes out of the app once settle() has run, and the page stays on the report.
        // An http link instead loads in place.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "tel:2175550100");
        assertEquals("tel:2175550100", lastOutside(app.settle()).getDataString());
        assertEquals(report, page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.vehicles.example/cars/9020.html");
        assertEquals("http://m.vehicles.example/cars/9020.html", page.getLastLoadedUrl());
        // History entries are pushed so back and forward have somewhere to go. Each button must
        // reach the web view exactly once.
        page.pushEntryToHistory(report);
        page.pushEntryToHistory("http://m.vehicles.example/cars/9020.html");
        app.click("#backBtn").click("#forwardBtn").click("#reloadBtn");
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(1, page.getGoForwardInvocations());
        assertEquals(1, page.getReloadInvocations());

        // Open in browser sends the report address the screen was opened with, even after another
        // page has loaded.
        assertEquals(report, lastOutside(app.click("#openInBrowserBtn")).getDataString());
    }
}
