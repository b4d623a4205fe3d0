/*
 * Holds the home banner carousel and passes an item's banner data into it through one of two bind
 * paths.
 */
package happy.ui.main.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.LiveInfoBean;
import happy.util.ScreenUtil2;
import happy.view.homeBanner.HomeBannerView;

import java.util.ArrayList;

public class HomeBannerHolder extends BaseHomeHolder {

    private HomeBannerView banners;

    public HomeBannerHolder(@NonNull View itemView) {
        super(itemView);
        banners = itemView.findViewById(R.id.banners);
    }

    @Override
    public void bindData(@NonNull LiveInfoBean bean) {
        if (bean != null){
            // This path passes 83.33 dp, converted to pixels via the application instance, along
            // with the data.
            banners.applyBannerData(bean.getBanner(),
                    ScreenUtil2.dpToPx(AppStatus.instance,83.33F));
        }
    }

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas) {
        // The positional path passes the data alone, without the pixel size.
        banners.setBannerData(liveInfoBean.getBanner());
    }
}
