package com.lordenor.jcw.activity.util;

import com.lordenor.jcw.checkout.model.ShippingMethodModel;
import com.lordenor.jcw.logging.AppLog;

import java.util.Comparator;

public final class ShippingMethodComparator implements Comparator<Object> {

    /**
     * Removes every comma, so "1,234.50" becomes "1234.50". An empty string is returned unchanged,
     * and null throws NullPointerException.
     */
    public static String stripCommas(String original) {
        if (original.length() > 0) {
            do{ 
                int ndx = original.indexOf(",");
                if (ndx != -1) // if comma found at index
                    original = original.substring(0, ndx).concat(original.substring(ndx + 1, original.length()));
            }while(original.indexOf(",")!=-1);
        }
        return original;
    }

    @Override
    public final int compare(final Object arg0, final Object arg1) {
        // assumes comma is used as thousand separator
        // assumes that string does not start with $
        ShippingMethodModel model1 = (ShippingMethodModel) arg0;
        ShippingMethodModel model2 = (ShippingMethodModel) arg1;
        AppLog.trace("ShippingMethodComparator", ":" + model1.toString());

        String st1 = model1.getTotalShipping();
        String st2 = model2.getTotalShipping();

        // String of digits
        st1 = stripCommas(st1);
        st2 = stripCommas(st2);

        // Both totals must parse once commas are gone. An empty string or a currency sign throws
        // NumberFormatException. The order is ascending, lowest shipping first.
        double d1 = Double.parseDouble(st1);
        double d2 = Double.parseDouble(st2);

        // return 1 if st1's value > st2's value,
        // return 0 if st1's value == st2's value,
        // return -1 if st1's value < st2's value
        if (d1 > d2) {
            return 1;
        } else if (d1 < d2) {
            return -1;
        } 

        return 0;

    }
}
