/*
 * Multi-mic room variant of the anchor card: AnchorHolder binds the common views, and bindExtra
 * adds a horizontal row of mic users when the room has any.
 */
package happy.ui.main.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.ListMicUser;
import happy.entity.LiveInfoBean;
import happy.ui.voice.adapter.ListMicUserAdapter;
import happy.util.EmptyUtil;

import java.util.ArrayList;

public class HotMulRoomHolder extends AnchorHolder {
    private RecyclerView micList;

    public HotMulRoomHolder(@NonNull View itemView, int mode) {
        super(itemView, mode);
    }

    @Override
    protected void initViews() {
        // This is called from the super constructor; itemView is already set by then, because the
        // base ViewHolder assigns it first.
        micList = itemView.findViewById(R.id.multiple_mic_ry);
    }

    @Override
    public void bindExtra(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas) {
        if (EmptyUtil.isNotEmptyCollection(liveInfoBean.AudioExt)) {
            BaseQuickAdapter<ListMicUser, BaseViewHolder> micListAdapter = new ListMicUserAdapter();
            micListAdapter.setNewData(liveInfoBean.AudioExt);
            // A new horizontal, non-reversed layout manager and a new adapter are set on each
            // bind, replacing those of any earlier item.
            micList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            micList.setAdapter(micListAdapter);
            micList.setVisibility(View.VISIBLE);
        } else {
            micList.setVisibility(View.GONE);
        }
    }
}
