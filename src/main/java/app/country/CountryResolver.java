/*
 * Keeps one lazily created resolver per process, which passes calling-code lookups to the shared
 * PhoneNumberUtil.
 */
package app.country;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Maps a phone calling code to its ISO 3166 region code, using libphonenumber's metadata.
 */
public class CountryResolver {
    private static CountryResolver instance;
    private final PhoneNumberUtil phoneNumberUtil;

    private CountryResolver() {
        phoneNumberUtil = PhoneNumberUtil.getInstance();
    }

    /**
     * The context argument is not used, and synchronized makes concurrent first calls still create
     * only one instance.
     */
    public static synchronized CountryResolver getInstance(Context context) {
        if (instance == null) {
            instance = new CountryResolver();
        }
        return instance;
    }

    /**
     * 91 gives "IN" and 1 gives "US". A code no region uses gives "ZZ".
     */
    public String getRegionCode(int countryCallingCode) {
        return phoneNumberUtil.getRegionCodeForCountryCode(countryCallingCode);
    }
}
