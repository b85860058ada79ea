/*
 * Drives the loan calculator through one scenario. Fields are typed and the result and its label
 * are read back after each step, first in payment mode, then in affordability mode, then back in
 * payment mode, and finally after a reset.
 */
package com.fenririx.android;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the loan calculator's payment and affordability modes and its reset. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Joins the result value and its label into one string, so a blank result and a blank label
     * compare as the empty string.
     */
    private static String result(App app) {
        return ((TextView) app.view("calcResultTextResult")).getText() + "" + ((TextView) app.view("calcResultTextLabel")).getText();
    }

    @Test
    public void theMonthlyPaymentAndTheCarItAffordsFollowTheFields() {
        App app = App.launch().fix(39.80, -89.645).menu("Calculator")
                .type("#calcPrincipleValue", "20000").type("#calcDownPaymentValue", "2000").type("#calcTradeInValueValue", "0");
        assertEquals("$397.42 monthly", result(app));

        app.type("#calcInterestRateValue", "6").type("#calcLoanTermValue", "36");
        assertEquals("$596.27 monthly", result(app));

        app.click("Affordability").type("#calcMonthlyPaymentValue", "596.27");
        assertEquals("$20,000 worth of car", result(app));

        app.type("#calcInterestRateValue", "0");
        assertEquals("$21,727.52 worth of car", result(app));
        app.click("Payment").type("#calcPrincipleValue", "20000");
        assertEquals("$544.44 monthly", result(app));

        // Reset blanks the result and puts the interest rate back to 8, even though 0 was typed
        // earlier.
        app.click("#navCalcResetBtn");
        assertEquals("", result(app));
        assertEquals("8", ((TextView) app.view("calcInterestRateValue")).getText().toString());
    }
}
