/*
 * Callback that hands the implementer a date chosen elsewhere, passed as a String.
 */
package jalderex.temdad.helper;

public interface DateSelect {
    void onDateSelected(String date);
}
