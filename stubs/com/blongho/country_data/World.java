// Stand-in for the country-data library's World (com.blongho.country_data, not served here). Names
// and currencies come from java.util.Locale and java.util.Currency; every flag is the same
// framework placeholder drawable.
package com.blongho.country_data;

import android.content.Context;

import java.util.Locale;

public final class World {
    private static final int FLAG_PLACEHOLDER = android.R.drawable.ic_dialog_map;

    private World() {
    }

    // Nothing to load: the data comes from the JDK.
    public static void init(Context context) {
    }

    /** The country of an ISO 3166 alpha-2 code. */
    public static Country getCountryFrom(String code) {
        return new Country(code == null ? "" : code.trim().toUpperCase(Locale.ROOT));
    }

    /** A drawable resource id; one placeholder for every country. */
    public static int getFlagOf(String code) {
        return FLAG_PLACEHOLDER;
    }
}
