/*
 * Binds a list of user records into rows showing avatar, gender, level, nickname, ID and a second
 * text line, plus a follow-state button. getView inflates a row or reuses one, then hands its
 * cached holder to bindItem, which fills every widget from the record at that position. Pressing
 * the button changes no state here. It posts a message to the handler supplied by the
 * four-argument constructor, and the handler's owner does the follow or unfollow work and any list
 * refresh.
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
import com.welnetro.solo.ui.view.GenderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import happy.application.AppStatus;
import happy.entity.AttentionAndFansInfo;

import java.util.ArrayList;
import java.util.List;

public class AttentionFansAdapter extends BaseAdapter {
    private List<AttentionAndFansInfo> items = new ArrayList<>();
    private LayoutInflater inflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Handler handler;
    private final Context context;
    private int listType = 0;

    public AttentionFansAdapter(Context context, List<AttentionAndFansInfo> detailList) {
        this.context = context;
        // This constructor copies the caller's list and does not set the handler.
        items.addAll(detailList);
        inflater = LayoutInflater.from(context);
    }

    public AttentionFansAdapter(Context context, Handler handler,
                                List<AttentionAndFansInfo> interestList, int listType) {
        this.context = context;
        this.handler = handler;
        // The caller's list is kept by reference, so getItems returns that same list, and changes
        // made to it appear after notifyDataSetChanged.
        this.items = interestList;
        inflater = LayoutInflater.from(context);
        this.listType = listType;
    }

    private void bindItem(AttentionFansViewHolder holder, int position) {

        // A position past the end leaves the row's widgets untouched.
        if (position >= items.size()) {
            return;
        }

        final AttentionAndFansInfo info = items.get(position);

        String headUrl = info.getRealHead();
        // The avatar URL is used only when it is non-null, non-empty and not the literal text
        // "null"; otherwise the default head image is shown.
        if (null != headUrl && !headUrl.equals("") && !headUrl.equals("null")) {
            String head = headUrl.substring(0, Math.min(4, headUrl.length()));
            if (!head.equalsIgnoreCase("http")) {
                headUrl = "http://" + headUrl;
            }
            imageLoader.displayImage(headUrl.trim(), holder.avatarView,
                    AppStatus.imageOptions);
        } else {
            holder.avatarView.setImageResource(R.drawable.defaulthead);
        }
        holder.genderView.setGenderInfo(info.userSex, null);
        holder.levelView.bindLevelInfo(info.getLevelInfo(), true);
        holder.nameText.setText(info.nickName);
        holder.idText.setText("ID:" + info.userId);
        holder.signText.setText(info.userTrueName);

        //当用户id一致时 去除关注、取消关注按钮
        if (info.userId == AppStatus.userId) {
            holder.attentionButton.setVisibility(View.GONE);
        } else {
            // The else branch resets the button to visible because convertView rows are reused and
            // may still be GONE from an earlier own-user row.
            holder.attentionButton.setVisibility(View.VISIBLE);
        }

        // A positive fid marks the user as already followed and picks the followed icon; zero or a
        // negative value picks the add icon.
        if (info.fid > 0) {
            holder.attentionButton
                    .setImageResource(com.zalveren.crystal.R.drawable.following_followed);
        } else {
            holder.attentionButton.setImageResource(com.zalveren.crystal.R.drawable.following_added);
        }

        holder.attentionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Message layout: what is 0, arg1 is the row position, arg2 is 1 when the user is
                // currently followed and 0 when not, and obj is the record. This needs the handler
                // from the four-argument constructor.
                if (info.fid > 0) {
                    handler.obtainMessage(0, position, 1, info).sendToTarget();
                } else {
                    handler.obtainMessage(0, position, 0, info).sendToTarget();
                }

            }
        });
    }

    public List<AttentionAndFansInfo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs do not stay stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttentionFansViewHolder holder;
        if (convertView == null) {
            holder = new AttentionFansViewHolder();
            convertView = inflater.inflate(com.zalveren.crystal.R.layout.attention_fans_item, null);
            holder.avatarView = (CircularImage) convertView.findViewById(com.zalveren.crystal.R.id.head_image);
            holder.nameText = (TextView) convertView.findViewById(com.zalveren.crystal.R.id.tv_name);
            holder.genderView = (GenderView) convertView.findViewById(com.zalveren.crystal.R.id.seximageview);
            holder.attentionButton = (ImageView) convertView.findViewById(com.zalveren.crystal.R.id.tv_attentionOrFans_btn);
            holder.signText = (TextView) convertView.findViewById(com.zalveren.crystal.R.id.tv_sign);
            holder.levelView = (NewLevelView) convertView.findViewById(com.zalveren.crystal.R.id.levelview);
            holder.idText = (TextView) convertView.findViewById(com.zalveren.crystal.R.id.user_idx);

            // The holder is stored as the view's tag, so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (AttentionFansViewHolder) convertView.getTag();
        }

        bindItem(holder, position);

        return convertView;
    }

    /**
     * Cache of one row's widgets, filled once per inflated view in getView.
     */
    static class AttentionFansViewHolder {
        private CircularImage avatarView;//头像
        private TextView nameText;//名称
        private GenderView genderView;//性别
        private NewLevelView levelView;//等级
        private ImageView attentionButton;//关注、取消关注按钮
        private TextView signText;//签名
        private TextView idText;//id号
    }
}
