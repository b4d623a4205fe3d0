package happy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import java.util.List;

import happy.application.AppStatus;
import happy.entity.HallRankInfo;

/**
 * The podium above a ranking list: the first three users of the list handed to setData, each
 * with head, name, score and level; a place without a user is hidden.
 */
public class RankTopThree extends LinearLayout {

    private static final int[] HEAD_IDS = {R.id.rank_top_head1, R.id.rank_top_head2, R.id.rank_top_head3};
    private static final int[] NAME_IDS = {R.id.rank_top_name1, R.id.rank_top_name2, R.id.rank_top_name3};
    private static final int[] VALUE_IDS = {R.id.rank_top_value1, R.id.rank_top_value2, R.id.rank_top_value3};
    private static final int[] LEVEL_IDS = {R.id.rank_top_level1, R.id.rank_top_level2, R.id.rank_top_level3};
    private static final int[] PLACE_IDS = {R.id.rank_top_place1, R.id.rank_top_place2, R.id.rank_top_place3};

    private List<HallRankInfo> ranks;

    public RankTopThree(Context context) {
        super(context);
    }

    /**
     * The list is kept, not copied: refresh shows whatever it holds then.
     */
    public void setData(List<HallRankInfo> ranks, int layoutId) {
        this.ranks = ranks;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /**
     * rankType 0 (room contribution) shows the user level first; other lists show the
     * consumption level first.
     */
    public void refresh(int rankType) {
        if (ranks == null) {
            return;
        }
        for (int i = 0; i < PLACE_IDS.length; i++) {
            View place = findViewById(PLACE_IDS[i]);
            if (i >= ranks.size()) {
                place.setVisibility(INVISIBLE);
                continue;
            }
            HallRankInfo info = ranks.get(i);
            place.setVisibility(VISIBLE);
            CircularImage head = findViewById(HEAD_IDS[i]);
            head.setImageResource(R.drawable.defaulthead);
            ImageLoader.getInstance().displayImage(info.getHeadimg(), head, AppStatus.imageOptions);
            ((TextView) findViewById(NAME_IDS[i])).setText(info.getNickname());
            ((TextView) findViewById(VALUE_IDS[i])).setText(String.valueOf(info.getLoveliness()));
            LevelView levelView = findViewById(LEVEL_IDS[i]);
            if (rankType == 0) {
                levelView.setLevel(info.getLevel(), info.getConsumptionLevel());
            } else {
                levelView.setLevel(info.getConsumptionLevel(), info.getLevel());
            }
        }
    }
}
