/*
 * View holder for one video seat. bindSeat picks the empty or occupied layout. For an occupant it
 * shows the push container on the local user's own seat and the player frame on other seats. The
 * camera state controls the cover image that sits over the video.
 */
package happy.ui.voice.adapter.holder;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.UserInformation;
import happy.entity.VoiceSeatInfo;
import happy.util.GlideHelper;
import happy.util.ImageUtilsKt;

public class MutilpeVideoHolder extends BaseViewHolder {

    public MutilpeVideoHolder(View view) {
        super(view);
    }

    /**
     * The camera icon is selected while the camera is open, and the cover hides the video only
     * while the camera is closed. An empty seat is left untouched.
     */
    public void updateCameraState(VoiceSeatInfo data) {
        if (data.userInfo != null) {
            ImageView camera = getView(R.id.item_mutilpe_video_camera);
            if (camera != null) {
                camera.setSelected(data.userInfo.isOpenCamera());
            }
            setCoverVisible(!data.userInfo.isOpenCamera());
        }
    }

    /**
     * 更新空位状态
     */
    public void updateEmptyIcon(boolean isLock) {
        ImageView imageView = getView(R.id.item_multiple_empty);
        if (imageView != null) {
            if (isLock) {
                // A locked seat shows the lock icon; an open seat shows the add icon.
                imageView.setImageResource(R.drawable.multiple_video_seat_lock);
            } else {
                imageView.setImageResource(R.drawable.mutilpe_video_add);
            }
        }
    }

    /**
     * 更新麦克风状态
     */
    public void updateMicIcon(VoiceSeatInfo data) {
        if (data.userInfo != null) {
            ImageView voice = getView(R.id.item_mutilpe_video_voice);
            if (voice != null) {
                if (data.userInfo.isMuteVoice()) {
                    // The animation is stopped before the static closed-mic image is set; an open
                    // mic plays the animated WebP.
                    ImageUtilsKt.stopWebp(voice);
                    voice.setImageResource(R.drawable.muti_item_microphone_close);
                } else {
                    ImageUtilsKt.showWebpResource(voice, R.drawable.mutil_microphone_open);
                }
            }
        }
    }

    public TextureView createPlayerView(Context context) {
        TextureView textureView = new TextureView(context);
        FrameLayout playerFrame = getView(R.id.item_mutilpe_player);
        // Old views are removed first, so the frame holds only the newest TextureView; -1 is
        // MATCH_PARENT in both directions.
        playerFrame.removeAllViews();
        playerFrame.addView(textureView, new FrameLayout.LayoutParams(-1, -1));
        return textureView;
    }

    public void bindSeat(VoiceSeatInfo data) {
        // In this library setGone(id, true) makes a view visible and false makes it GONE.
        if (data.hasUser()) {
            setGone(R.id.item_multiple_empty, false);
            setGone(R.id.item_multiple_user, true);
            setText(R.id.item_mutilpe_video_name, data.getNickName());
            ImageView imageView = getView(R.id.item_mutilpe_conver);
            GlideHelper.with(itemView).load(data.getHeadImg()).into(imageView);
            updateMicIcon(data);
            // On the local user's own seat the push container is shown and the player is hidden;
            // on other seats it is the other way round.
            if (data.getUserIdx() == UserInformation.getInstance().getUserId()) {
                setGone(R.id.item_mutilpe_push, true);
                setGone(R.id.item_mutilpe_player, false);
                updateCameraState(data);
            } else {
                setGone(R.id.item_mutilpe_push, false);
                setGone(R.id.item_mutilpe_player, true);
                // Until a remote seat is played, the cover stays up whatever the camera state is.
                // The camera icon still tracks whether the camera is open.
                if (data.isPlayed ) {
                    updateCameraState(data);
                } else {
                    ImageView camera = getView(R.id.item_mutilpe_video_camera);
                    if (camera != null) {
                        camera.setSelected(data.userInfo.isOpenCamera());
                    }
                    setCoverVisible(true);
                }

            }
        } else {
            setGone(R.id.item_multiple_empty, true);
            setGone(R.id.item_multiple_user, false);
            // The empty layout reflects only the lock flag.
            updateEmptyIcon(data.isLock);
        }
    }

    public void setCoverVisible(boolean isShow) {
        ImageView cover = getView(R.id.item_mutilpe_conver);
        if (cover != null) {
            if (isShow) {
                cover.setVisibility(View.VISIBLE);
            } else {
                cover.setVisibility(View.GONE);
            }
        }
    }
}
