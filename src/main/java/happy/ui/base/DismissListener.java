/*
 * Callback interface with a single argument-free onDismiss notification.
 */
package happy.ui.base;

public interface DismissListener {

	void onDismiss();
}
