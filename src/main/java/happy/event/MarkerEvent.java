/*
 * Has no fields or methods, so instances differ only by their class.
 */
package happy.event;

public class MarkerEvent {
}
