/*
 * Callbacks for a room refresh, per-user updates and incoming LiveInfoBean data.
 */
package happy.ui.live;

import happy.entity.LiveInfoBean;

public interface LiveInfoListener {


    void onRefresh();

    void onUserUpdate(int userID, int type);

    void onLiveInfo(LiveInfoBean liveinfo);


}
