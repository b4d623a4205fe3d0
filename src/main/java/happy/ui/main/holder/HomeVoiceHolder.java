/*
 * Binds a voice-room card with a cover, room name, online count and flag image, plus a row of mic
 * users that is shown only when the room has any.
 */
package happy.ui.main.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.ListMicUser;
import happy.entity.LiveInfoBean;
import happy.ui.voice.adapter.ListMicUserAdapter;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;

import java.util.ArrayList;

public class HomeVoiceHolder extends BaseHomeHolder {
    private RecyclerView micList;
    private ImageView coverImage;
    private TextView nameText;
    private TextView numText;
    private ImageView location;

    public HomeVoiceHolder(@NonNull View itemView) {
        super(itemView);
        this.coverImage = itemView.findViewById(R.id.cover);
        this.location = itemView.findViewById(R.id.item_voice_location);
        this.numText = itemView.findViewById(R.id.item_voice_num);
        this.nameText = itemView.findViewById(R.id.item_voice_name);
        this.micList = itemView.findViewById(R.id.item_ry);
    }

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas) {
        // There is no null check here, so the item must not be null.
        GlideHelper.with(coverImage).asDrawable().load(liveInfoBean.imgCoverUrl).into(coverImage);
        nameText.setText(liveInfoBean.roomName);
        // Concatenating with an empty string turns the count into its plain decimal text, with no
        // formatting.
        numText.setText(liveInfoBean.onlineUserNumber + "");

        GlideHelper.with(itemView).load(liveInfoBean.nationalFlag).into(location);
        if (EmptyUtil.isNotEmptyCollection(liveInfoBean.AudioExt)) {
            // A new adapter holding this item's mic users replaces the previous one on each bind,
            // so no list state carries over from a recycled item.
            BaseQuickAdapter<ListMicUser, BaseViewHolder> micListAdapter = new ListMicUserAdapter();
            micListAdapter.setNewData(liveInfoBean.AudioExt);
            micList.setAdapter(micListAdapter);
            micList.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the row is hidden rather than left showing a previous room's users.
            micList.setVisibility(View.GONE);
        }
    }
}
