/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package happy.util;

public interface Callback2 {
	
	void onComplete();
}
