/*
 * List adapter for ranking rows on the room_rank_list_item_new layout. Each RankViewHolder finds
 * the row's views once when it is built. convert then fills them from a HallRankInfo: ID text and
 * colour, rank number, charm value, level badge, avatar and nickname. Avatars load through the
 * shared ImageLoader instance with the options in AppStatus.imageOptions.
 */
package happy.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.HallRankInfo;
import happy.util.Utility;

/**
 * 新版排行榜
 */
public class CommonAdapterNew extends BaseQuickAdapter<HallRankInfo, CommonAdapterNew.RankViewHolder> {

    private Context context;
    /**
     * Single shared loader instance used for every row's avatar.
     */
    private ImageLoader imageLoader = ImageLoader
            .getInstance();

	public CommonAdapterNew(Context context) {
        // Row layout whose view ids the holder below looks up.
        super(R.layout.room_rank_list_item_new);
        this.context = context;
	}

    @Override
    protected void convert(RankViewHolder helper, HallRankInfo item) {
        // A null item returns early and leaves the row's views as they were last set.
        if (item == null) {
            return;
        }

        // A positive cutelevel gets the special-ID label. A zero cutecolor falls back to the
        // default ID colour.
        if (item.getCutelevel() > 0) {
            helper.idText.setText(context.getString(R.string.person_beautiful_id) + item.getUseridx());
            if (item.getCutecolor() != 0)
                helper.idText.setTextColor(item.getCutecolor());
            else
                helper.idText.setTextColor(context.getResources().getColor(R.color.rank_id_color));
        } else {
            // Ordinary IDs get the "ID:" prefix and always use the default ID colour.
            helper.idText.setText("ID:" + item.getUseridx());
            helper.idText.setTextColor(context.getResources().getColor(R.color.rank_id_color));
        }
        // Rank 3 shows as "NO.3".
        helper.rankText.setText("NO." + item.getRank());
        helper.charmText.setText(context.getString(R.string.rank_charm_value) + Utility.formatCount(context, item.getLoveliness()));
        // Sets the level badge from the consumption level and the level.
        helper.levelView.setLevel(item.getConsumptionLevel(),item.getLevel());
        // The avatar loads asynchronously into the head image with the shared display options.
        imageLoader.displayImage(item.getHeadimg(), helper.headImage, AppStatus.imageOptions);
        helper.nameText.setText(item.getNickname());
    }

    /**
     * Holds the row's views, found once per row view so that each bind skips the lookups.
     */
    class RankViewHolder extends BaseViewHolder {
        private final TextView nameText;
        private final TextView idText;
        private final CircularImage headImage;
        private LevelView levelView;
        private TextView rankText;

        //魅力值
        private TextView charmText;


        public RankViewHolder(View convertView) {
            super(convertView);
            idText = (TextView) convertView.findViewById(R.id.tv_id);
            headImage = (CircularImage) convertView.findViewById(R.id.cir_head);
            nameText = (TextView) convertView.findViewById(R.id.tv_nick_name);
            levelView = (LevelView) convertView.findViewById(R.id.userLevel);
            charmText = (TextView) convertView.findViewById(R.id.tv_loveness);
            rankText = (TextView) convertView.findViewById(R.id.tv_rank);
        }
    }
}
