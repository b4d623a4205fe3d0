/*
 * Payload-free callback that reports an outcome through onSuccess or onFailure.
 */
package happy.util;

public interface ResultCallback {
	public void onSuccess();
	public void onFailure();
}
