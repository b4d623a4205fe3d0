/*
 * Binds an official account card: a cover image with a placeholder fallback, the nickname and a
 * level display. The cover view's tag records the URL or placeholder it shows, so rebinding with
 * the same image skips decoding or loading.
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

import java.util.ArrayList;

public class OfficialHolder extends BaseHomeHolder {
    View view;
    ImageView coverImage;
    TextView anchorName;
    LevelView levelView;

    public OfficialHolder(View itemView) {
        super(itemView);
        view = itemView;
        coverImage = view.findViewById(R.id.cover);
        levelView = view.findViewById(R.id.levelview);
        anchorName = view.findViewById(R.id.anchor_name);
    }

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas) {
        if(liveInfoBean == null) return;
        // The placeholder is used only when both the cover and head URLs are empty. It is decoded
        // only when the view is not already showing it.
        if(TextUtils.isEmpty(liveInfoBean.imgCoverUrl)&&TextUtils.isEmpty(liveInfoBean.imgHeadUrl)){
            if (!"DefaultTag".equals(coverImage.getTag())) {
                coverImage.setImageBitmap(GeneralUtils.loadRawBitmap(context, com.welnetro.solo.R.drawable.defaulthead));
                coverImage.setTag("DefaultTag");
            }
        }else{
            // The cover URL is preferred, and the head URL fills in when the cover is empty; for
            // example, an empty cover and head "h" loads "h".
            String url = TextUtils.isEmpty(liveInfoBean.imgCoverUrl) ? liveInfoBean.imgHeadUrl : liveInfoBean.imgCoverUrl;
            if(!url.equals(coverImage.getTag())) {
                GlideHelper.with(context).asDrawable().load(url).into(coverImage);
                coverImage.setTag(url);
            }
        }
        anchorName.setText(liveInfoBean.nick);
        // Passes both the base and the consumption level to the level view, with a fixed third
        // argument of 1.
        levelView.setLevel(liveInfoBean.baseLevel,liveInfoBean.consumptionLevel,1);
    }

}
