/*
 * Shared binding for anchor cards. The constructor looks up the common views, then calls initViews
 * so a subclass can find its own. bindData fills the common views from a LiveInfoBean and finally
 * hands off to bindExtra. The mode given at construction decides whether the top-rank badge can
 * appear and whether viewer counts are shown raw or formatted.
 */
package happy.ui.main.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.util.GlideHelper;
import happy.util.PixValue;
import happy.util.Utility;

import java.util.ArrayList;

public abstract class AnchorHolder extends BaseHomeHolder {
    View view;
    int mode;
    ImageView coverImage;
    ImageView firstImage;
    TextView viewerNumber;
    Group viewNumGroup;
    TextView anchorName;
    TextView anchorTag;
    ImageView nationalFlag;
    TextView familyName;

    /**
     * Guild-name backgrounds, used in rotation by list position.
     */
    int[] familyIcons = new int[]{
            R.drawable.family1,
            R.drawable.family2,
            R.drawable.family3,
            R.drawable.family4};

    public AnchorHolder(View itemView, int mode) {
        super(itemView);
        view = itemView;
        this.mode = mode;
        coverImage = view.findViewById(R.id.cover);
        firstImage = view.findViewById(R.id.first);
        familyName = view.findViewById(R.id.family);
        viewerNumber = view.findViewById(R.id.viewer_number);
        anchorName = view.findViewById(R.id.anchor_name);
        anchorTag = view.findViewById(R.id.anchor_tag);
        nationalFlag = view.findViewById(R.id.national_flag);
        viewNumGroup =  view.findViewById(R.id.view_num);
        // This runs while the subclass constructor is still inside super, so subclass fields
        // assigned in initViews must not have initializers, which would run later and overwrite
        // them.
        initViews();
    }

    protected abstract void initViews();

    @Override
    public void bindData(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas) {
        if (liveInfoBean == null) return;
        GlideHelper.with(context).asDrawable()
                .transform(new RoundedCorners(PixValue.dip.valueOf(10.0F))).load(liveInfoBean.imgCoverUrl).into(coverImage);
        // 记录下当前绑定的图片
        coverImage.setTag(liveInfoBean.imgCoverUrl);
        // 第一名
        if (mode <= 2) {
            // The badge index is 0, or 2 when the first entry shows video. This reads
            // datas.get(0), so datas must be non-empty whenever mode is 2 or less.
            int index;
            if (!datas.get(0).isShowVideo) {
                index = 0;
            } else {
                index = 2;
            }
            firstImage.setVisibility(position == index ? View.VISIBLE : View.GONE);
        } else {
            firstImage.setVisibility(View.GONE);
        }
        // 公会名
        if (TextUtils.isEmpty(liveInfoBean.roomName)) {
            familyName.setVisibility(View.GONE);
        } else {
            familyName.setVisibility(View.VISIBLE);
            familyName.setText(liveInfoBean.roomName);
            // Backgrounds cycle through the four icons; for example, position 5 gives 5 % 4 = 1,
            // the second icon.
            familyName.setBackgroundResource(familyIcons[position % 4]);
        }
        // 标签以及标签颜色
        if (liveInfoBean.tagId > 0 && !TextUtils.isEmpty(liveInfoBean.tagName)) {
            anchorTag.setVisibility(View.VISIBLE);
            anchorTag.setText(liveInfoBean.tagName);
            // tagId is 1-based: tagId 3 uses tagIcons[2]. An id past the table, such as 5, keeps
            // whatever background the view already had.
            if (liveInfoBean.tagId > 0 && liveInfoBean.tagId <= TagIcons.tagIcons.length) {
                anchorTag.setBackgroundResource(TagIcons.tagIcons[liveInfoBean.tagId - 1]);
            }
        } else {
            anchorTag.setVisibility(View.GONE);
        }
        // 观看人数
        if (this.mode == 1) {
            // Mode 1 prints the exact count; other modes pass it through Utility.formatCount.
            viewerNumber.setText(liveInfoBean.onlineUserNumber + "");
        } else {
            viewerNumber.setText(Utility.formatCount(context, liveInfoBean.onlineUserNumber));
        }
        // 昵称
        anchorName.setText(liveInfoBean.nick);
        // 国旗
        if (TextUtils.isEmpty(liveInfoBean.nationalFlag) || liveInfoBean.isGameRoom()) {
            nationalFlag.setVisibility(View.GONE);
        } else {
            nationalFlag.setVisibility(View.VISIBLE);
            GlideHelper.with(context).asDrawable().load(liveInfoBean.nationalFlag).into(nationalFlag);
        }
        bindExtra(liveInfoBean, position, datas);
    }

    public abstract void bindExtra(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas);
}
