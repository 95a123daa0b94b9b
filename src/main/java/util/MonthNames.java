/*
 * Maps a month number string to a three-letter English name from a fixed table, falling back to
 * the input.
 */
package util;

/**
 * Turns the two-digit month of a date such as "2020-03-15" into a short month name.
 */
public class MonthNames {
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * "01" gives "Jan" and "12" gives "Dec". Anything that is not a month number comes back
     * unchanged.
     */
    public String getMonthName(String month) {
        try {
            // Trimming lets " 3" or "03 " give Mar; a null month throws NullPointerException here,
            // which the catch does not cover.
            int number = Integer.parseInt(month.trim());
            if (number >= 1 && number <= 12) {
                return MONTHS[number - 1];
            }
        } catch (NumberFormatException e) {
            // not a month number
        }
        return month;
    }
}
