/*
 * Implements LiveInfoListener with empty callbacks, for use where a listener is required but
 * nothing should happen.
 */
package happy.ui.live;

import happy.entity.LiveInfoBean;

public class EmptyLiveListener implements LiveInfoListener {
    @Override
    public void onRefresh() {

    }

    @Override
    public void onUserUpdate(int userId, int type) {

    }

    @Override
    public void onLiveInfo(LiveInfoBean bean) {

    }
}
