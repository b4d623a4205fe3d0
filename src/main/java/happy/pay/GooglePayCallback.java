/*
 * Receives updated cash and level, and the loaded pay item list.
 */
package happy.pay;

import happy.entity.GooglePayBean;

import java.util.List;

@Deprecated
public interface GooglePayCallback {
    void onUserInfoUpdated(long cash, int vip);
    void onPayItemsLoaded(List<GooglePayBean> payItems);
}
