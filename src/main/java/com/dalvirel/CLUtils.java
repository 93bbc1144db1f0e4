package com.dalvirel;

import android.content.Context;

import com.dalvirel.utils.Connectivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions between the server, the screen and the database (seconds since the epoch).
 */
public class CLUtils {

    /** Date and time with zone as sent to and read from the server, e.g. 2015-03-02T10:00:00+0000. */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /** A plain date from the server, e.g. a birth date: 2015-03-02. */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    /** A date as the user enters and reads it, e.g. 2/3/2015. */
    public static final String READABLE_DATE_FORMAT = "dd/MM/yyyy";

    public static String longToDateTime(Long time) {
        return time == null ? null : new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date(time * 1000));
    }

    /**
     * Reads a date and time with zone. "Z" and offsets written with a colon are accepted, and
     * fractions of a second are dropped. Anything unreadable gives null.
     */
    public static Long dateTimeToLong(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String normalised = dateTime.trim()
                .replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2")
                .replaceFirst("(:\\d\\d)\\.\\d+", "$1");
        return parse(normalised, DATE_TIME_FORMAT, Locale.US);
    }

    public static Long serverDateToLong(String date) {
        return parse(date, SERVER_DATE_FORMAT, Locale.US);
    }

    public static String longToReadableDate(Long time) {
        return time == null ? null : new SimpleDateFormat(READABLE_DATE_FORMAT, Locale.getDefault()).format(new Date(time * 1000));
    }

    public static Long readableDateToLong(String date) {
        return parse(date, READABLE_DATE_FORMAT, Locale.getDefault());
    }

    private static Long parse(String value, String pattern, Locale locale) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setLenient(false);
        try {
            return format.parse(value).getTime() / 1000;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Drops any characters after the last digit, e.g. a separator typed last: "12." gives "12". */
    public static String removeTrailingNonDigit(String text) {
        int end = text.length();
        while (end > 0 && !Character.isDigit(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    public static void showNoConnectionAlertDialog(Context context) {
        Connectivity.showConnectionDialog(context);
    }
}
