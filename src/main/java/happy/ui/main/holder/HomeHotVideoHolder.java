/*
 * Binds a hot-video card: it starts the animated fire icon and gives the video view its play URL,
 * cover and user ID. pauseVideo and playVideo let the owner pause and resume playback.
 */
package happy.ui.main.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.util.ImageUtilsKt;
import happy.view.CoverVideoView;

import java.util.ArrayList;

public class HomeHotVideoHolder extends BaseHomeHolder {
    private CoverVideoView video;
    private ImageView fireIcon;

    public HomeHotVideoHolder(@NonNull View itemView) {
        super(itemView);
        video = itemView.findViewById(R.id.item_hot_video);
        fireIcon = itemView.findViewById(R.id.item_hot_video_fire);
    }

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> data) {
        // The icon animation is started on every bind, even when the item is null.
        ImageUtilsKt.showWebpResource(fireIcon, R.drawable.hot_bg, -1);
        if (liveInfoBean != null) {
            video.setVideo(liveInfoBean.PlayUrl, liveInfoBean.imgCoverUrl, liveInfoBean.userID);
        }
    }

    public void pauseVideo() {
        if (video != null) {
            video.pausePlayer();
        }
    }

    public void playVideo() {
        if (video != null) {
            video.resumePlayer();
        }
    }
}
