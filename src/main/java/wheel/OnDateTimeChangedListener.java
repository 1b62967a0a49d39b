package wheel;

/**
 * Told of each date and time the time picker's wheels are scrolled to (month 1-based, hour 0-23).
 */
public interface OnDateTimeChangedListener {

    void onDateChanged(int year, int month, int day);

    void onDateTimeChanged(int year, int month, int day, int hour, int minute, int second);
}
