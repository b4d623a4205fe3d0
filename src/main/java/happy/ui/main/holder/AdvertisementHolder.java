/*
 * Binds an advertisement item in the home list: the cover shows the item's image URL or a bundled
 * placeholder, and tapping it opens the banner web page. The view's tag remembers what the cover
 * currently shows, so a recycled holder rebound with the same item skips reloading.
 */
package happy.ui.main.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.ui.WebViewBannerActivity;
import happy.util.GeneralUtils;
import happy.util.GlideHelper;

import java.util.ArrayList;

public class AdvertisementHolder extends BaseHomeHolder {
    View view;
    ImageView cover;

    public AdvertisementHolder(View itemView) {
        super(itemView);
        view = itemView;
        cover = view.findViewById(R.id.cover);
    }

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position,  ArrayList< LiveInfoBean> datas) {
        if(liveInfoBean == null) return;
        if(TextUtils.isEmpty(liveInfoBean.imgCoverUrl)){
            // The placeholder bitmap is decoded only when the view is not already showing it.
            if(!"DefaultTag".equals(cover.getTag())) {
                cover.setImageBitmap(GeneralUtils.loadRawBitmap(context, com.welnetro.solo.R.drawable.defaulthead));
                cover.setTag("DefaultTag");
            }
        }else{
            // The tag holds the last URL handed to Glide; a different URL starts a new load, and
            // the same one is left alone.
            if(!liveInfoBean.imgCoverUrl.equals(cover.getTag())) {
                GlideHelper.with(context).asDrawable().load(liveInfoBean.imgCoverUrl).into(cover);
                cover.setTag(liveInfoBean.imgCoverUrl);
            }
        }
        // The listener is replaced on every bind and starts the web activity with no extras, so
        // every advertisement opens the same page.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,WebViewBannerActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
