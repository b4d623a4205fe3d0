/*
 * Binds a followed user's card: an avatar chosen from the cover or head URL, a nickname, and live
 * indicators shown only while the item is not marked as ended. The avatar view's tag stores what
 * it shows, so rebinding the same image does no work.
 */
package happy.ui.main.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.util.GeneralUtils;
import happy.util.GlideHelper;
import happy.view.CircularImage;

import java.util.ArrayList;

public class FollowHolder extends BaseHomeHolder {
    View view;
    CircularImage coverImage;
    ImageView livingIcon;
    ImageView liveIcon;
    TextView nickname;

    public FollowHolder(View itemView) {
        super(itemView);
        view = itemView;
        coverImage = view.findViewById(R.id.cover);
        nickname = view.findViewById(com.welnetro.solo.R.id.nickname);
        liveIcon = view.findViewById(R.id.iv_live);
        livingIcon = view.findViewById(R.id.iv_living);
    }

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position,  ArrayList<LiveInfoBean> datas) {
        if(liveInfoBean == null) return;
        if(TextUtils.isEmpty(liveInfoBean.imgCoverUrl)&&TextUtils.isEmpty(liveInfoBean.imgHeadUrl)){
            if (!"DefaultTag".equals(coverImage.getTag())) {
                coverImage.setImageBitmap(GeneralUtils.loadRawBitmap(context, com.welnetro.solo.R.drawable.defaulthead));
                coverImage.setTag("DefaultTag");
            }
        }else{
            // The cover URL wins; the head URL is used only when the cover is empty.
            String url = TextUtils.isEmpty(liveInfoBean.imgCoverUrl) ? liveInfoBean.imgHeadUrl : liveInfoBean.imgCoverUrl;
            if(!url.equals(coverImage.getTag())) {
                GlideHelper.with(context).asDrawable().load(url).into(coverImage);
                coverImage.setTag(url);
            }
        }
        // The layout's drawable must be an AnimationDrawable or this cast throws. Stopping first
        // resets an animation left running by a previous bind of this recycled view, before
        // deciding whether to restart it.
        AnimationDrawable drawable = (AnimationDrawable) livingIcon.getDrawable();
        drawable.stop();
        livingIcon.setVisibility(View.GONE);
        if (!liveInfoBean.isEndliving) {
            drawable.start();
            livingIcon.setVisibility(View.VISIBLE);
        }
        nickname.setText(liveInfoBean.nick);
        liveIcon.setVisibility(liveInfoBean.isEndliving ? View.GONE : View.VISIBLE);
    }

}
