/*
 * Binds each RoomUserSimpleInfo to a home_achor_item row showing the nickname and head image. The
 * user whose uid equals currentUid gets a green ring, a mic icon and, when isLantaRen is set, a
 * voice tag. setCurrentUid only stores the id, so rows show the change when they are next bound.
 */
package happy.view;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomUserSimpleInfo;
import happy.util.Utility;

public class FamilyAnchorAdapter extends BaseQuickAdapter<RoomUserSimpleInfo, FamilyAnchorAdapter.AnchorViewHolder2> {
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private long currentUid;

    public FamilyAnchorAdapter() {
        super(R.layout.home_achor_item);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }


    @Override
    protected void convert(AnchorViewHolder2 holder, RoomUserSimpleInfo item) {
        bindItem(holder, item);
    }

    private void bindItem(AnchorViewHolder2 holder, RoomUserSimpleInfo item) {
        // Rows are reused, so the voice tag is hidden first and every branch sets the ring colour
        // and mic icon.
        holder.voiceTag.setVisibility(View.GONE);
        if (item.uid == currentUid) {
            holder.headImage.setCircleColor(mContext.getResources().getColor(R.color.green_light));
            holder.micIcon.setVisibility(View.VISIBLE);
            if (item.isLantaRen) {
                holder.voiceTag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.headImage.setCircleColor(mContext.getResources().getColor(com.welnetro.solo.R.color.white));
            holder.micIcon.setVisibility(View.GONE);
        }

        holder.nickname.setText(item.nickname);
        Utility.getLevelDrawable(mContext, item.baseLevel);
        String headUrl = item.headurl;
        // A missing, empty or literal "null" URL shows the default head.
        if (headUrl == null || headUrl.equals("") || headUrl.equals("null")) {
            holder.headImage.setImageResource(com.welnetro.solo.R.drawable.defaulthead);
        } else {
            String prefix = headUrl.substring(0, Math.min(4, headUrl.length()));
            if (!prefix.equalsIgnoreCase("http")) {
                headUrl = "http://" + headUrl;
            }
            imageLoader.displayImage(headUrl.trim(),
                    holder.headImage, AppStatus.imageOptions);
        }
    }

    public void setCurrentUid(long currentId) {
        this.currentUid = currentId;
    }

    /**
     * Looks up the four child views once per row view, cast to the types the layout is expected to
     * hold.
     */
    static class AnchorViewHolder2 extends BaseViewHolder {
        private ImageView micIcon;
        private ImageView voiceTag;
        private CircularImage headImage;
        private MarqueeTextView nickname;


        public AnchorViewHolder2(View itemView) {
            super(itemView);
            micIcon = (ImageView) itemView.findViewById(R.id.mic);
            voiceTag = (ImageView) itemView.findViewById(R.id.voice_tag);
            headImage = (CircularImage) itemView.findViewById(R.id.head_image);
            nickname = (MarqueeTextView) itemView.findViewById(R.id.nikename);

        }
    }
}
