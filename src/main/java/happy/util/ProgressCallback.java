/*
 * Callback reporting progress as units computed out of a total.
 */
package happy.util;

/**
 * 带进度接口
 *
 */
public interface ProgressCallback {
    void onProgress(int computed, int total);
}
