/*
 * Grid adapter for video seats. Each cell gets its shape from the seat mode and is then handed to
 * MutilpeVideoHolder.bindSeat. Changing the mode rebinds every cell so the new shape takes effect.
 */
package happy.ui.voice.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.entity.VoiceSeatInfo;
import happy.ui.voice.adapter.holder.MutilpeVideoHolder;

import java.util.List;

public class MutilpeVideoSeatAapater extends BaseQuickAdapter<VoiceSeatInfo, MutilpeVideoHolder> {
    /**
     * Seat count that picks the cell shape; 6 gives tall cells and any other value gives square
     * ones.
     */
    private int seatMode;

    public MutilpeVideoSeatAapater(List<VoiceSeatInfo> data, int seatMode) {
        super(R.layout.item_mutilpe_video_seat, data);
        this.seatMode = seatMode;
        // Item ids are the positions themselves (see getItemId), so an id follows a seat slot and
        // not its occupant.
        setHasStableIds(true);
    }

    public void setSeatMode(int seatMode) {
        this.seatMode = seatMode;
        // A full rebind is needed because the cell ratio is set only in convert.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull MutilpeVideoHolder helper, VoiceSeatInfo item) {
        //调整item比率
        View view = helper.getView(R.id.item_mutilpe_bg);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Example: in 6-seat mode a cell 240 px wide is 240 × 11 / 8 = 330 px tall; in any other
        // mode it is 240 px tall.
        if (seatMode == 6) {
            lp.dimensionRatio = "8:11";
        } else {
            lp.dimensionRatio = "1:1";
        }
        view.setLayoutParams(lp);
        helper.bindSeat(item);
    }

    public int getSeatMode() {
        return seatMode;
    }

    @Override
    public void onBindViewHolder(@NonNull MutilpeVideoHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
