/*
 * Checks that DateUtils removes the year and its separator from a pattern when the "show full
 * date" preference is false. Each result is compared with SimpleDateFormat output for one fixed
 * instant in the default locale.
 */
package com.velvatra.entities.date;

import static org.junit.Assert.assertEquals;

import com.velvatra.entities.storage.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    private final Date date = new Date(1781690400000L);

    private String format(String pattern) {
        // Uses the default locale so the expected strings follow the machine's locale, as month
        // names do in DATE_FORMAT_7.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    @Test
    public void withoutFullDateTheYearAndItsSeparatorLeaveThePattern() {
        PreferencesHelper.putBoolean("show full date", false);

        assertEquals(format("dd/MM"), DateUtils.getStampByDate(date, DateUtils.DATE_FORMAT_8));
        assertEquals(format("MM.dd HH:mm"), DateUtils.getStampByDate(date, DateUtils.DATE_FORMAT_1));
        assertEquals(format("MM-dd HH:mm:ss"), DateUtils.longToDateString(date.getTime(), DateUtils.DATE_FORMAT_3));
        // The expected result keeps a trailing space, so the comparison must not trim.
        assertEquals(format("dd MMM "), DateUtils.longToDateString(date.getTime(), DateUtils.DATE_FORMAT_7));
    }

    @Test
    public void withFullDateThePatternIsKept() {
        // No preference is written here, so this expects the full pattern when the preference has
        // not been set.
        assertEquals(format(DateUtils.DATE_FORMAT_8), DateUtils.getStampByDate(date, DateUtils.DATE_FORMAT_8));
    }
}
