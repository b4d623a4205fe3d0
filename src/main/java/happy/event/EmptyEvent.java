/*
 * Takes no arguments, so type and subType stay 0 and data stays null.
 */
package happy.event;

public class EmptyEvent extends BaseEvent {
		public EmptyEvent() {

		}
}
