package wheel;

/**
 * Told of the date and time confirmed in the time picker (month 1-based, hour 0-23).
 */
public interface OnDateTimeSelectedListener {

    void onDateSelected(int year, int month, int day);

    void onDateTimeSelected(int year, int month, int day, int hour, int minute, int second);
}
