package jalderex.temdad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jalderex.temdad.helper.CalenderHelper;
import jalderex.temdad.helper.DateConverter;

import org.junit.Test;

/**
 * The Persian calendar rules of the plan's date dialog: DateConverter both ways at known dates
 * (year starts, leap days of both calendars, century rules) and CalenderHelper's month lengths.
 */
public class DateConverterTest {

    private static void both(int jy, int jm, int jd, int gy, int gm, int gd) {
        String at = jy + "/" + jm + "/" + jd + " = " + gy + "-" + gm + "-" + gd;
        // Checked in both directions, so an error in either conversion fails the test.
        assertArrayEquals(at, new int[]{jy, jm, jd}, DateConverter.gregorianToJalali(gy, gm, gd));
        assertArrayEquals(at, new int[]{gy, gm, gd}, DateConverter.jalaliToGregorian(jy, jm, jd));
    }

    @Test
    public void knownDatesBothWays() {
        both(1403, 1, 1, 2024, 3, 20);   // Nowruz 1403
        both(1404, 1, 1, 2025, 3, 21);   // Nowruz 1404
        both(1403, 12, 30, 2025, 3, 20); // 1403 is a leap year: Esfand has 30 days
        both(1402, 12, 29, 2024, 3, 19); // 1402 is not
        both(1402, 12, 10, 2024, 2, 29); // Gregorian leap day
        both(1402, 10, 11, 2024, 1, 1);
        both(1399, 1, 1, 2020, 3, 20);
        both(1395, 12, 30, 2017, 3, 20);
        both(1404, 2, 1, 2025, 4, 21);   // after the 31-day Farvardin
        both(1404, 7, 1, 2025, 9, 23);   // first 30-day month
        both(1378, 10, 11, 2000, 1, 1);  // 2000: a leap century year
        both(1278, 12, 10, 1900, 3, 1);  // 1900: not a leap year
    }

    @Test
    public void monthLengthsOfTheDayWheel() {
        CalenderHelper c = new CalenderHelper();
        // Index 0 is the first month: six months of 31 days, five of 30, and 29 for the last. That
        // is the common-year length, so leap years are not covered here.
        int[] expected = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
        for (int m = 0; m < 12; m++)
            assertEquals("month index " + m, expected[m], c.getCountOfDayInMonth(m));
    }
}
