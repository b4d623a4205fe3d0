/*
 * Binds mic-request users to list rows, each showing the user's id, name, level badge and avatar,
 * which is loaded through the shared image loader with app-wide display options. The agree and
 * disagree icons are registered as child click targets, so their taps reach the adapter's
 * child-click callback instead of the row's own click.
 */
package happy.view.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.MicUserInfo;
import happy.view.LevelView;

import java.util.List;

public class MicUserAdapter extends BaseQuickAdapter<MicUserInfo, BaseViewHolder> {
    public MicUserAdapter(@Nullable List<MicUserInfo> data) {
        super(R.layout.item_mic_user, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, MicUserInfo item) {
        //UI使用的用户id
        vh.setText(R.id.item_mic_id, item.userId);
        vh.setText(R.id.item_mic_name, item.userName);
        ((LevelView) vh.getView(R.id.item_mic_level)).setLevel(item.userLevel, item.consumptionLevel);
        ImageLoader.getInstance().displayImage(item.userHead, (ImageView) vh.getView(R.id.item_mic_head), AppStatus.imageOptions);
        vh.addOnClickListener(R.id.iv_mic_disagree);
        vh.addOnClickListener(R.id.iv_mic_agree);

    }
}
