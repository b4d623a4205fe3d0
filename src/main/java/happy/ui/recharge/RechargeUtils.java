/*
 * Declares an empty final class with no members.
 */
package happy.ui.recharge;

public final class RechargeUtils {
}
