/*
 * ListView adapter that shows its own copy of a list of AttentionAndFansInfo entries. Each row has
 * an avatar, a sex icon, "nickname(userId)", a level view and a live indicator. getView inflates a
 * row layout once, caches its child views in a ViewHolder stored as the view's tag, and then
 * bindView fills them from the entry at that position. Avatars load through GlideHelper, with a
 * default head image as placeholder, on error and when there is no usable URL.
 */
package happy.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetro.solo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import happy.entity.AttentionAndFansInfo;
import happy.util.GlideHelper;
import happy.util.ImageUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class SearchAnchorAdapter extends BaseAdapter {

    private final int viewTypeCount = 0;
    /**
     * Filled from the constructor's list, so later changes to the caller's list do not show here.
     * getAnchors returns this list itself, so edits through it change what the adapter shows once
     * the ListView is told that the data changed.
     */
    private final List<AttentionAndFansInfo> anchors = new ArrayList<>();
    private final Context context;
    private LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Stays null when the two-argument constructor is used.
     */
    private Handler handler;

    public SearchAnchorAdapter(Context context, List<AttentionAndFansInfo> list) {
        this.context = context;
        anchors.addAll(list);
        inflater = LayoutInflater.from(context);
    }

    public SearchAnchorAdapter(Context context, Handler handler, List<AttentionAndFansInfo> anchors) {
        this.context = context;
        this.handler = handler;
        this.anchors.addAll(anchors);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return anchors.get(position);
    }

    public List<AttentionAndFansInfo> getAnchors() {
        return anchors;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it follows the row rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent; reused rows skip this and take their holder
            // from the tag.
            convertView = inflater.inflate(com.zalveren.crystal.R.layout.search_anchor_item, null);
            holder.headImage = (CircularImage) convertView.findViewById(com.zalveren.crystal.R.id.head_image);
            holder.nameView = (TextView) convertView.findViewById(com.zalveren.crystal.R.id.tv_name);
            holder.sexIcon = (ImageView) convertView.findViewById(com.zalveren.crystal.R.id.seximageview);
            holder.levelView = (NewLevelView) convertView.findViewById(com.zalveren.crystal.R.id.levelview);
            holder.signView = (TextView) convertView.findViewById(com.zalveren.crystal.R.id.tv_sign);
            holder.liveIcon = (ImageView) convertView.findViewById(com.zalveren.crystal.R.id.is_live);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        AttentionAndFansInfo anchor = anchors.get(position);
        String headUrl = anchor.headImg;
        // Null, empty and the literal text "null" all fall back to the default head image.
        if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")) {
            if (!headUrl.regionMatches(true, 0, "http", 0, 4)) {
                headUrl = "http://" + headUrl;
            }
            GlideHelper.with(context)
                    .asBitmap()
                    .load(headUrl.trim())
                    .placeholder(R.drawable.defaulthead)
                    .error(R.drawable.defaulthead)
                    .into(holder.headImage);
        } else {
            holder.headImage.setImageResource(R.drawable.defaulthead);
        }
        // A userSex of 1 shows the male icon, and any other value shows the female icon.
        if (anchor.userSex == 1) {
            holder.sexIcon.setImageResource(com.zalveren.crystal.R.drawable.profile_male);
        } else {
            holder.sexIcon.setImageResource(com.zalveren.crystal.R.drawable.profile_female);
        }
        holder.nameView.setText(anchor.nickName + "(" + anchor.userId + ")");
        holder.levelView.bindLevelInfo(anchor.getLevelInfo(), true);

        // A livetype of 1 plays the animated live icon. Otherwise the animation is stopped and the
        // image cleared, so a recycled row does not keep the previous entry's icon.
        if (anchor.livetype == 1) {
            ImageUtilsKt.showWebpResource(holder.liveIcon, com.zalveren.crystal.R.drawable.is_living, -1);
        } else {
            ImageUtilsKt.stopWebp(holder.liveIcon);
            holder.liveIcon.setImageDrawable(null);
        }
    }

    /**
     * Caches a row's child views so reused rows skip findViewById.
     */
    static class ViewHolder {
        private CircularImage headImage;
        private TextView nameView;
        private ImageView sexIcon;
        private NewLevelView levelView;
        private TextView signView;
        private ImageView liveIcon;
    }
}
