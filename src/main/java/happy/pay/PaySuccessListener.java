/*
 * Notified when a verified purchase with a positive amount succeeds.
 */
package happy.pay;

public interface PaySuccessListener {
    void onPaySuccess();
}
