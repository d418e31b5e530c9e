/*
 * Converts dates between the Gregorian and Jalali calendars, with arrays of three ints in year,
 * month, day order. Each direction counts days from a shared epoch, where Gregorian 1600-03-20 is
 * Jalali 979-01-01. Leap days are accounted for through fixed block lengths: 33-year Jalali
 * cycles, and Gregorian 400-year, 100-year and 4-year blocks.
 */
package jalderex.temdad.helper;

public class DateConverter {
    private static final int[] gDaysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private static final int[] jDaysInMonth = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

    public static int[] gregorianToJalali(int gYear, int gMonth, int gDay) {
        gYear -= 1600;
        gMonth -= 1;
        gDay -= 1;

        // Counts the days in the whole years since 1600, adding one for each leap year before
        // gYear. Because 1600 is divisible by 400, the offset year follows the same leap rules.
        int gDayNo = 365 * gYear + (gYear + 3) / 4 - (gYear + 99) / 100 + (gYear + 399) / 400;

        for (int i = 0; i < gMonth; ++i)
            gDayNo += gDaysInMonth[i];

        if (gMonth > 1 && ((gYear % 4 == 0 && gYear % 100 != 0) || (gYear % 400 == 0)))
            gDayNo++;

        gDayNo += gDay;
        // The 79 days take the count from 1600-01-01 to 1600-03-20. For example, 1600-03-20 gives
        // 59+1+19-79=0, which ends as Jalali 979/1/1.
        gDayNo -= 79;

        int jNP = gDayNo / 12053; //12053 = 365*33 + 32/4
        gDayNo %= 12053;

        int jYear = 979 + 33 * jNP + 4 * (gDayNo / 1461); //1461 = 365*4 + 4/4

        gDayNo %= 1461;

        // Within a 4-year block the first year has 366 days and the rest have 365. For example,
        // 366 becomes year+1 and day 0.
        if (gDayNo >= 366) {
            jYear += ((gDayNo - 1) / 365);
            gDayNo = (gDayNo - 1) % 365;
        }

        int i;
        // The loop stops at 11, so whatever days remain fall into month 12.
        for (i = 0; i < 11 && gDayNo >= jDaysInMonth[i]; ++i)
            gDayNo -= jDaysInMonth[i];
        int jMonth = i + 1;
        int jDay = gDayNo + 1;

        return new int[]{jYear, jMonth, jDay};
    }

    public static int[] jalaliToGregorian(int jYear, int jMonth, int jDay) {
        jYear -= 979;
        jMonth -= 1;
        jDay -= 1;

        int jDayNo = 365 * jYear + (jYear / 33) * 8 + (jYear % 33 + 3) / 4;
        for (int i = 0; i < jMonth; ++i)
            jDayNo += jDaysInMonth[i];

        jDayNo += jDay;

        // Adding 79 reverses the shift in gregorianToJalali. For example, 979/1/1 gives 79, and
        // after subtracting 31 and 29 (1600 is a leap year) it returns 1600-03-20.
        int gDayNo = jDayNo + 79;

        int gYear = 1600 + 400 * (gDayNo / 146097); //146097 = 365*400 + 400/4 - 400/100 + 400/400
        gDayNo = gDayNo % 146097;

        boolean leap = true;
        // Only the first century of a 400-year block has 36525 days. The decrement and increment
        // line up the later centuries, whose first year is not a leap year, so leap becomes false
        // when the day falls in that year.
        if (gDayNo >= 36525) { //36525 = 365*100 + 100/4
            gDayNo--;
            gYear += 100 * (gDayNo / 36524); //36524 = 365*100 + 100/4 - 100/100
            gDayNo = gDayNo % 36524;

            if (gDayNo >= 365)
                gDayNo++;
            else
                leap = false;
        }

        gYear += 4 * (gDayNo / 1461);   //1461 = 365*4 + 4/4
        gDayNo %= 1461;

        // A day past the first 366 lies in one of the three non-leap years of the 4-year block.
        if (gDayNo >= 366) {
            leap = false;

            gDayNo--;
            gYear += gDayNo / 365;
            gDayNo = gDayNo % 365;
        }

        int i = 0;
        // February gets its extra day only when leap is still true.
        for (; gDayNo >= gDaysInMonth[i] + (i == 1 && leap ? 1 : 0); i++)
            gDayNo -= gDaysInMonth[i] + (i == 1 && leap ? 1 : 0);
        int gMonth = i + 1;
        int gDay = gDayNo + 1;

        return new int[]{gYear, gMonth, gDay};
    }
}
