// Stand-in for the country-data library's Currency (not served here), handing on to java.util.Currency.
package com.blongho.country_data;

import java.util.Locale;

public class Currency {
    private final java.util.Currency currency;
    private final Locale locale;

    Currency(java.util.Currency currency, Locale locale) {
        this.currency = currency;
        this.locale = locale;
    }

    public String getName() {
        return currency.getDisplayName(Locale.ENGLISH);
    }

    public String getSymbol() {
        return currency.getSymbol(locale);
    }
}
