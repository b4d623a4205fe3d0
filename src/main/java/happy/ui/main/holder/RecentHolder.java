/*
 * Binds a user card: a cover with a placeholder fallback, optional location text and a level
 * display, with the new tag always hidden. The cover's tag caches what is shown, so a rebind with
 * the same image does nothing.
 */
package happy.ui.main.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.util.GeneralUtils;
import happy.util.GlideHelper;
import happy.view.LevelView;
import happy.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class RecentHolder extends BaseHomeHolder {
    View view;
    SelectableRoundedImageView coverImage;
    ImageView newTag;
    TextView location;
    LevelView levelView;

    public RecentHolder(View itemView) {
        super(itemView);
        view = itemView;
        coverImage = view.findViewById(R.id.cover);
        newTag = view.findViewById(R.id.new_tag);
        levelView = view.findViewById(R.id.levelview);
        location = view.findViewById(R.id.location);
    }

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas) {
        if(liveInfoBean == null) return;
        // The placeholder is used only when both URLs are empty, and only on a view not already
        // showing it.
        if(TextUtils.isEmpty(liveInfoBean.imgCoverUrl)&&TextUtils.isEmpty(liveInfoBean.imgHeadUrl)){
            if (!"DefaultTag".equals(coverImage.getTag())) {
                coverImage.setImageBitmap(GeneralUtils.loadRawBitmap(context, com.welnetro.solo.R.drawable.defaulthead));
                coverImage.setTag("DefaultTag");
            }
        }else{
            // Cover first, head as fallback: the head URL loads only when imgCoverUrl is empty.
            String url = TextUtils.isEmpty(liveInfoBean.imgCoverUrl) ? liveInfoBean.imgHeadUrl : liveInfoBean.imgCoverUrl;
            if(!url.equals(coverImage.getTag())) {
                GlideHelper.with(context).asDrawable().load(url).into(coverImage);
                coverImage.setTag(url);
            }
        }
        // An empty location hides the text view, so a recycled card shows no stale place.
        if(TextUtils.isEmpty(liveInfoBean.location)){
            location.setVisibility(View.GONE);
        }else{
            location.setVisibility(View.VISIBLE);
            location.setText(liveInfoBean.location);
        }
        levelView.setLevel(liveInfoBean.baseLevel,liveInfoBean.consumptionLevel,1);
        // Hidden on every bind, whatever the item holds.
        newTag.setVisibility(View.GONE);
    }

}
