/*
 * Keeps a list of live-room chat entries, capped at 50, and shows them in a RecyclerView as text
 * rows or image-only rows. The add* builders turn a string resource, with an optional argument, or
 * a plain string into a ChatContentBean, attach user or link spans, and pass it to addMessage.
 * addMessage drops blocked senders, inserts under the adapter lock, then either counts unread
 * entries while paused or asks the listener to scroll to the end. An entry with event 1 is
 * provisional, so the next insert overwrites it. Binding first resets a recycled row, then styles
 * it by the bean's type.
 */
package happy.ui.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.ChatColor;
import happy.entity.ChatContentBean;
import happy.entity.GameMsg;
import happy.entity.GuardBeanSocket;
import happy.entity.RedResultInfo;
import happy.entity.RoomChatBean;
import happy.entity.RoomChatImageOnlyBean;
import happy.entity.RoomConfig;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.ui.WebViewBannerActivity;
import happy.util.BaseConfigManager;
import happy.util.BlacklistManager;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;
import happy.util.ImageUtilsKt;
import happy.util.Logger;
import happy.util.PixValue;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;
import happy.view.NewLevelView;
import target.BackgroundTarget;

import java.util.ArrayList;

public class RoomChatAdapter extends RecyclerView.Adapter<RoomChatAdapter.ChatHolder> {

    private final String tag = getClass().getSimpleName();

    /**
     * Counts entries added while paused, leaving out event-1 entries. Only resetState zeroes it,
     * and insertMessage lowers it when trimming drops an entry that was still counted.
     */
    int unreadCount;
    /**
     * Set when the last inserted entry had event 1, so the next insert overwrites the final slot
     * instead of appending; clearMessages resets it together with the list.
     */
    boolean replaceLast;
    Context context;
    LayoutInflater inflater;

    ChatListener listener;
    /**
     * Backing list for both view types. addMessage, purgeRemoved and clearMessages change it
     * inside a synchronized block on this adapter.
     */
    ArrayList<RoomChatBean> messages = new ArrayList<>();

    /**
     * While true, new entries raise unreadCount and fire onPausedChanged(true) instead of
     * onScrollTo.
     */
    boolean paused = false;

    /**
     * Row padding in pixels, worked out once for the class from 2 and 5 dip. TextHolder applies it
     * when created and again on every bind.
     */
    private static final int paddingVertical;
    private static final int paddingHorizontal;

    static {
        final PixValue dip = PixValue.dip;
        paddingVertical = dip.valueOf(2);
        paddingHorizontal = dip.valueOf(5);
    }

    public RoomChatAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }


    /**
     * Called only from addMessage, inside its lock. Example: with replaceLast set and 10 entries,
     * data replaces index 9 and the size stays 10. Overwriting expects the list to hold at least
     * one entry.
     */
    private void insertMessage(@NonNull RoomChatBean data) {
        if (this.replaceLast) {
            this.messages.set(this.messages.size() - 1, data);
        } else {
            this.messages.add(data);
        }

        // Only the new entry decides the flag. A run of event-1 entries keeps reusing one slot,
        // and the first entry with another event lands in that slot, after which inserts append
        // again.
        this.replaceLast = data.getEvent() == 1;

        // Only one entry is dropped per insert. The 51st message removes index 0, bringing the
        // size back to 50. While paused, the unread count goes down by one only when the dropped
        // entry was itself unread.
        if (this.messages.size() > 50) {
            this.messages.remove(0);
            // Runs before addMessage counts the new entry. Example: after the trim the size is 50,
            // so an unreadCount of 50 drops to 49, while 12 stays 12 because counted entries are
            // the newest ones.
            if (paused && unreadCount >= this.messages.size()) unreadCount -= 1;
        }
        // The purge ends in notifyDataSetChanged, so every insert refreshes the whole list rather
        // than one row.
        purgeRemoved();
    }

    /**
     * Stops a tapped span from leaving a visible highlight by making the highlight color
     * transparent; views that aren't TextViews are left alone.
     */
    private void disableHighlight(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    // Hides messages whose sender is blocked
    private boolean shouldShow(RoomChatBean chatBean) {
        // Only ChatContentBean entries are checked, and only the first user in the array; a first
        // user with an id of 0 or below always passes.
        if (BlacklistManager.getInstance().isEnabled() && chatBean instanceof ChatContentBean) {
            ChatContentBean contentBean = (ChatContentBean) chatBean;
            if (contentBean.getUsers() != null && contentBean.getUsers()[0].getIntID() > 0) {
                int id = contentBean.getUsers()[0].getIntID();
                if (BlacklistManager.getInstance().isBlocked(id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Changes only the flag. It neither notifies the listener nor clears unreadCount; resetState
     * handles the count.
     */
    void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void addMessage(@NonNull RoomChatBean chatBean) {
        // Filtering, inserting and the listener callbacks all run under one lock. Example: while
        // paused, an event-0 entry raises unreadCount from 3 to 4 and fires onPausedChanged(true);
        // an event-1 entry fires the callback but leaves the count alone.
        synchronized (this) {
            if (!shouldShow(chatBean)) return;

            insertMessage(chatBean);

            if (paused) {
                if (chatBean.getEvent() != 1) {
                    unreadCount++;
                }
                if (listener != null) {
                    listener.onPausedChanged(true);
                }
            } else if (listener != null) {
                // Scroll target is the last index, for example 49 once the list is full.
                listener.onScrollTo(getItemCount() - 1);
            }
        }
    }

    public void addBroadcastResource(int fontColor, int resId, boolean setBackground) {
        // A resource id of 0 means nothing to post; any other id is resolved to text and sent
        // through addBroadcast.
        if (resId == 0) return;
        addBroadcast(fontColor, context.getString(resId), setBackground);
    }

    @Override
    public int getItemViewType(int position) {
        // Image-only beans get view type 1 and everything else 0, matching the two layouts chosen
        // in onCreateViewHolder.
        return messages.get(position) instanceof RoomChatImageOnlyBean ? 1 : 0;
    }

    public void addBroadcast(int fontColor, String msg, boolean setBackground) {
        // Null or empty text is dropped. setBackground selects content type 2 instead of 0; the
        // text row uses content type to index bubbleColors and skips the guard icon for 2.
        if (EmptyUtil.isEmpty(msg)) {
            return;
        }
        ChatContentBean chatBean = new ChatContentBean(msg);
        chatBean.setContentType(setBackground ? 2: 0);

        Logger.warn(tag, "广播消息 bean: " + chatBean);

        chatBean.setFontColor(fontColor);
        addMessage(chatBean);
    }

    /**
     * 普通的广播
     */
    public void addBroadcastFormatted(int fontColor, Object[] formatMessage, int contentType) {
        // contentType is stored unchanged, and rows that color from bubbleColors need it between 0
        // and 3.
        if (EmptyUtil.isEmptyArray(formatMessage)) {
            return;
        }
        ChatContentBean chatBean = new ChatContentBean(formatMessage(formatMessage));
        chatBean.setContentType(contentType);
        Logger.warn(tag, "广播消息 bean: " + chatBean);
        chatBean.setFontColor(fontColor);
        addMessage(chatBean);
    }

    /**
     * Element 0 is a string resource id, or ready text when it is the only element. With two or
     * more elements only element 1 becomes the format argument; the rest are ignored. Example:
     * {id, "Ann"} gives the resource text with "Ann" filled in, and {"hi"} gives "hi".
     */
    private String formatMessage(Object[] formatMessage) {
        if (EmptyUtil.isEmptyArray(formatMessage)) {
            return "";
        }
        if (formatMessage.length > 1) {
            return context.getString((int) formatMessage[0], formatMessage[1]);
        } else if (formatMessage.length == 1) {
            if (formatMessage[0] instanceof String) {
                return (String) formatMessage[0];
            }
            return context.getString((int) formatMessage[0]);
        } else {
            return "";
        }
    }

    public void addUserMessage(int fontColor, final Object[] formatMessage, final UserInfo userInfo, int event) {
        // Same as addUserMessageWithEvent with content type 0.
        addUserMessageWithEvent(fontColor, formatMessage, userInfo, 0, event);
    }

    public void addUserMessageWithEvent(int fontColor, final Object[] formatMessage, final UserInfo userInfo, int contentType, int event) {
        // userInfo must be non-null because its id is read. Only a positive id gets a UserSpan,
        // stored at index 0, which the type 2 binding lays over the name prefix.
        if (EmptyUtil.isEmptyArray(formatMessage)) {
            return;
        }
        ChatContentBean chatBean = new ChatContentBean(formatMessage(formatMessage), userInfo);
        if (userInfo.getIntID() > 0) {
            chatBean.addClickableSpan(0, new UserSpan(userInfo.getIntID()));
        }
        chatBean.setContentType(contentType);
        chatBean.setEvent(event);
        chatBean.setFontColor(fontColor);
        addMessage(chatBean);
    }

    /**
     * 普通消息，直接跳转页面
     */
    public void addLinkMessage(int fontColor, Object[] formatMessage, String url) {
        // Without a url the text is posted plain, with content type 0 and no font color set. With
        // a url it becomes type 4, which binds as a framed banner whose whole text opens the url.
        if (EmptyUtil.isEmptyArray(formatMessage)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ChatContentBean chatBean = new ChatContentBean(formatMessage(formatMessage));
            chatBean.setContentType(0);
            addMessage(chatBean);
            return;
        }
        ChatContentBean chatBean = new ChatContentBean(formatMessage(formatMessage));
        chatBean.setType(4);
        chatBean.addClickableSpan(0, new UrlSpan(url));
        chatBean.setFontColor(fontColor);
        addMessage(chatBean);
    }

    /**
     * Span for link rows. A tap opens WebViewBannerActivity with the url in the "weburl" extra,
     * started from the adapter's context, and the text is drawn with color -1 and no underline.
     */
    public class UrlSpan extends ClickableSpan {
        final String url;

        UrlSpan(String url) {
            this.url = url;
        }

        public void onClick(View tv) {
            Logger.error(tag, "intent url -- " + url);
            Intent intent = new Intent(context, WebViewBannerActivity.class);
            intent.putExtra("weburl", url);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(-1);
            //去除下划线
            ds.setUnderlineText(false);
        }
    }

    public void addMultiUserMessage(int fontColor, Object[] formatMessage, UserInfo[] userInfo, int contentType) {
        // Each user gets a UserSpan at its own index, which the type 3 binding reads back by the
        // same index. Spans are made even for ids of 0 or below, but UserSpan ignores taps on
        // those.
        if (EmptyUtil.isEmptyArray(formatMessage) || userInfo == null) {
            return;
        }
        ChatContentBean chatBean = new ChatContentBean(formatMessage(formatMessage), userInfo);
        for (int i = 0; i < userInfo.length; i++) {
            final UserInfo user = userInfo[i];
            chatBean.addClickableSpan(i, new UserSpan(user.getIntID()));
        }
        chatBean.setContentType(contentType);
        chatBean.setEvent(0);
        chatBean.setFontColor(fontColor);

        Logger.warn(tag, "多个用户的消息显示 bean: " + chatBean);

        addMessage(chatBean);
    }

    public void addGameEntrance(Object[] arr) {
        // The array is stored as other info. The type 6 binding reads element 0 as a GameMsg and
        // element 1 as a View.OnClickListener, so callers must give both, in that order.
        if (EmptyUtil.isEmptyArray(arr)) {
            return;
        }
        ChatContentBean chatBean = new ChatContentBean();
        chatBean.setType(6);//游戏入口
        chatBean.setOtherInfo(arr);
        addMessage(chatBean);
    }

    /**
     * Name span that forwards taps to listener.onUserClick. Taps do nothing when the id is 0 or
     * below or no listener is set, and the highlight is cleared only after the listener runs.
     */
    public class UserSpan extends ClickableSpan {

        final int id;

        UserSpan(int id) {
            this.id = id;
        }

        public void onClick(View tv) {

            if (id > 0) {
                if (listener != null) {
                    listener.onUserClick(id);
                    disableHighlight(tv);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Fixed user-name color, drawn without an underline.
            ds.setColor(0xFF94D6FF);
            //去除下划线
            ds.setUnderlineText(false);
        }
    }


    /**
     * Goes forward and steps back after each removal so the element shifted into slot i is checked
     * too. Example: flags [false, true, true, false] remove index 1 twice and leave two entries.
     * Every call ends in a full refresh.
     */
    public void purgeRemoved() {
        synchronized (this) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).isRemoved) {
                    messages.remove(i);
                    i--;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    void resetState() {
        // Clears the pause state and count without telling the listener, unlike clearMessages,
        // which tells the listener but keeps both values.
        paused = false;
        unreadCount = 0;
    }

    public void clearMessages() {
        synchronized (this) {
            // Listener hears onPausedChanged(false) before the list is emptied; replaceLast is
            // reset so the next insert appends to the empty list.
            if (listener != null) {
                listener.onPausedChanged(false);
            }
            messages.clear();
            replaceLast = false;
            notifyDataSetChanged();
        }
    }

    //获取滚屏暂停的未读数
    int getUnreadCount() {
        return unreadCount;
    }

    boolean isPaused() {
        return paused;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        // Ignores a position past the end, which can happen if the list shrank before this bind
        // ran.
        if (messages != null && position < messages.size()) {
            holder.bind(messages.get(position));
        }
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 inflates the text row; any other value inflates the image row.
        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.chart_content_view, parent, false);
            return new TextHolder(view);
        }
        final View view = inflater.inflate(R.layout.chat_image_view, parent, false);
        return new ImageHolder(view);
    }

    void setListener(ChatListener listener) {
        this.listener = listener;
    }

    public interface ChatListener {
        void onUserClick(final int id);

        void onPausedChanged(boolean paused);

        void onRedPacketClick(RedResultInfo info);

        void onScrollTo(int position);
    }

    /**
     * Base holder so one adapter can bind both row kinds through bind.
     */
    public abstract class ChatHolder extends BaseViewHolder {

        public ChatHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(RoomChatBean data);
    }

    public class ImageHolder extends ChatHolder {

        RoomChatImageOnlyBean imageBean;

        ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.tg.base.R.id.image);
        }

        /**
         * Sets the flag and purges, which removes the entry and refreshes the whole list.
         */
        private void markRemoved(RoomChatImageOnlyBean bean) {
            bean.isRemoved = true;
            purgeRemoved();
        }

        @Override
        public void bind(RoomChatBean itemBean) {
            // A bean already flagged as removed shows no image and gets no new click listener.
            imageBean = (RoomChatImageOnlyBean) itemBean;
            if (imageBean.isRemoved) {
                imageView.setImageBitmap(null);
                return;
            } else {
                imageView.setImageResource(imageBean.imageRes);
                imageView.setOnClickListener(imageBean.clickListener);
            }
            // Event 3 makes the image temporary: it is flagged and purged 3000 ms after binding.
            // The bean is captured before the delay, so the bean flagged is the one bound now even
            // if the holder is rebound in the meantime.
            if (itemBean.event == 3) {
                final RoomChatImageOnlyBean boundBean = imageBean;
                imageView.postDelayed(() -> markRemoved(boundBean), 3000);
            }
        }
    }

    /**
     * One layout serves every text type. bind hides the optional views and restores padding,
     * margin, background and listeners before styling, so a recycled row keeps nothing from its
     * previous entry.
     */
    public class TextHolder extends ChatHolder {
        final View root;
        final NewLevelView levelView;
        final TextView contentView;
        final RelativeLayout redInfoLayout;
        final TextView redContent;
        final ImageView shIcon;
        final TextView urlText;
        TextView fansIconView;

        ChatContentBean content;
        ChatColor.Colors colors;
        /**
         * Indexed by the bean's content type, so only 0 to 3 are valid; -1 at index 1 is opaque
         * white as an ARGB int.
         */
        private final int[] bubbleColors = new int[]{0xFF7BA0FF, -1, 0xFFFF7B7B, 0xFFE74EFF};

        /**
         * Pixel width added by leading badges: 75 dip for the fans badge and 25 dip for the game
         * icon. Reset to 0 on every bind.
         */
        int leftOffset = 0;

        public TextHolder(View itemView) {
            super(itemView);
            root = itemView;
            root.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingVertical);
            levelView = itemView.findViewById(R.id.chat_levelview);
            contentView = itemView.findViewById(R.id.chat_user_content);
            redInfoLayout = itemView.findViewById(R.id.item_red_info);
            redContent =  itemView.findViewById(R.id.item_red_content);
            shIcon = itemView.findViewById(R.id.chat_sh_icon);
            fansIconView = itemView.findViewById(R.id.fans_icon);
            urlText = itemView.findViewById(R.id.chat_url_text);

            // Larger text only in live mode. bind applies it again because the type 4 branch
            // shrinks the text to 14.
            if (RoomConfig.isLive) {
                contentView.setTextSize(17);
            }
        }

        private void onRedClick(RedResultInfo result, View v) {
            // Passes the red packet result to the listener; does nothing when no listener is set.
            if (listener != null) {
                listener.onRedPacketClick(result);
            }
        }

        private void loadBubble(String url) {
            // A non-empty url is loaded as the row background, with the gray shape also passed in;
            // otherwise the gray shape itself is loaded into the background through Glide.
            if (EmptyUtil.isNotEmpty(url)) {
                ImageUtilsKt.loadBackground(itemView, url, R.drawable.shape_gray);
            } else {
                GlideHelper.with(itemView)
                        .load(R.drawable.shape_gray)
                        .into(new BackgroundTarget(itemView));
            }
        }

        private void addFansBadge(int clickId, int showLevel) {
            // No badge unless the room has fans group info with a positive group level and a
            // non-empty name, and the sender is not the peer.
            if (RoomConfig.fansGroupInfo == null
                    || clickId == RoomConfig.peerid
                    || RoomConfig.fansGroupInfo.nFanGroupLevel <= 0
                    || TextUtils.isEmpty(RoomConfig.fansGroupInfo.FansName)) {
                return;
            }
            // Other senders need a positive showLevel. The local user, matched by UserPrefs index,
            // needs a positive nFansLevel and a non-negative nRet instead.
            if (clickId != UserPrefs.getIndexInt() && showLevel <= 0) {
                return;
            } else if (clickId == UserPrefs.getIndexInt() && (RoomConfig.fansGroupInfo.nFansLevel <= 0 || RoomConfig.fansGroupInfo.nRet < 0)) {
                //本地用户也判断下粉丝等级
                return;
            }
            fansIconView.setVisibility(View.VISIBLE);
            // The badge shows the room's fans group name, not anything from the sender.
            fansIconView.setText(RoomConfig.fansGroupInfo.FansName);
            leftOffset += PixValue.dip.valueOf(75);
        }

        private void addGameIcon(String gameUrl) {
            // Pushes the row down 4 dip, shows the icon from the url and widens leftOffset. bind
            // resets the margin and hides the icon.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            lp.topMargin = DensityUtil.dip2px(4);
            itemView.setLayoutParams(lp);

            shIcon.setVisibility(View.VISIBLE);
            GlideHelper.with(context)
                    .load(gameUrl)
                    .into(shIcon);

            leftOffset += PixValue.dip.valueOf(25);
        }


        /**
         * 在昵称前面加上守护图标
         * 全局广播不加"守"
         */
        private void addGuardIcon(int id) {
            //全局广播不加"守"
            if (content.getContentType() == 2) {
                return;
            }
            // A GuardBeanSocket already stored in other info slot 0 is reused once the flag is
            // set. Otherwise the guard is looked up by id and the flag is set, but the result is
            // not stored in the bean.
            GuardBeanSocket guard;
            if (content.isGetGuardInfo() && content.getOtherInfo() != null && content.getOtherInfo()[0] instanceof GuardBeanSocket) {
                guard = (GuardBeanSocket) content.getOtherInfo()[0];
            } else {
                guard = Utility.findGuardById(id);
                content.setGetGuardInfo(true);
            }
            // When a guard exists the row gets a 4 dip top margin, the shield icon and the guard
            // background; bind undoes all three.
            if (!EmptyUtil.isEmpty(guard)) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                lp.topMargin = DensityUtil.dip2px(4);
                itemView.setLayoutParams(lp);

                shIcon.setVisibility(View.VISIBLE);
                shIcon.setImageResource(R.drawable.icon_sh);
                itemView.setBackgroundResource(R.drawable.icon_sh_chat_bg);
            }
        }

        @Override
        public void bind(RoomChatBean data) {
            // Only ChatContentBean data reaches this holder, because getItemViewType sends
            // image-only beans to ImageHolder.
            if (data == null) {
                return;
            }
            content = (ChatContentBean) data;
            itemView.setBackgroundResource(R.drawable.shape_gray);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            lp.topMargin = 0;
            root.setPadding(
                    paddingHorizontal,
                    paddingVertical,
                    paddingHorizontal,
                    paddingVertical);
            // Layout params are written back so the top margin reset takes effect even when no
            // later branch changes it.
            itemView.setLayoutParams(lp);

            shIcon.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            fansIconView.setVisibility(View.GONE);
            urlText.setVisibility(View.GONE);
            contentView.setBackgroundColor(Color.TRANSPARENT);
            contentView.setOnClickListener(null);
            contentView.setBackground(null);
            contentView.setText("");
            if (RoomConfig.isLive) {
                contentView.setTextSize(17);
            }
            redInfoLayout.setVisibility(View.GONE);
            leftOffset = 0;
            // Type 1 is a plain or HTML notice, 2 a single-user message, 3 a multi-user message, 4
            // a link banner, 5 a red packet, 6 a game entrance, and any other type falls back to
            // HTML.
            switch (content.getType()) {
                case 1://普通消息
                    contentView.setTextColor(bubbleColors[content.getContentType()]);

                    // Text with ':' and no "color" is treated as a labelled tip. Example: "Tip:
                    // hi" gives index 5, so "Tip:" is colored. Text containing "color" is parsed
                    // as HTML instead. The clamp matters when ':' is the last character.
                    if (!content.getContent().contains("color") && content.getContent().contains(":")) {
                        //提示消息
                        int index = this.content.getContent().indexOf(":") + 1;
                        Spannable textSpan = new SpannableString(content.getContent());
                        final int length = index >= this.content.getContent().length() ? this.content.getContent().length() : index;
                        textSpan.setSpan(new ForegroundColorSpan(0xFFFFE07B), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(textSpan);
                    } else {//自定义消息显示
                        contentView.setText(Html.fromHtml(content.getContent()));
                    }
                    break;
                case 2: //用户消息
                    // Reads only the first user; a null first user leaves the row in its reset
                    // state.
                    UserInfo user = content.getUsers()[0];
                    if (user == null) {
                        break;
                    }
                    if (user.getIntID() > 0 && user.levelInfo != null) {//等级显示
                        levelView.setVisibility(View.VISIBLE);
                        levelView.bindLevelInfo(user.levelInfo, false);
                    } else {
                        levelView.setVisibility(View.GONE);
                    }

                    //设置气泡
                    loadBubble(user.BubbleUrl);

                    //选择聊天字体颜色
                    if (!EmptyUtil.isEmpty((colors = BaseConfigManager.findChatColor(context, content.getFontColor()))) && !EmptyUtil.isEmpty(colors.color)) {
                        contentView.setTextColor(Color.parseColor(colors.color));
                    } else {
                        contentView.setTextColor(bubbleColors[content.getContentType()]);
                    }
                    //以":"为分割获取名字
                    int pos = content.getContent().indexOf(":") + 1;
                    String name;
                    if (pos > 1) {
                        name = content.getContent().substring(0, pos - 1);
                    } else {
                        name = user.GetName();
                        pos = name.length();
                    }

                    //在弹幕上加上城市
                    if (!TextUtils.isEmpty(user.City)
                            && user.getSependLevel() <= 3
                            && (RoomConfig.isLive || UserInformation.getInstance().isAnchor() || UserInformation.getInstance().getBaseLevel() == 36)
                            && !name.contains(user.City)) {
                        // The city is written into the bean itself. Example: "Ann" with city
                        // "Rome" becomes "Ann(Rome)" and pos grows by 6. A rebind then finds the
                        // city in the name and skips this. replace changes every occurrence of the
                        // name.
                        UserInfo newUser = user.clone();
                        String cityName = name + "(" + user.City + ")";
                        content.setContent(content.getContent().replace(name, cityName));
                        pos += cityName.length() - name.length();
                        newUser.SetName(cityName);
                        content.getUsers()[0] = newUser;
                    }

                    addGuardIcon(user.getIntID());
                    addFansBadge(user.getIntID(), user.fansLevel);

                    Spannable textSpan = new SpannableString(content.getContent());
                    //加上名字颜色
                    final int length = pos >= this.content.getContent().length() ? this.content.getContent().length() : pos;
                    // Name prefix up to pos, clamped to the text length, gets the highlight color
                    // and then span 0 for taps.
                    textSpan.setSpan(new ForegroundColorSpan(0xFFFFE07B), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (content.getClickSpans() != null) {
                        if (content.getClickSpans().size() > 0) {
                            textSpan.setSpan(content.getClickSpans().get(0), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //让spans可以点击
                            contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    //悄悄话的处理
                    String privateTxt = context.getString(R.string.speak_private);
                    // Private messages have event 2; the first occurrence of the private marker
                    // text is drawn in red.
                    if (content.getEvent() == 2 && content.getContent().contains(privateTxt)) {
                        int privateIndex = content.getContent().indexOf(privateTxt);
                        if (privateIndex != -1) {
                            final int endIndex = privateIndex + privateTxt.length();
                            final int privateLastIndex = endIndex >= this.content.getContent().length() ? this.content.getContent().length() : endIndex;
                            textSpan.setSpan(new ForegroundColorSpan(0xFFFF7B7B), privateIndex, privateLastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    contentView.setText(textSpan);
                    break;

                case 3: //多个用户消息
                    // Shares the level and bubble setup of type 2, keyed on the first user, but
                    // colors every listed name.
                    user = content.getUsers()[0];
                    if (user == null) {
                        break;
                    }
                    Logger.info(tag, "setData 2: " + user.getIntID());

                    if (user.getIntID() > 0 && user.levelInfo != null) {//等级显示
                        levelView.setVisibility(View.VISIBLE);
                        levelView.bindLevelInfo(user.levelInfo, false);
                    } else {
                        levelView.setVisibility(View.GONE);
                    }

                    //设置气泡
                    loadBubble(user.BubbleUrl);
                    contentView.setTextColor(bubbleColors[content.getContentType()]);


                    addGuardIcon(user.getIntID());
                    addFansBadge(user.getIntID(), user.fansLevel);

                    textSpan = new SpannableString(content.getContent());
                    int start = 0;
                    // each name is searched after the end of the previous match
                    int searchFrom = 0;
                    // Each name is searched from the end of the previous match. Example: "Ann gave
                    // Bob" with users Ann and Bob matches at 0 and then at 9. A missing name is
                    // skipped. Click spans are used only when there is at least one per user.
                    for (int i = 0; i < content.getUsers().length; i++) {
                        name = content.getUsers()[i].GetName();
                        start = content.getContent().indexOf(name, searchFrom);
                        if (start >= 0) {
                            final int endIndex = start + name.length();
                            int spanEnd = endIndex >= this.content.getContent().length() ? this.content.getContent().length() : endIndex;
                            searchFrom = spanEnd;
                            textSpan.setSpan(new ForegroundColorSpan(0xFFFFE07B), start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (content.getClickSpans() != null) {
                                if (content.getClickSpans().size() >= content.getUsers().length) {
                                    if (content.getClickSpans().get(i) != null) {
                                        textSpan.setSpan(content.getClickSpans().get(i), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                            }
                        }
                    }
                    Logger.info(tag, "setData 3: " + content.getEvent());

                    privateTxt = context.getString(R.string.speak_private);
                    if (content.getEvent() == 2 && content.getContent().contains(privateTxt)) {
                        //悄悄话的处理
                        start = content.getContent().indexOf(privateTxt);
                        // Unlike type 2, this needs the marker after index 0. The configured font
                        // color here is applied only to private messages.
                        if (start > 0) {
                            final int endIndex = start + privateTxt.length();
                            int spanEnd = endIndex >= this.content.getContent().length() ? this.content.getContent().length() : endIndex;
                            textSpan.setSpan(new ForegroundColorSpan(0xFFFF7B7B), start, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        //选择聊天字体颜色
                        if (!EmptyUtil.isEmpty((colors = BaseConfigManager.findChatColor(context, content.getFontColor()))) && !EmptyUtil.isEmpty(colors.color)) {
                            contentView.setTextColor(Color.parseColor(colors.color));
                        }
                    }
                    //让spans可以点击
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setText(textSpan);
                    Logger.info(tag, "setData4 ");
                    break;

                case 4: //带背景带跳转的提示
                    Logger.info(tag, "带背景带跳转的提示 -- " + this.content.getContent());

                    contentView.setTextColor(Color.WHITE);
                    // Padding gives the icons characters to replace. Example: content "Go" gives a
                    // 10-character string, with the ring icon over index 0 and the arrow over
                    // index 8. The click span covers the whole padded text.
                    String tipText = "   " + this.content.getContent() + "     ";
                    textSpan = new SpannableString(tipText);
                    if (this.content.getClickSpans() != null) {
                        if (this.content.getClickSpans().size() > 0) {
                            textSpan.setSpan(this.content.getClickSpans().get(0), 0, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //让spans可以点击
                            contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    //第一个图表,重新设置比例
                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.system_ring);
                    drawableLeft.setBounds(0, 0, PixValue.dip.valueOf(14), PixValue.dip.valueOf(14));
                    textSpan.setSpan(new ImageSpan(drawableLeft, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //第二个图表,重新设置比例
                    Drawable drawableRight = context.getResources().getDrawable(R.drawable.system_go);
                    drawableRight.setBounds(0, 5, PixValue.dip.valueOf(8), PixValue.dip.valueOf(14));
                    textSpan.setSpan(new ImageSpan(drawableRight, ImageSpan.ALIGN_BASELINE), tipText.length() - 2, tipText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Banner text is fixed at 14; for live rows bind restores 17.
                    contentView.setTextSize(14);
                    contentView.setText(textSpan);
                    contentView.setBackgroundResource(R.drawable.background_red_corner);
                    break;

                case 5: //红包
                    redInfoLayout.setVisibility(View.VISIBLE);
                    // Other info slot 0 must hold a RedResultInfo. With nHide equal to 1 the
                    // sender shows as the invisible name, and the click listener is set only when
                    // the info is non-null.
                    RedResultInfo redResultInfo = (RedResultInfo) content.getOtherInfo()[0];
                    if (redResultInfo != null) {
                        final String senderName = redResultInfo.getNHide() == 1 ? context.getString(R.string.invisible_name) : redResultInfo.getSendName();
                        redContent.setText(context.getString(R.string.red_see_content, senderName));
                        redInfoLayout.setOnClickListener(v -> onRedClick(redResultInfo, v));
                    }
                    break;

                case 6://游戏入口
                    Logger.info(tag, "游戏入口 -- ");
                    itemView.setBackgroundResource(R.drawable.shape_yellow_orange);
                    contentView.setTextColor(Color.WHITE);
                    GameMsg gameMsg = (GameMsg) content.getOtherInfo()[0];

                    // Chinese locale with prepared otherContent uses that HTML. Otherwise the
                    // entrance text is built from a resource, the user name and the owned item are
                    // colored where they first occur, the game icon and play label are shown, and
                    // a newline is added at the end.
                    if (Utility.isChinese() && !TextUtils.isEmpty(gameMsg.otherContent)) {
                        contentView.setText(Html.fromHtml(gameMsg.otherContent));
                    } else {
                        String gameContent = context.getString(R.string.chat_game_entrance, gameMsg.userName, gameMsg.ownString);
                        textSpan = new SpannableString(gameContent + "\n");
                        int colorNameStart = gameContent.indexOf(gameMsg.userName);
                        int colorNameEnd = colorNameStart + gameMsg.userName.length();
                        textSpan.setSpan(new ForegroundColorSpan(0xFF96F6EE), colorNameStart, colorNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int colorCarStart = gameContent.indexOf(gameMsg.ownString);
                        int colorCarEnd = colorCarStart + gameMsg.ownString.length();
                        textSpan.setSpan(new ForegroundColorSpan(0xFF96F6EE), colorCarStart, colorCarEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!TextUtils.isEmpty(gameMsg.gIcon)) {
                            addGameIcon(gameMsg.gIcon);
                        }

                        urlText.setVisibility(View.VISIBLE);
                        urlText.setText(R.string.chat_game_entrance_play);
                        contentView.setText(textSpan);
                    }
                    // Slot 1 of other info supplies the tap handler for both layouts.
                    contentView.setOnClickListener((View.OnClickListener) content.getOtherInfo()[1]);
                    break;

                default:
                    Logger.error("ChatContentAdapter", "其他 -- " + this.content.getContent());

                    // Unknown types render their text as HTML in the color for their content type.
                    contentView.setTextColor(bubbleColors[content.getContentType()]);
                    contentView.setText(Html.fromHtml(content.getContent()));
                    break;
            }
        }
    }
}
