/*
 * Formats and parses dates with SimpleDateFormat patterns in the default locale. Any failure
 * becomes an empty string or null instead of an exception. The two formatting methods read the
 * "show full date" preference, which defaults to true. When it is off, they strip the year out of
 * the pattern before formatting.
 */
package com.velvatra.entities.date;

import com.velvatra.entities.storage.PreferencesHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_FORMAT_1 = "yyyy.MM.dd HH:mm";
    public static final String DATE_FORMAT_2 = "yyyy.MM.dd";
    public static final String DATE_FORMAT_3 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_4 = "yyyy/MM/dd";
    public static final String DATE_FORMAT_5 = "MM/dd/yyyy HH:mm:ss";
    public static final String DATE_FORMAT_6 = "MMM dd";
    public static final String DATE_FORMAT_7 = "dd MMM yyyy";
    public static final String DATE_FORMAT_8 = "dd/MM/yyyy";
    public static final String DATE_FORMAT_9 = "dd/MM/yyyy HH:mm:ss";
    public static final String TIME_FORMAT_1 = "hh:mm a";
    public static final String TIME_FORMAT_2 = "HH:mm";


    /**
     * Lengths of a day, an hour and a minute, in milliseconds.
     */
    private static final long ONE_DAY = 86400000L;
    private static final int ONE_HOUR = 3600000;
    private static final int ONE_MINUTE = 60000;

    public static String getStampByDate(Date date, String formateStr) {
        try {
        // Examples: "dd/MM/yyyy HH:mm:ss" loses "/yyyy" and becomes "dd/MM HH:mm:ss". "yyyy.MM.dd"
        // loses "yyyy." and becomes "MM.dd". "dd MMM yyyy" matches none of the separator forms, so
        // only the bare year is removed, which leaves "dd MMM " with a trailing space.
        if (!PreferencesHelper.getBoolean("show full date", true)) {
            // strip the year together with its separator, then any bare year left
            formateStr = formateStr
                    .replace("/yyyy", "")
                    .replace("yyyy/", "")
                    .replace("-yyyy", "")
                    .replace("yyyy-", "")
                    .replace("yyyy.", "")
                    .replace(".yyyy", "")
                    .replace("yyyy", "");
        }
            SimpleDateFormat formater = new SimpleDateFormat(formateStr, Locale.getDefault());
            return formater.format(date);
        } catch (Exception e) {
            return "";
        }
    }
    public static String longToDateString(long timeStamp, String formateStr) {
        try {
        if (!PreferencesHelper.getBoolean("show full date", true)) {
            // strip the year together with its separator, then any bare year left
            formateStr = formateStr
                    .replace("/yyyy", "")
                    .replace("yyyy/", "")
                    .replace("-yyyy", "")
                    .replace("yyyy-", "")
                    .replace("yyyy.", "")
                    .replace(".yyyy", "")
                    .replace("yyyy", "");
        }
            SimpleDateFormat dateFormat = new SimpleDateFormat(formateStr, Locale.getDefault());
            // Format(Object) accepts the boxed long as milliseconds since the epoch.
            return dateFormat.format(timeStamp);
        } catch (Exception e) {
            return "";
        }
    }
    public static String getCurrentDate() {
        try {
            // Always uses the full "yyyy-MM-dd HH:mm:ss" pattern and ignores the year preference.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_3, Locale.getDefault());
            Date date = new Date();
            return dateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Returns null when the pattern is invalid, the text cannot be parsed from its start, or
     * either argument is null. DateFormat.parse may ignore text after a valid date.
     */
    public static Date convertStringToDate(String dateStr, String formatStr) {
        try {
            DateFormat dateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());
            return dateFormat.parse(dateStr);
        } catch (Exception e) {

        }
        return null;
    }
}
