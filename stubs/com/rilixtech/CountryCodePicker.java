// Stand-in for the CountryCodePicker view (com.rilixtech, not served here). It shows and returns the
// calling code of the device locale's country, found with libphonenumber; "" when the locale names
// no country with a calling code.
package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class CountryCodePicker extends TextView {
    private final String selectedCode;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry());
        // Fixed at construction; the real view lets the user pick another country.
        selectedCode = code == 0 ? "" : String.valueOf(code);
        setText(selectedCode.isEmpty() ? "" : "+" + selectedCode);
    }

    /** The selected country's calling code without "+", e.g. "91". */
    public String getSelectedCountryCode() {
        return selectedCode;
    }
}
