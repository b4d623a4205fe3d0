/*
 * Binds each ChatUser conversation to a swipeable row and forwards taps and swipe-deletes to an
 * ItemChildListener. convert skips null entries and hands the rest to bindItem. bindItem fills the
 * title, preview, relative time and unread badge, then chooses the avatar, swipe ability and level
 * badge by sender id. Click and delete lambdas capture the row's adapter position at bind time.
 * onItemDelete reports to the listener before refreshing positions through onItemRemoved.
 */
package happy.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.ChatUser;
import happy.util.GlideHelper;
import happy.util.TimeFormatter;

import java.util.List;

import listener.ItemChildListener;

public class MessageCenterAdapter extends BaseQuickAdapter<ChatUser, MessageCenterAdapter.ViewHolder> {
    /**
     * Looks up every child view once per inflated row, so binding a recycled row does not search
     * the view tree again.
     */
    public static class ViewHolder extends BaseViewHolder {
        private CircularImage headImage;
        private ImageView sexImage;
        private ImageView identityImage;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;
        private TextView unreadText;
        private TextView deleteText;
        private SwipeItemLayout rootView;
        private NewLevelView levelView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            headImage = itemView.findViewById(R.id.iv_head_pic);
            identityImage = itemView.findViewById(R.id.iv_identification);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            timeText = itemView.findViewById(R.id.tv_time);
            unreadText = itemView.findViewById(R.id.tv_unread);
            deleteText = itemView.findViewById(R.id.tv_del);
            levelView = itemView.findViewById(R.id.user_level);
            sexImage = itemView.findViewById(R.id.user_sex);
        }
    }

    /**
     * Receives row taps and deletes. When it is null both are ignored, though a delete still
     * triggers the position refresh.
     */
    private ItemChildListener itemListener;

    public MessageCenterAdapter(List<ChatUser> users) {
        super(R.layout.item_message_center, users);
    }

    private void onItemClick(ChatUser chatUser, ViewHolder holder, int position, View v) {
        if (itemListener != null) {
            itemListener.onItemClick(chatUser, holder.rootView, position);
        }
    }

    /**
     * onItemRemoved only sends notifications. Neither it nor this method removes the entry from
     * the data list.
     */
    private void onItemDelete(ChatUser chatUser, ViewHolder holder, int position, View v) {
        if (itemListener != null) {
            itemListener.onItemDelete(chatUser, holder.rootView, position);
        }
        onItemRemoved(position);
    }

    private void bindItem(ViewHolder holder, ChatUser chatUser) {
        holder.titleText.setText(chatUser.getFromname());
        holder.contentText.setText(chatUser.getRecentContent());
        holder.timeText.setText(TimeFormatter.formatRelativeTime(mContext, chatUser.getChatTime()));
        // The count text is always set, but the badge shows only for counts above zero, so a count
        // of 0 hides it.
        holder.unreadText.setText(String.valueOf(chatUser.getUnreadCount()));
        holder.unreadText.setVisibility(chatUser.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // Every branch below sets both swipe ability and level visibility, because a recycled
        // holder keeps whatever the previous row set. Ids 1 and 2 load a bundled drawable (1
        // system, 2 assistant) and cannot be swiped.
        if (chatUser.getFromUserId() == 1 || chatUser.getFromUserId() == 2) {
            holder.rootView.setCanTouch(false);
            holder.setVisible(R.id.user_level, false);
            int resId = chatUser.getFromUserId() == 1 ? R.drawable.msg_system : R.drawable.msg_assistant;
            GlideHelper.with(holder.headImage).load(resId).into(holder.headImage);
        } else {
            // Id 100 loads the remote head with a fixed placeholder and error image, and swiping
            // is turned off.
            if (chatUser.getFromUserId() == 100) {
                GlideHelper.with(holder.headImage).load(chatUser.fromhead).placeholder(R.drawable.ic_coco_msg).error(R.drawable.ic_coco_msg).into(holder.headImage);
                holder.rootView.setCanTouch(false);
                holder.setVisible(R.id.user_level, false);
            } else {
                // Id -2 overrides the title and preview set above. With no interaction attached,
                // the preview is cleared rather than left over from an earlier row.
                if (chatUser.getFromUserId() == -2){
                    holder.titleText.setText(R.string.hudong_msg);
                    if (chatUser.interaction != null) {
                        holder.contentText.setText(chatUser.interaction.getShowContent());
                    }else {
                        holder.contentText.setText("");
                    }
                    GlideHelper.with(holder.headImage).load(chatUser.fromhead).placeholder(R.drawable.ic_intera_msg).error(R.drawable.ic_intera_msg).into(holder.headImage);
                    holder.rootView.setCanTouch(false);
                    holder.setVisible(R.id.user_level, false);
                }else {
                    if (chatUser.getFromUserId() == -1){
                        //官方
                        GlideHelper.with(holder.headImage).load(chatUser.fromhead).placeholder(R.drawable.ic_official_msg).error(R.drawable.ic_official_msg).into(holder.headImage);
                        holder.rootView.setCanTouch(false);
                        holder.setVisible(R.id.user_level, false);
                    }else {
                        // Any other id is treated as an ordinary user: swipe is enabled, the level
                        // badge is bound, and the avatar loads with no placeholder.
                        holder.setVisible(R.id.user_level, true);
                        holder.rootView.setCanTouch(true);
                        holder.levelView.bindLevelInfo(chatUser.getfLevelInfo(), true);
                        GlideHelper.with(holder.headImage).load(chatUser.fromhead).into(holder.headImage);
                    }
                }
            }
        }
        // The position is read once here, so both lambdas keep it until the row is bound again.
        // The range refresh in onItemRemoved makes later rows rebind and pick up their new
        // positions.
        int adapterPosition = holder.getAdapterPosition();
        holder.rootView.setOnClickListener(v -> onItemClick(chatUser, holder, adapterPosition, v));
        holder.deleteText.setOnClickListener(v -> onItemDelete(chatUser, holder, adapterPosition, v));
    }

    @Override
    protected void convert(ViewHolder holder, ChatUser chatUser) {
        // A null entry leaves the row showing whatever it was last bound to.
        if (chatUser == null) {
            return;
        }
        bindItem(holder, chatUser);
    }

    /**
     * Notifies the removal, then rebinds every row from index to the end using the data size at
     * call time. With 5 items left and index 2, positions 2 to 4 rebind.
     */
    public void onItemRemoved(int index) {
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, mData.size() - index);
    }

    public void setItemListener(ItemChildListener itemListener) {
        this.itemListener = itemListener;
    }

}
