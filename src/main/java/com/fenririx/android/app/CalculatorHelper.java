/*
 * Runs a car loan calculator on views already in an Activity's layout, in one of two modes kept in
 * mCalcMode: payment mode turns a price into a monthly payment, affordability mode turns a monthly
 * payment into a car price. Every text change in any of the seven input fields, and every change
 * of the mode radio button, runs calculateHelper, which checks that the fields for the current
 * mode are filled, converts them to numbers and writes a currency result and a label. The
 * constructor finds and wires all views at once, so the activity's content view must be set before
 * it is created.
 */
package com.fenririx.android.app;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.service.util.StringUtils;

import java.text.DecimalFormat;

public class CalculatorHelper {
	public static final int PAYMENT = 0;
	public static final int AFFORDABILITY = 1;
	/**
	 * Defaults are percent and months as typed into the fields; calculateHelper divides the
	 * percentages by 100, so "8" becomes 0.08.
	 */
	private static final String DEFAULT_SALES_TAX = "8";
	private static final String DEFAULT_INTEREST_RATE = "8";
	private static final String DEFAULT_LOAN_TERM = "60";

	/**
	 * Starts in payment mode, so the constructor shows the price row; only calModeChanged changes
	 * it.
	 */
	private int mCalcMode = PAYMENT;
	private Activity mActivity;
	
	private View mCalcPrincipleRow;
	private View mCalcMonthlyPaymentRow;
	
	private EditText mCalcPrincipleValue;
	private EditText mCalcMonthlyPaymentValue;
	private EditText mCalcDownPaymentValue;
	private EditText mCalcTradeInValueValue;
	private EditText mCalcSalesTaxValue;
	private EditText mCalcInterestRateValue;
	private EditText mCalcLoanTermValue;
	private TextView mCalcResultTextResult;
	private TextView mCalcResultTextLabel;

	private RadioGroup mCalcRadioGroup;
	private Button mNavCalcResetBtn;
	public CalculatorHelper(Activity activity) {
		mActivity = activity;
		initUI();
		setVisibility();
	}

	private void initUI() {
		// initialize UI from Layout xml;
		mCalcPrincipleRow = mActivity.findViewById(R.id.calcPrincipleRow);
		mCalcMonthlyPaymentRow = mActivity.findViewById(R.id.calcMonthlyPaymentRow);

		// top radio buttons group
		mCalcRadioGroup = (RadioGroup) mActivity
				.findViewById(R.id.calcRadioGroup);
		// calModeChanged is a field initializer, so it already exists when the constructor body
		// calls initUI and registers it here.
		mCalcRadioGroup.setOnCheckedChangeListener(calModeChanged);
		
		// Top navigation reset button
		mNavCalcResetBtn = (Button) mActivity.findViewById(R.id.navCalcResetBtn);
		// The reset button is optional in the layout; when present, a click clears every field and
		// fills the three defaults again.
		if (mNavCalcResetBtn != null) {
			mNavCalcResetBtn.setVisibility(View.VISIBLE);
			mNavCalcResetBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    resetEditFields("");
                    
                }
            });
		}

		// all edit value fields.
		mCalcPrincipleValue = (EditText) mActivity.findViewById(R.id.calcPrincipleValue);
		mCalcMonthlyPaymentValue = (EditText) mActivity.findViewById(R.id.calcMonthlyPaymentValue);
		mCalcDownPaymentValue = (EditText) mActivity.findViewById(R.id.calcDownPaymentValue);
		mCalcTradeInValueValue = (EditText) mActivity
				.findViewById(R.id.calcTradeInValueValue);
		mCalcSalesTaxValue = (EditText) mActivity.findViewById(R.id.calcSalesTaxValue);
		mCalcInterestRateValue = (EditText) mActivity
				.findViewById(R.id.calcInterestRateValue);
		mCalcLoanTermValue = (EditText) mActivity.findViewById(R.id.calcLoanTermValue);
		mCalcResultTextResult = (TextView) mActivity.findViewById(R.id.calcResultTextResult);
		mCalcResultTextLabel = (TextView) mActivity.findViewById(R.id.calcResultTextLabel);

		// calculator field value change listener.
		TextWatcher fieldValidatorWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				calculateHelper();
			}
		};

		mCalcPrincipleValue.addTextChangedListener(fieldValidatorWatcher);
		mCalcMonthlyPaymentValue.addTextChangedListener(fieldValidatorWatcher);
		mCalcDownPaymentValue.addTextChangedListener(fieldValidatorWatcher);
		mCalcTradeInValueValue.addTextChangedListener(fieldValidatorWatcher);
		mCalcSalesTaxValue.addTextChangedListener(fieldValidatorWatcher);
		mCalcInterestRateValue.addTextChangedListener(fieldValidatorWatcher);
		mCalcLoanTermValue.addTextChangedListener(fieldValidatorWatcher);
	}

	RadioGroup.OnCheckedChangeListener calModeChanged = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// An unknown id leaves the mode as it was but still refreshes visibility and the
			// result.
			if (checkedId == R.id.paymentRadioBtn) {
				mCalcMode = PAYMENT;
			} else if (checkedId == R.id.affordabilityRadioBtn) {
				mCalcMode = AFFORDABILITY;
			}
			setVisibility();
			calculateHelper();
		}
	};

	private void setVisibility() {
		if (mCalcMode == PAYMENT) {
			mCalcPrincipleRow.setVisibility(View.VISIBLE);
			mCalcMonthlyPaymentRow.setVisibility(View.GONE);
		} else if (mCalcMode == AFFORDABILITY) {
			mCalcPrincipleRow.setVisibility(View.GONE);
			mCalcMonthlyPaymentRow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each setText fires the watcher, so a reset recalculates several times; a null price counts
	 * as empty, and since down payment and trade-in are cleared the result ends up blank.
	 */
	public void resetEditFields(String	carPrice) {
    	mCalcPrincipleValue.setText(carPrice != null ? carPrice : "");
    	mCalcMonthlyPaymentValue.setText("");
    	mCalcDownPaymentValue.setText("");
    	mCalcTradeInValueValue.setText("");
    	mCalcSalesTaxValue.setText(DEFAULT_SALES_TAX);
    	mCalcInterestRateValue.setText(DEFAULT_INTEREST_RATE);
    	mCalcLoanTermValue.setText(DEFAULT_LOAN_TERM);
    }

	/**
	 * Checks only that text is present: down payment and trade-in must be typed even when zero,
	 * and the input row hidden for the current mode is ignored.
	 */
	private boolean allEditTextFieldIsValid() {
		if ((mCalcMode == PAYMENT && TextUtils.isEmpty(mCalcPrincipleValue
				.getText()))
				|| (mCalcMode == AFFORDABILITY && TextUtils.isEmpty(mCalcMonthlyPaymentValue
						.getText())) ||
						TextUtils.isEmpty(mCalcDownPaymentValue.getText()) ||
						TextUtils.isEmpty(mCalcTradeInValueValue.getText()) ||
						TextUtils.isEmpty(mCalcSalesTaxValue.getText()) ||
						TextUtils.isEmpty(mCalcInterestRateValue.getText()) ||
						TextUtils.isEmpty(mCalcLoanTermValue.getText())) {
			return false;
		} else {
			return true;
		}
	}

	private void calculateHelper() {
		if (allEditTextFieldIsValid() == false) {

			mCalcResultTextResult.setText("");
			mCalcResultTextLabel.setText("");
		} else {
			double principle, monthlyPayment, downPayment, tradeInValue, salesTaxRate, interestRate, loanTerm;
			// Text that passes the emptiness check but is not numeric is read as 0 here rather
			// than blanking the result.
			principle = editTextToDouble(mCalcPrincipleValue);
			monthlyPayment = editTextToDouble(mCalcMonthlyPaymentValue);
			downPayment = editTextToDouble(mCalcDownPaymentValue);
			tradeInValue = editTextToDouble(mCalcTradeInValueValue);
			salesTaxRate = editTextToDouble(mCalcSalesTaxValue) / 100.0;
			interestRate = editTextToDouble(mCalcInterestRateValue) / 100.0;
			loanTerm = editTextToDouble(mCalcLoanTermValue);

			String result = calculate(mCalcMode, principle, monthlyPayment,
					downPayment, tradeInValue, salesTaxRate, interestRate,
					loanTerm);

			updateResult(mCalcMode, result);
		}
	}

	private String calculate(int calcMode, double principle,
			double monthlyPayment, double downPayment, double tradeInValue,
			double salesTaxRate, double interestRate, double loanTerm) {
		// A mode that matches neither case yields an empty string.
		String result = "";
		double resultNum;
		switch (calcMode) {
		case PAYMENT:
			// Financed = price·(1+tax) − down − trade-in, then payment = financed·r / (1 −
			// (1+r)^−n). For example, 20000 at 8% tax with 2000 down gives 19600 financed; at 8%
			// for 60 months (r ≈ 0.006667) that is about 397.42 a month. At 0% the financed amount
			// is simply spread over the months.
			double monthlyRate = interestRate / 12;
			double financedAmount = principle + (principle * salesTaxRate) - downPayment
					- tradeInValue;
			resultNum = monthlyRate == 0 ? financedAmount / loanTerm
					: financedAmount * monthlyRate / (1 - Math.pow((1 / (1 + monthlyRate)), loanTerm));
			result = String.valueOf(roundTwoDecimal(resultNum));
			break;

		case AFFORDABILITY:
			// This is the inverse: the present value of the monthly payment plus down payment and
			// trade-in, with tax then taken out. For example, 397.42 a month at 8% for 60 months
			// with 2000 down gives about 21600, or 20000 before tax. At 0% the payments simply add up.
			monthlyRate = interestRate / 12;
			double totalAmount = (monthlyRate == 0 ? monthlyPayment * loanTerm
					: (1 - Math.pow((1 / (1 + monthlyRate)), loanTerm)) * monthlyPayment / monthlyRate)
					+ downPayment + tradeInValue;
			resultNum = totalAmount / (1 + salesTaxRate);
			result = String.valueOf(roundTwoDecimal(resultNum));
			break;
		}

		return result;
	}

	/**
	 * Returns 0 for a missing field, empty text or text StringUtils.isNumeric rejects, so callers
	 * always get a number.
	 */
	private double editTextToDouble(EditText field) {
		double result = 0;
		if (field != null && field.getText() != null
				&& !StringUtils.isEmpty(field.getText().toString())
				&& StringUtils.isNumeric(field.getText().toString()))
			result = Double.parseDouble(field.getText().toString());

		return result;
	}

	private double roundTwoDecimal(double payment) {
		try {
			// Rounds by formatting and parsing back: 397.4187 becomes "397.42" and then 397.42,
			// and 397.40 comes back as 397.4; if the formatted text cannot be parsed, the
			// unrounded value is returned.
			DecimalFormat twoDForm = new DecimalFormat("#.##");
			payment = Double.valueOf(twoDForm.format(payment));
		} catch (Exception E) {

		}
		return payment;
	}

	private void updateResult(int calcMode, String result) {

		// The rounded number arrives as text and is passed to StringUtils.formatCurrency; the
		// label set below follows the mode.
		mCalcResultTextResult.setText(StringUtils.formatCurrency(result));
		

		switch (calcMode) {
		case PAYMENT:

			mCalcResultTextLabel.setText(" monthly");
			break;

		case AFFORDABILITY:
			mCalcResultTextLabel.setText(" worth of car");
			break;
		}
	}

}
