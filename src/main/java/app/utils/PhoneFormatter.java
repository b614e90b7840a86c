/*
 * Turns a phone number into the name of its country.
 */
package app.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneFormatter {
    /** The name of the country of an international number ("+digits"), or "" when it has none. */
    public String format(String number) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            // A null default region means only numbers starting with "+" parse; others throw and
            // give "". For example "+33600004200" gives region FR, shown as "France" in the
            // default locale.
            String region = util.getRegionCodeForNumber(util.parse(number, null));
            return region == null ? "" : new Locale("", region).getDisplayCountry();
        } catch (NumberParseException e) {
            return "";
        }
    }
}
