/*
 * Binds one voice seat into the item_voice_user_head layout, in one of three states. A locked seat
 * shows the lock art, an empty seat shows the empty-seat art, and an occupied seat shows its
 * number, name, consume value and photo. The constructor flag picks which empty-seat art is used.
 */
package happy.ui.voice.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zalveren.crystal.R;

import happy.entity.VoiceSeatInfo;

public class UserHeadProvider extends BaseItemProvider<VoiceSeatInfo, UserHeadViewHolder> {
    /**
     * When true, empty seats use voice_room_seat_no instead of voice_seat_no_person.
     */
    private boolean roomSeatMode;

    public UserHeadProvider(boolean roomSeatMode) {
        this.roomSeatMode = roomSeatMode;
    }

    @Override
    public int viewType() {
        // Matches the value VoiceSeatAapater.getViewType returns for every seat.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_voice_user_head;
    }

    @Override
    public void convert(UserHeadViewHolder helper, VoiceSeatInfo data, int position) {
        if (data == null) {
            return;
        }
        // This runs first. The next line shows voice_seat_sp only for a muted occupant, as
        // refreshMuteState chose. setVisible uses INVISIBLE, so the space is kept.
        helper.refreshMuteState(data);
        helper.setVisible(R.id.voice_seat_sp, data.hasUser() && data.userInfo.isMuteVoice());
        // The manager badge is hidden in every state.
        helper.setVisible(R.id.voice_seat_manager, false);
        // The lock check comes first, so a locked seat shows the lock art even if userInfo is set.
        if (data.isLock || data.userInfo == null) {//锁定或空位状态
            helper.setVisible(R.id.item_consume_root, false);
            if (data.isLock) {
                helper.setImageResource(R.id.voice_seat_head, R.drawable.voice_seat_lock);
            } else {
                if (roomSeatMode) {
                    helper.setImageResource(R.id.voice_seat_head, R.drawable.voice_room_seat_no);
                } else {
                    helper.setImageResource(R.id.voice_seat_head, R.drawable.voice_seat_no_person);
                }
            }
            // The number and name are cleared because recycled rows still hold the previous
            // occupant's text.
            helper.setVisible(R.id.voice_seat_number, false);
            helper.setText(R.id.voice_seat_name, "");
        } else {
            //正常状态
            helper.setVisible(R.id.item_consume_root, !data.isStartUI);
            helper.setVisible(R.id.voice_seat_number, true);
            // Numbers are 1-based, so the item at position 0 reads "1".
            helper.setText(R.id.voice_seat_number, "" + (position + 1));
            helper.setText(R.id.voice_seat_name, "" + data.userInfo.GetName());
            helper.setText(R.id.item_mutilpe_video_consume, "" + data.userInfo.getCunsume());
            // Glide loads into the same ImageView that the locked and empty branches set directly,
            // which replaces those drawables.
            Glide.with(mContext)
                    .load(data.userInfo.getM_sUserPhoto())
                    .into((ImageView) helper.getView(R.id.voice_seat_head));
        }
    }
}
