/*
 * Single-method callback that reports whether an operation succeeded.
 */
package happy.util;

/**
 * 通用回调接口
 *
 */
public interface BooleanCallback {
    void onResult(boolean isSuccess);
}
