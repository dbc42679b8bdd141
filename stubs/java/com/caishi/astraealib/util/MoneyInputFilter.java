// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/** Lets an EditText hold only an amount: digits with at most one point and two decimals. */
public class MoneyInputFilter implements InputFilter {

    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null keeps the edit, "" drops it.
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
