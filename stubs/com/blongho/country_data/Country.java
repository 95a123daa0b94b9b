// Stand-in for the country-data library's Country (not served here), handing on to java.util.Locale.
package com.blongho.country_data;

import java.util.Locale;

public class Country {
    private final String alpha2;

    Country(String alpha2) {
        this.alpha2 = alpha2;
    }

    public String getName() {
        return new Locale("", alpha2).getDisplayCountry(Locale.ENGLISH);
    }

    public Currency getCurrency() {
        java.util.Currency currency = null;
        try {
            currency = java.util.Currency.getInstance(new Locale("", alpha2));
        } catch (IllegalArgumentException unknownCountry) {
            // falls to "no currency" below
        }
        // XXX is the ISO 4217 code for "no currency".
        return new Currency(currency != null ? currency : java.util.Currency.getInstance("XXX"), new Locale("en", alpha2));
    }

    @Override
    public String toString() {
        return alpha2 + " " + getName();
    }
}
