/*
 * Runs each of the app's search tasks against a local VehicleApiServer and checks fields of the
 * parsed Response. The shared listener stores the response or exception and sets done. await idles
 * the main looper in 5 ms steps so a task's background work and its callback on the main thread
 * both finish. A failure handed to the listener is rethrown from await, which is how the invalid
 * lead shows up as an ECLError.
 */
package com.fenririx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.fenririx.android.task.BaseSearchTask;
import com.fenririx.android.task.CarfaxSearchTask;
import com.fenririx.android.task.DealerContactTask;
import com.fenririx.android.task.DealerSearchTask;
import com.fenririx.android.task.InventorySearchTask;
import com.fenririx.android.task.MakeModelSearchTask;
import com.fenririx.android.task.ReverseGeocodeTask;
import com.fenririx.android.task.SearchTaskListener;
import com.fenririx.android.task.ValueLookupTask;
import com.fenririx.service.error.ECLError;
import com.fenririx.service.model.Carfax;
import com.fenririx.service.model.Dealer;
import com.fenririx.service.model.Inventory;
import com.fenririx.service.model.Make;
import com.fenririx.service.model.PriceEstimate;
import com.fenririx.service.model.Response;
import com.fenririx.service.model.Trim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vehicleapi.VehicleApiServer;

/** Issue 3: each vehicle API call, run through the app's own task, returns what the request asks for. */
@RunWith(RobolectricTestRunner.class)
public class ECLHttpApiTest {

    private Response response;
    private Exception failure;
    private boolean done;
    /**
     * One listener serves every task in a test; nothing resets done, so a second run in the same
     * test must clear it first.
     */
    private final SearchTaskListener listener = (r, e) -> {
        response = r;
        failure = e;
        done = true;
    };

    @Before
    public void startServer() {
        VehicleApiServer.start();
    }

    private Response run(BaseSearchTask<?> task) throws Exception {
        task.setSearchTaskListener(listener);
        task.execute();
        return await();
    }

    private Response await() throws Exception {
        // Up to 2000 rounds of 5 ms, about 10 seconds; if done never turns true, the loop ends and
        // whatever response holds is returned, null if it was never set.
        for (int i = 0; i < 2000 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (failure != null) {
            throw failure;
        }
        return response;
    }

    @Test
    public void location() throws Exception {
        // The task takes one "lat,lon" string, the same fix the screen tests use.
        ReverseGeocodeTask task = new ReverseGeocodeTask("39.80,-89.645");
        task.setSearchTaskListener(listener);
        task.execute();

        assertEquals("100 Main St, Springfield IL 62701", await().getAddress().toString());
    }

    @Test
    public void makes() throws Exception {
        MakeModelCommand command = new MakeModelCommand();
        // A one-letter make name returns two makes.
        command.setMakeName("F");

        Response r = run(new MakeModelSearchTask(command));

        assertEquals(2, r.getMakes().size());
        assertEquals("Fiat", r.getMakes().get(0).getName());
        // The url part of the second make's third model.
        assertEquals("f-150", r.getMakes().get(1).getModel().get(2).getUrlPart());
    }

    @Test
    public void dealers() throws Exception {
        DealerCommand command = new DealerCommand();
        command.setLocation("62701");
        command.setSearchRadius(10);

        Response r = run(new DealerSearchTask(command));

        assertEquals(4, r.getNavigation().getTotalSize());
        Dealer nearest = r.getDealers().get(0);
        assertEquals("Springfield Ford", nearest.getName());
        assertEquals("2175550100", nearest.getContact().getPhone());
        assertEquals("62704", nearest.getAddress().getZip());
    }

    @Test
    public void cars() throws Exception {
        InventoryCommand command = new InventoryCommand();
        command.setMakeUrlPart("ford");
        command.getInventory().setCondition("used");
        command.setLocation("62701");
        command.setSearchRadius(10);

        Response r = run(new InventorySearchTask(command));

        // The total of 12 exceeds the 9 cars returned, so the total counts all matches, not only
        // those in this response.
        assertEquals(12, r.getNavigation().getTotalSize());
        assertEquals(9, r.getCars().size());
        Inventory first = r.getCars().get(0);
        assertEquals(9005, first.getId());
        assertEquals("Ford", first.getMakeName());
        assertTrue(first.getSuperDeal());
    }

    @Test
    public void carfax() throws Exception {
        CarfaxCommand command = new CarfaxCommand();
        command.setVin("1FAGAKG09KA109010");

        Carfax report = run(new CarfaxSearchTask(command)).getCarfax();

        assertEquals(2, report.getCarfaxLevel());
        assertEquals(5, report.getRecords());
        assertEquals("2 accidents reported", report.getAccidentIndicators());
    }

    @Test
    public void valueAndItsMakeThroughAParcel() throws Exception {
        ValueLookupCommand command = new ValueLookupCommand();
        command.setYear("2021");
        command.setMakeName("ford");
        command.setModelName("focus");
        command.setTrimName("se-sedan-4d");
        command.setMileage("36000");

        Make make = run(new ValueLookupTask(command)).getMakes().get(0);
        // The url part is set to null before parceling, to check that a null string survives the
        // round trip.
        make.getModel().get(0).setUrlPart(null);
        Parcel parcel = Parcel.obtain();
        make.writeToParcel(parcel, 0);
        // The position is rewound to 0 so reading starts where writing began.
        parcel.setDataPosition(0);
        make = Make.CREATOR.createFromParcel(parcel);

        assertNull(make.getModel().get(0).getUrlPart());
        Trim trim = make.getModel().get(0).getTrim().get(0);
        assertEquals("SE Sedan 4D", trim.getName());
        assertEquals("19740", trim.getMsrp());
        // Index 1 is the trade-in estimate; its clean and rough values match the trade-in figures
        // on the summary screen.
        PriceEstimate tradein = trim.getPriceEstimates().get(1);
        assertEquals(PriceEstimate.TYPE_TRADEIN, tradein.getType());
        assertEquals("9350", tradein.getClean());
        assertEquals("7300", tradein.getRough());
    }

    @Test
    public void leadAndAnInvalidLead() throws Exception {
        LeadCommand command = new LeadCommand();
        command.setVin("1FAGAKG09KA109010");
        command.setCarId("9010");
        command.setFirstName("Jane");
        command.setLastName("Doe");
        command.setEmail("jane.doe@mail.example");
        command.setPhone("2175551234");
        command.setZip("62701");

        assertEquals("Thank you, Jane. Springfield Ford will contact you by phone about the 2019 Ford Focus Titanium.",
                run(new DealerContactTask(command)).getStatus());

        // A three-digit zip makes the service answer with an error; done is cleared because the
        // first call left it true.
        command.setZip("627");
        done = false;
        try {
            run(new DealerContactTask(command));
            // Reached only when no error was thrown; AssertionError is not an ECLError, so it
            // escapes the catch and fails the test.
            throw new AssertionError("no error");
        } catch (ECLError e) {
            assertEquals("invalid.zip", e.getError().getKey());
            assertEquals("Please provide valid zip code", e.getMessage());
        }
    }
}
