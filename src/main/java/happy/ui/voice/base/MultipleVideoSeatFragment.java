/*
 * Lays out the video seats as a grid in a RecyclerView and keeps each seat tile in step with room
 * state. The seat count sets both the column count and the spacing: 4 seats give 2 columns with a
 * 13dp gap, and any other count gives 3 columns with a 9dp gap. updateLayoutManager applies both,
 * and it runs at init, on a seat-mode change, and whenever refreshSeatInfo finds that the
 * adapter's mode differs from roomInfo.mikenum. Single-seat updates (lock, camera, mic, sound
 * level, stream result) find the bound holder by layout position and skip any seat that has no
 * bound holder.
 */
package happy.ui.voice.base;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;
import com.zalveren.crystal.databinding.MultiUserVideoBinding;

import happy.entity.VoiceSeatInfo;
import happy.ui.voice.VoiceViewModel;
import happy.ui.voice.adapter.MutilpeVideoSeatAapater;
import happy.ui.voice.adapter.holder.MutilpeVideoHolder;
import happy.util.EmptyUtil;
import happy.util.PixValue;
import happy.view.SpacesItemDecoration;

import java.util.List;

public abstract class MultipleVideoSeatFragment extends VoiceZegoBaseFragment<MultiUserVideoBinding> {
    protected MutilpeVideoSeatAapater seatAdapter;
    private GridLayoutManager layoutManager;

    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mutilpe_video;
    }

    /**
     * Maps a seat count to grid columns: 4 seats give 2 columns (a 2x2 grid), and any other count
     * gives 3, so 9 seats give 3 rows of 3.
     */
    public int getSpanCount(int seatCount) {
        if (seatCount == 4) {
            return 2;
        }
        return 3;
    }

    @Override
    public void changeSeatMode(List<VoiceSeatInfo> list) {
        super.changeSeatMode(list);
        // A null or empty list leaves the grid and the adapter mode as they are; otherwise both
        // follow the list size.
        if (EmptyUtil.isNotEmptyCollection(list)) {
            updateLayoutManager(list.size());
            seatAdapter.setSeatMode(list.size());
        }
    }


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void refreshSeatInfo() {
        // Comparing with the adapter's mode rebuilds the grid only when the mic count has changed,
        // but every seat is always rebound.
        int readySeatCount = VoiceViewModel.roomInfo.mikenum;
        if (seatAdapter.getSeatMode() != readySeatCount) {
            updateLayoutManager(readySeatCount);
            seatAdapter.setSeatMode(readySeatCount);
        }
        seatAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshSeatInfo(int position) {
        seatAdapter.notifyItemChanged(position);
    }

    /**
     * Layout position is used as the seat position; the result is null when that seat has no bound
     * holder, so every caller checks for null.
     */
    protected MutilpeVideoHolder getVideoHolder(int seatPos) {
        RecyclerView.ViewHolder holder = mBind.userVideoList.findViewHolderForLayoutPosition(seatPos);
        if (!(holder instanceof MutilpeVideoHolder)) {
            return null;
        }
        return (MutilpeVideoHolder) holder;
    }

    @Override
    public void changeSeatLock(VoiceSeatInfo seatInfo) {
        MutilpeVideoHolder videoHolder = getVideoHolder(seatInfo.postion);
        if (videoHolder != null) {
            videoHolder.updateEmptyIcon(seatInfo.isLock);
        }
    }

    @Override
    protected void switchCameraView(VoiceSeatInfo seatInfo) {
        MutilpeVideoHolder videoHolder = getVideoHolder(seatInfo.postion);
        if (videoHolder != null) {
            videoHolder.updateCameraState(seatInfo);
        }
    }

    @Override
    protected void switchMuteView(VoiceSeatInfo seatInfo) {
        MutilpeVideoHolder videoHolder = getVideoHolder(seatInfo.postion);
        if (videoHolder != null) {
            videoHolder.updateMicIcon(seatInfo);
        }
    }

    private void updateItemDecoration(int readySeatCount) {
        // The old decoration is removed first so that spacing does not pile up each time the seat
        // mode changes.
        if (itemDecoration != null) {
            mBind.userVideoList.removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }
        // The dp value is converted to pixels; the 4-seat layout gets the wider gap.
        int span = PixValue.dip.valueOf(9);
        if (readySeatCount == 4) {
            span = PixValue.dip.valueOf(13);
        }
        itemDecoration = new SpacesItemDecoration(span);
        mBind.userVideoList.addItemDecoration(itemDecoration);
    }

    private void updateLayoutManager(int readySeatCount) {
        if (layoutManager == null) {
            // The first call sizes the grid from roomInfo.mikenum instead of the argument, and
            // initview passes that same value; later calls use the argument.
            layoutManager = new GridLayoutManager(requireContext(), getSpanCount(VoiceViewModel.roomInfo.mikenum));
            mBind.userVideoList.setLayoutManager(layoutManager);
        } else {
            layoutManager.setSpanCount(getSpanCount(readySeatCount));
        }
        updateItemDecoration(readySeatCount);
    }

    @Override
    public void initview(@NonNull View view) {
        RecyclerView.ItemAnimator itemAnimator = mBind.userVideoList.getItemAnimator();
        int delay = 120;
        itemAnimator.setAddDuration(delay);
        itemAnimator.setChangeDuration(delay);
        itemAnimator.setMoveDuration(delay);
        itemAnimator.setRemoveDuration(delay);
        // With no item animator, notifyItemChanged redraws a tile in place instead of crossfading
        // it.
        mBind.userVideoList.setItemAnimator(null);
        // The adapter gets the view model's seat list and starts in the mode given by the room's
        // current mic count.
        seatAdapter = new MutilpeVideoSeatAapater(voiceModel.getSeatList(), VoiceViewModel.roomInfo.mikenum);
        seatAdapter.setOnItemClickListener(this);
        updateLayoutManager(VoiceViewModel.roomInfo.mikenum);
        mBind.userVideoList.setAdapter(seatAdapter);
    }

    @Override
    public void soundLevelUpdateUI(VoiceSeatInfo seatInfo, float soundLevel) {
        // Each sound-level report re-reads the mic state from seatInfo into the tile's mic icon.
        MutilpeVideoHolder videoHolder = getVideoHolder(seatInfo.postion);
        if (videoHolder != null) {
            videoHolder.updateMicIcon(seatInfo);
        }

    }

    @Override
    public void playStreamErrorUI(VoiceSeatInfo seatInfo) {
        // When playback fails, the tile's cover is hidden.
        MutilpeVideoHolder videoHolder = getVideoHolder(seatInfo.postion);
        if (videoHolder != null) {
            videoHolder.setCoverVisible(false);
        }
    }

    @Override
    public void playStreamSuccessUI(VoiceSeatInfo seatInfo) {
        MutilpeVideoHolder videoHolder = getVideoHolder(seatInfo.postion);
        if (videoHolder != null) {
            // An empty seat keeps its cover; on an occupied seat the cover shows while the user's
            // camera is off and hides while it is on.
            if (seatInfo.hasUser()) {
                videoHolder.setCoverVisible(!seatInfo.userInfo.isOpenCamera());
            }
        }
    }
}
