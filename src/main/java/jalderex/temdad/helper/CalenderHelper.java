/*
 * Helpers for Shamsi months, which take a month number and return a day count or a localized name.
 */
package jalderex.temdad.helper;

import android.content.Context;

import jalderex.temdad.R;

public class CalenderHelper {

    /**
     * The month is zero-based. For example, month 6 becomes 7 after the increment and gives 30;
     * months 0 to 5 give 31 and month 11 gives 29.
     */
    public int getCountOfDayInMonth(int month) {
        int dayInCurrentMonth;

        month++;

        if (month < 7) {
            dayInCurrentMonth = 31;

        } else if (month < 12) {
            dayInCurrentMonth = 30;
        } else {
            dayInCurrentMonth = 29;
        }
        return dayInCurrentMonth;
    }


    /**
     * The month here is one-based, and 0 wraps to 12 so that it selects the last entry of the
     * shamsi_month array.
     */
    public String getMonthName(Context context, int month) {
        if (month == 0) {
            month = 12;
        }
        return context.getResources().getStringArray(R.array.shamsi_month)[month - 1];
    }

}
