package countdown;

/**
 * Told when a CountdownTimer runs out.
 */
public interface CountdownCallback {
    void stopCountdown(boolean isSuccess);
}
