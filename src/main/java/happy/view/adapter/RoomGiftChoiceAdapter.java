/*
 * Lists room members who can receive a gift, showing each nickname and highlighting the row whose
 * user index equals selectedUserIdx. Tapping a row, when a listener is set, stores that row's user
 * index, passes the choice to the listener and redraws every row so the highlight moves.
 * ChoiceHolder gets its name view from the generated binding class.
 */
package happy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalveren.crystal.R;

import happy.entity.RoomChoice;
import happy.ui.base.BaseRecyclerAdapter;
import happy.ui.base.BaseViewHolder2;

import java.util.List;

public class RoomGiftChoiceAdapter extends BaseRecyclerAdapter<RoomChoice> {
    /**
     * Package-visible, so the owner assigns it directly; while it is null, tapping a row does
     * nothing, not even moving the highlight.
     */
    OnChoiceSelectedListener listener;
    /**
     * Defaults to 0, so a choice whose userIdx is 0 shows highlighted before any tap.
     */
    int selectedUserIdx;

    public RoomGiftChoiceAdapter(Context context, List<RoomChoice> list) {
        super(context, list, R.layout.item_room_choice_gift);
    }

    public interface OnChoiceSelectedListener{
        void onChoiceSelected(RoomChoice choice);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new ChoiceHolder(view);
    }

    class ChoiceHolder extends BaseViewHolder2<RoomChoice> {
        @BindView(R.id.name)
        TextView vName;

        public ChoiceHolder(View itemView) {
            super(itemView);
        }

        private void onItemClicked(RoomChoice choice, View view) {
            if (listener == null) return;
            selectedUserIdx = choice.userIdx;
            listener.onChoiceSelected(choice);
            notifyDataSetChanged();
        }

        @Override
        public void bind(RoomChoice data, int position) {
            if (data == null) return;
            this.data = data;

            vName.setText(data.userNick);
            // Every row that matches is drawn highlighted, so choices that share a user index
            // light up together.
            if (selectedUserIdx == data.userIdx) {
                vName.setTextColor(0xFFFF7959);
                vName.setBackgroundColor(0xFFFFFFFF);
            } else {
                vName.setTextColor(0xFF333333);
                vName.setBackgroundColor(0x00000000);
            }

            // A new click listener capturing this row's data is set on each bind, because holders
            // are reused for other rows.
            itemView.setOnClickListener(view -> onItemClicked(data, view));
        }
    }
}
