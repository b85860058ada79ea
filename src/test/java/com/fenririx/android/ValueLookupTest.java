/*
 * Walks the value lookup screen from year to trim and mileage. It checks the summary's price
 * estimates, that the typed mileage is kept after going back, and the searches the summary opens.
 * It also checks the warning shown for each missing filter, what changing the year clears, and the
 * server's message for a year with no values.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenririx.android.activities.InventorySearch;
import com.fenririx.android.activities.ValueLookupSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a car's value by year, make, model, trim and mileage, and shopping for it. */
@RunWith(RobolectricTestRunner.class)
public class ValueLookupTest {

    private static App valueLookup() {
        return App.launch().fix(39.80, -89.645).click("#homeValueLookupButton");
    }

    /**
     * Presses search with a filter missing, checks the dialog's message, then dismisses it with Ok
     * so the next step reaches the screen below.
     */
    private static void assertWarns(App app, String message) {
        app.click("#searchButton");
        assertTrue(app.texts(), app.texts().contains("Warning\n" + message + "\n"));
        app.click("Ok");
    }

    @Test
    public void aLookupShowsTheTrimsEstimatesForItsMileageAndShopsForIt() {
        App app = valueLookup().click("Select Year").click("2021").click("Select Make").click("Ford")
                .click("Select Model").click("Focus").click("Select Trim").click("SE Sedan 4D")
                .type("#valueMilageText", "36000").click("#searchButton");

        assertTrue(app.activity() instanceof ValueLookupSummary);
        // MSRP, retail and trade-in estimates for the chosen trim at 36,000 miles, each in four
        // conditions.
        assertTrue(app.texts(), app.texts().contains("2021 Ford Focus SE Sedan 4D\nMSRP\n$19,740\nMileage\n36,000 mi\n"
                + "Retail Value\nExtra Clean\n$11,825\nClean\n$11,150\nAverage\n$10,025\nRough\n$8,700\n"
                + "Trade-In Value\nExtra Clean\n$9,900\nClean\n$9,350\nAverage\n$8,425\nRough\n$7,300\n"));

        app.back();
        // Going back keeps the typed mileage in the field.
        assertEquals("36000", app.<EditText>view("valueMilageText").getText().toString());
        app.type("#valueMilageText", "90000").click("#searchButton");
        // At 90,000 miles, extra clean retail falls from $11,825 to $7,925, so mileage feeds the
        // estimate.
        assertTrue(app.texts(), app.texts().contains("Retail Value\nExtra Clean\n$7,925\nClean\n$7,475\n"));

        app.click("Shop Local Inventory");
        assertTrue(app.activity() instanceof InventorySearch);
        String cars = app.texts();
        assertTrue(cars, cars.contains("2021 Ford Focus Titanium\n$12,635\n"));
        // Splitting on year-make-model titles counts cars: one title splits the text into two
        // parts, so 2 - 1 means exactly one car.
        assertEquals(cars, 1, cars.split("\\d{4} \\w+ \\w+").length - 1);

        app.back().click("Shop Super Deals");
        // The super deals search for the same car finds none near the fix's zip code.
        assertTrue(app.texts(), app.texts().contains("No cars found near 62701."));
    }

    @Test
    public void aLookupWithAFilterMissingSaysWhichToChoose() {
        App app = valueLookup();
        assertWarns(app, "Please choose the Year");
        app.click("Select Year").click("2021");
        assertWarns(app, "Please choose the car's make");
        app.click("Select Make").click("Ford");
        assertWarns(app, "Please choose the car's model");
        app.click("Select Model").click("Focus");
        assertWarns(app, "Please choose the car's series & body style");

        // After every filter is chosen, the year is changed; make, model and trim are cleared, and
        // search warns about make again.
        app.click("Select Trim").click("SE Sedan 4D").click("2021").click("2022");
        assertTrue(app.texts(), app.texts().contains("2022\n>\nSelect Make\n>\nSelect Model\n>\nSearch\n"));
        assertWarns(app, "Please choose the car's make");
    }

    @Test
    public void aYearWithoutValuesShowsTheServersMessageInThePicker() {
        App app = valueLookup().click("Select Year").click("2010").click("Select Make");

        // The server's message for a year with no values appears as a toast, and the picker lists
        // nothing.
        assertEquals("No values are available for 2010.", app.lastToast());
        assertTrue(app.texts().contains("No results found."));
    }
}
