package com.sonyericsson.fifa.utils;

import java.util.Calendar;

/**
 * English month and day names, as found in feed dates: full names ("December", "Monday") or
 * their first three letters ("Dec", "Mon"), in any case. A trailing comma, as in the RSS day
 * "Mon,", is ignored.
 */
public final class DateConstants {

    private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December" };

    /**
     * In Calendar order, starting with Calendar.SUNDAY.
     */
    private static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday" };

    private static final int ABBREVIATION_LENGTH = 3;

    private DateConstants() {
    }

    /**
     * @param month a month name, e.g. "Jun" or "December"
     * @return the Calendar.MONTH value (0 for January), or -1 if the name is unknown
     */
    public static int getMonthOfYear(String month) {
        int index = indexOf(MONTHS, month);
        return index == -1 ? -1 : Calendar.JANUARY + index;
    }

    /**
     * @param day a day name, e.g. "Mon," or "Monday"
     * @return the Calendar.DAY_OF_WEEK value, or -1 if the name is unknown
     */
    public static int getDayOfWeek(String day) {
        int index = indexOf(DAYS, day);
        return index == -1 ? -1 : Calendar.SUNDAY + index;
    }

    private static int indexOf(String[] names, String text) {
        if (text != null) {
            String name = text.trim();
            if (name.endsWith(",")) {
                name = name.substring(0, name.length() - 1);
            }
            for (int i = 0; i < names.length; i++) {
                if (names[i].equalsIgnoreCase(name)
                        || (name.length() == ABBREVIATION_LENGTH
                                && names[i].substring(0, ABBREVIATION_LENGTH).equalsIgnoreCase(name))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
