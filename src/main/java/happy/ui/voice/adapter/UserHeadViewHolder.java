/*
 * View holder for voice seat heads. It shows or hides the mute icon and the seat background from
 * the occupant's state. Each view lookup is null-checked, so layouts without these views are
 * skipped.
 */
package happy.ui.voice.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.UserInfo;
import happy.entity.VoiceSeatInfo;
import happy.util.ImageUtilsKt;

public class UserHeadViewHolder extends BaseViewHolder {

    public UserHeadViewHolder(View view) {
        super(view);
    }

    /**
     * There are three outcomes. For a muted occupant the icon is shown and the background hidden.
     * For an unmuted occupant the icon is hidden and the background is left as it is. For an empty
     * seat both are hidden.
     */
    public void refreshMuteState(VoiceSeatInfo item) {
        ImageView imageView = getView(R.id.voice_seat_sp);
        UserInfo userInfo = item.userInfo;
        if (userInfo != null) {
            if (imageView != null) {
                if (userInfo.isMuteVoice()) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.muti_item_voice_close);
                    hideSeatBackground();//隐藏背景
                } else {
                    // GONE, unlike the INVISIBLE used by setVisible in UserHeadProvider, removes
                    // the icon's space.
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            hideSeatBackground();//隐藏背景
        }
    }

    public void hideSeatBackground() {
        ImageView imageView = getView(R.id.voice_seat_sp_bg);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            // The animated WebP is stopped as well as hidden, so it does not keep running out of
            // sight.
            ImageUtilsKt.stopWebp(imageView);
        }
    }
}
