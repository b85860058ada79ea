/*
 * Static text helpers for validation and display. isEmpty, isNumber and isNumeric act as guards
 * that the formatters check before parsing. formatNumber, removeDecimal and oneDecimalFormat
 * return their input unchanged when the guard fails or parsing throws.
 */
package com.fenririx.service.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringUtils
{

    public static String stripNonAlphaNumeric(String s)
    {
        // "A-1 b" becomes "A1b"; letters outside ASCII are removed too, and a null argument
        // throws.
        return s.replaceAll("[^a-zA-Z0-9]", "");
    }

    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0 || s.trim().length() == 0;
    }

    public static String trim(String str)
    {
        return str == null ? null : str.trim();
    }

    public static boolean isNumber(String string)
    {
        // Accepts only unsigned ASCII digit strings: "25" passes, while "-1", "2.5" and " 25"
        // fail.
        return !isEmpty(string) ? string.matches("^\\d+$") : false;
    }

    public static boolean isNumeric(String string)
    {
        // Allows an optional sign and a fraction with digits on both sides: "-3.5" passes, while
        // ".5" and "3." fail.
        return !isEmpty(string) ? string.matches("^[-+]?\\d+(\\.\\d+)?$") : false;
    }

    public static boolean isEmailAddress(String email)
    {
        String patten = "^([a-z0-9A-Z]+[-_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return !isEmpty(email) && email.toLowerCase().matches(patten);
    }

    public static boolean compareString(String string1, String string2)
    {
        // A null first argument gives false even when the second argument is also null.
        if (string1 == null)
        {
            return false;
        }
        return string1.equals(string2);
    }

    public static String extractString(InputStream in)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                // Every line, the last one included, ends with "\n", so "a\r\nb" comes back as
                // "a\nb\n".
                sb.append(line + "\n");
            }
        }
        catch (IOException e)
        {
            // On a read error the text gathered so far is returned, and the finally block closes
            // the stream in every case.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String formatPhone(String phoneIn)
    {
        // Only exactly ten digits are reformatted: "5551234567" becomes "(555) 123-4567", and
        // anything else, null included, is returned as given.
        if (!isEmpty(phoneIn) && phoneIn.length() == 10 && isNumber(phoneIn))
        {
            StringBuffer phoneOut = new StringBuffer();
            phoneOut.append("(");
            phoneOut.append(phoneIn.substring(0, 3));
            phoneOut.append(") ");
            phoneOut.append(phoneIn.substring(3, 6));
            phoneOut.append("-");
            phoneOut.append(phoneIn.substring(6, 10));
            return phoneOut.toString();
        }
        return phoneIn;
    }

    public static String firstLetterUpper(String input)
    {
        StringBuffer result = new StringBuffer();

        // Splitting on single whitespace characters keeps empty tokens between repeated spaces;
        // these are skipped but still get a separator, so "a  b" becomes "A  B". Trailing
        // whitespace is dropped, and a null input throws.
        String[] words = input.split("\\s");
        int i = 0;
        for (String s : words)
        {
            i++;
            if (!isEmpty(s))
            {
                result.append(s.substring(0, 1).toUpperCase() + s.substring(1));
            }
            if (i < words.length)
            {
                result.append(" ");
            }
        }
        return result.toString();
    }

    public static String formatCurrency(String amount)
    {
        // A missing amount gives an empty text, which callers leave out.
        if (amount == null)
        {
            return "";
        }
        String formatedAmount = amount;
        try
        {
            if (!isEmpty(amount) && isNumeric(amount))
            {
                // Groups by three and rounds to two decimals half-even with the default locale's
                // symbols, so "1234.567" gives "$1,234.57".
                NumberFormat nf = new DecimalFormat("#,###,###.##");
                formatedAmount = nf.format(Double.parseDouble(amount));
            }
        }
        catch (Exception e)
        {
        }
        // Any amount that formats to "0", such as "0.00", shows as "$CALL", and non-numeric text
        // like "abc" gives "$abc".
        return "$" + (formatedAmount.equals("0") ? "CALL" : formatedAmount);
    }

    public static String formatNumber(String input)
    {
        String formatedInput = input;
        try
        {
            if(!isEmpty(input) && isNumeric(input))
            {
                // Rounds to a whole number with grouping: "1234567.6" gives "1,234,568".
                NumberFormat nf = new DecimalFormat("#,###,###");
                formatedInput = nf.format(Double.parseDouble(input));
            }
        }
        catch(Exception e)
        {
        }
        return formatedInput;
    }
    
    public static String removeDecimal(String input)
    {
        String formatedInput = input;
        try
        {
            if(!isEmpty(input) && isNumeric(input))
            {
                // Uses no grouping and rounds half-even: "12.5" gives "12" and "13.5" gives "14".
                NumberFormat nf = new DecimalFormat("##");
                formatedInput = nf.format(Double.parseDouble(input));
            }
        }
        catch(Exception e)
        {
        }
        return formatedInput;
    }
    
    public static String oneDecimalFormat(String input)
    {
        String formatedInput = input;
        try
        {
            if(!isEmpty(input) && isNumeric(input))
            {
                // Keeps at most one decimal and drops a trailing zero: "3.14" gives "3.1" and
                // "3.04" gives "3".
                NumberFormat nf = new DecimalFormat("#,###,###.#");
                formatedInput = nf.format(Double.parseDouble(input));
            }
        }
        catch(Exception e)
        {
        }
        return formatedInput;
    }
}
