/*
 * Binds LiveInfoBean items into home_hot_small_item rows through a ViewHolder that looks its views
 * up once and fills them in bindData. Images load through Universal Image Loader with one shared
 * set of options, which falls back to the default head and caches in memory and on disk. Each
 * image view's tag holds what it last showed, so rebinding a recycled row with the same image
 * skips a reload.
 */
package happy.ui.teenager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnetro.solo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import happy.entity.LiveInfoBean;
import happy.util.GeneralUtils;
import happy.util.Utility;
import happy.view.CircularImage;

public class TeenagerAchorAdapter extends BaseQuickAdapter<LiveInfoBean, TeenagerAchorAdapter.ViewHolder> {

    /**
     * Built once and shared by every row. RGB_565 uses two bytes per pixel instead of the four of
     * ARGB_8888.
     */
    private DisplayImageOptions displayOptions;

    public TeenagerAchorAdapter() {
        super(com.zalveren.crystal.R.layout.home_hot_small_item);
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.defaulthead)
                .showImageForEmptyUri(R.drawable.defaulthead)
                .showImageOnFail(R.drawable.defaulthead)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected void convert(ViewHolder helper, LiveInfoBean item) {
        helper.bindData(item);
    }

    /**
     * An inner, non-static class so that bindData can read the adapter's displayOptions and
     * mContext.
     */
    public class ViewHolder extends BaseViewHolder {

        ImageView coverImage;
        TextView familyView;
        TextView locationView;
        ImageView firstFlag;
        TextView viewerNumberView;
        TextView anchorNameView;

        CircularImage pkUserHead;
        Group pkInfoGroup;

        public ViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(com.zalveren.crystal.R.id.cover);
            firstFlag = (ImageView) view.findViewById(com.zalveren.crystal.R.id.first);
            familyView = (TextView) view.findViewById(com.zalveren.crystal.R.id.family);
            locationView = (TextView) view.findViewById(com.zalveren.crystal.R.id.location);
            viewerNumberView = (TextView) view.findViewById(com.zalveren.crystal.R.id.viewer_number);
            anchorNameView = (TextView) view.findViewById(com.zalveren.crystal.R.id.anchor_name);
            pkUserHead = view.findViewById(com.zalveren.crystal.R.id.pk_user_head);
            pkInfoGroup = view.findViewById(com.zalveren.crystal.R.id.pk_info);
        }

        public void bindData(LiveInfoBean cover) {

            // A null item leaves the row showing whatever it was last bound to.
            if (cover == null) {
                return;
            }

            // With neither URL, the bundled default head is decoded and tagged "DefaultTag", so
            // binding the same view again skips decoding it.
            if (TextUtils.isEmpty(cover.imgCoverUrl) && TextUtils.isEmpty(cover.imgHeadUrl)) {
                if (!"DefaultTag".equals(coverImage.getTag())) {
                    coverImage.setImageBitmap(GeneralUtils.loadRawBitmap(mContext, R.drawable.defaulthead));
                    coverImage.setTag("DefaultTag");
                }
            } else {
                // The cover URL wins and the head URL is the fallback. Example: an empty
                // imgCoverUrl with head "h.jpg" gives "h.jpg", and the load is skipped if the tag
                // already equals "h.jpg".
                String coverUrl = TextUtils.isEmpty(cover.imgCoverUrl) ? cover.imgHeadUrl : cover.imgCoverUrl;
                if (!coverUrl.equals(coverImage.getTag())) {
                    ImageLoader.getInstance().displayImage(coverUrl, coverImage, displayOptions);
                    coverImage.setTag(coverUrl);
                }
            }

            // Every optional text is hidden with GONE when empty, so a recycled row never keeps
            // the previous item's text.
            if (TextUtils.isEmpty(cover.roomName)) {
                familyView.setVisibility(View.GONE);
            } else {
                familyView.setVisibility(View.VISIBLE);
                familyView.setText(cover.roomName);
            }

            if (TextUtils.isEmpty(cover.location)) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(cover.location);
            }
            // Only the row at layout position 0 shows the first flag; all other rows hide it
            // explicitly.
            firstFlag.setVisibility(getLayoutPosition() == 0 ? (View.VISIBLE) : (View.GONE));
            // Utility.formatCount turns the raw online count into display text; the name is set
            // without an empty check.
            viewerNumberView.setText(Utility.formatCount(mContext, cover.onlineUserNumber));
            anchorNameView.setText(cover.nick);

            // The PK group shows when any of PkId, PkUserId or PkType is non-zero; only all three
            // zero hides it.
            if (cover.PkId == 0 && cover.PkUserId == 0 && cover.PkType == 0) {
                pkInfoGroup.setVisibility(View.GONE);
            } else {
                pkInfoGroup.setVisibility(View.VISIBLE);
                // Reset when there is no head so a recycled view never keeps the previous anchor's PK head.
                if (TextUtils.isEmpty(cover.PkUserHeadimg)) {
                    pkUserHead.setImageResource(R.drawable.defaulthead);
                    pkUserHead.setTag(null);
                } else if (!cover.PkUserHeadimg.equals(pkUserHead.getTag())) {
                    ImageLoader.getInstance().displayImage(cover.PkUserHeadimg, pkUserHead, displayOptions);
                    pkUserHead.setTag(cover.PkUserHeadimg);
                }
            }
        }
    }
}
