/*
 * Binds a voice seat into the item_voice_live_head layout. It first sets the mute icon, then loads
 * the occupant's photo with the shared image options, or shows a default head drawable when the
 * seat is empty.
 */
package happy.ui.voice.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.VoiceSeatInfo;

public class LiveHeadProvider extends BaseItemProvider<VoiceSeatInfo, UserHeadViewHolder> {

    @Override
    public int viewType() {
        // An adapter uses this provider only for items whose getViewType returns 0.
        return 0;
    }

    @Override
    public void convert(UserHeadViewHolder helper, VoiceSeatInfo data, int position) {
        if (data == null) return;
        // The mute state is refreshed even for an empty seat, so a recycled row loses any earlier
        // icon and background.
        helper.refreshMuteState(data);
        //显示头像
        if (data.userInfo != null) {//有人坐上
            ImageLoader.getInstance().displayImage(data.userInfo.getM_sUserPhoto(), (ImageView) helper.getView(R.id.voice_seat_head), AppStatus.imageOptions);
        } else {
            helper.setImageResource(R.id.voice_seat_head, com.welnetro.solo.R.drawable.defaulthead);
        }
    }

    @Override
    public int layout() {
        return R.layout.item_voice_live_head;
    }
}
