package listener;

/**
 * Receives the date picked in the birthday picker (month 1..12).
 */
public interface SelectionListener {
    void onDateSelected(int year, int month, int day);
}
