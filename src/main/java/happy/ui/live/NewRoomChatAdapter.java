/*
 * Adapter that inflates each ChatMessage row from the chart_content_view layout through
 * BaseQuickAdapter's single-layout constructor.
 */
package happy.ui.live;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.socket.ChatMessage;

public class NewRoomChatAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

    public NewRoomChatAdapter() {
        super(R.layout.chart_content_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {

    }
}
