/*
 * Callback that ConfirmDialog.onConfirm invokes; onConfirmed takes no arguments.
 */
package happy.ui.live;

public interface ConfirmCallback {

    void onConfirmed();
}
