/*
 * Binds each rank row: the adapter position decides the top spacer and whether the rank is shown
 * as a drawable picked by position for the first three rows or as text for later rows. The head
 * image, user id, name and a formatted win count follow.
 */
package happy.ui.pk;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.PKRankList;

/**
 * PK排行榜适配器
 */
public class PkRankListAdapter extends BaseQuickAdapter<PKRankList.DataBean.AllrankBean, BaseViewHolder> {

    public PkRankListAdapter() {
        super(R.layout.item_pk_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKRankList.DataBean.AllrankBean item) {
        // The adapter position is used directly as the rank index, so row 0 is treated as first
        // place.
        int rank = helper.getAdapterPosition();
        //顶部间隔
        if (rank == 0) {
            // setGone's flag means visible, so the spacer is hidden on the first row and shown
            // above every later row.
            helper.setGone(R.id.view_space, false);
        } else {
            helper.setGone(R.id.view_space, true);
        }
        //显示图片或文字
        if (rank < 3) {
            // For the first three rows the text rank is hidden and the image rank is shown; later
            // rows do the reverse.
            helper.setGone(R.id.tv_rank_number, false);
            helper.setGone(R.id.iv_rank_number, true);
            // Positions 0 to 2 map to pk_rank_no1 to pk_rank_no3, e.g. position 1 loads
            // pk_rank_no2.
            int resourceId = mContext.getResources().getIdentifier("pk_rank_no" + (rank + 1), "drawable", "com.zalveren.crystal");
            helper.setImageResource(R.id.iv_rank_number, resourceId);
        } else {
            helper.setGone(R.id.tv_rank_number, true);
            helper.setGone(R.id.iv_rank_number, false);
            // Later rows show the rank number carried in the item rather than one derived from the
            // position.
            helper.setText(R.id.tv_rank_number, item.getRankNum());
        }

        ImageLoader.getInstance().displayImage(item.getHeadimg(), ((ImageView) helper.getView(R.id.pk_rank_head)), AppStatus.imageOptions);
        helper.setText(R.id.pk_rank_id, item.getUserid());
        helper.setText(R.id.pk_rank_name, item.getName());//昵称
        helper.setText(R.id.pk_win_num, String.format(mContext.getString(R.string.string_pk_win), item.getWnum()));//连胜次数

    }
}
