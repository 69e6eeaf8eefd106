/*
 * String list whose contains matches elements ignoring case; other lookups such as indexOf still
 * use exact equals.
 */
package com.lordenor.jcw.activity.util;

import java.util.ArrayList;

public final class CaseInsensitiveList extends ArrayList<String> {
    @Override
    public final boolean contains(final Object that) {

        for (String element : this)
            if (((String) that).equalsIgnoreCase(element))
                return true;
        return false;
    }
}
