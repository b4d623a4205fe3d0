/*
 * Supplies the views a multi-seat video fragment needs for each seat: a new TextureView to play a
 * seat's stream, and the container for a local push preview. Both are found through the seat's
 * position in the list, and each returns null when no holder exists there.
 */
package happy.ui.voice;

import android.view.View;
import android.view.ViewGroup;

import com.zalveren.crystal.R;

import happy.entity.VoiceSeatInfo;
import happy.ui.voice.adapter.holder.MutilpeVideoHolder;
import happy.ui.voice.base.MultipleVideoSeatFragment;

/**
 * 播放器
 */
public class VideoSeatPlayer extends MultipleVideoSeatFragment {
    /**
     * Holder from the latest pushParentView lookup; it is overwritten even when that lookup finds
     * nothing.
     */
    private MutilpeVideoHolder currentHolder;

    @Override
    protected View playView(VoiceSeatInfo seatInfo) {
        MutilpeVideoHolder holder = getVideoHolder(seatInfo.postion);
        if (holder != null) {
            // The cover is shown before the new, still empty player view replaces the old one in
            // the holder.
            holder.setCoverVisible(true);
            return holder.createPlayerView(requireContext());
        }
        return null;
    }

    @Override
    protected ViewGroup pushParentView(VoiceSeatInfo seatInfo) {
        // findViewHolderForLayoutPosition returns null for a seat that is not laid out, and that
        // null is both stored and returned.
        MutilpeVideoHolder holder = (MutilpeVideoHolder) mBind.userVideoList.findViewHolderForLayoutPosition(seatInfo.postion);
        currentHolder = holder;
        if (holder != null) {
            return holder.getView(R.id.item_mutilpe_push);
        }
        return null;
    }
}
