/*
 * Lists users waiting for the mic. Each row shows the user's id, name and avatar. The row's agree
 * and disagree buttons are registered as child clicks, so the adapter's item-child click listener
 * receives them along with the row position.
 */
package happy.ui.voice.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.MicUserInfo;
import happy.util.EmptyUtil;

import java.util.List;

public class VoiceUserListAdapter extends BaseQuickAdapter<MicUserInfo, BaseViewHolder> {
    public VoiceUserListAdapter(@Nullable List<MicUserInfo> data) {
        super(R.layout.item_voice_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicUserInfo item) {
        helper.setText(R.id.item_voice_id, item.userId);
        // If userName is empty, for example "", the name line repeats the userId, so the row never
        // shows an empty name.
        if (EmptyUtil.isEmpty(item.userName)) {
            helper.setText(R.id.item_voice_name, item.userId);
        } else {
            helper.setText(R.id.item_voice_name, item.userName);
        }
        ImageLoader.getInstance().displayImage(item.userHead, (ImageView) helper.getView(R.id.item_voice_head), AppStatus.imageOptions);
        // Only these two children are registered, so a tap elsewhere in the row fires no child
        // click.
        helper.addOnClickListener(R.id.iv_voice_disagree);
        helper.addOnClickListener(R.id.iv_voice_agree);

    }

}
