package com.sytalor.utils.number;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money amounts of the cashier screen.
 */
public class NumberUtils {

    /** An amount with thousands separators and two decimals, e.g. "1234.5" gives "1,234.50". */
    public static String formatMoney(String amount) {
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(new BigDecimal(amount.trim()));
    }

    /**
     * An amount in a local currency turned into the other currency at rate local units per unit,
     * rounded half up to scale decimals: 410000 at 4100 gives 100.0. A rate of 0 gives Infinity.
     */
    public static double convert(double amount, double rate, int scale) {
        double value = amount / rate;
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
