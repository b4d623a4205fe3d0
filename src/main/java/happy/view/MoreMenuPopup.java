/*
 * Builds and shows a bottom popup menu for a live room as a swipeable grid of icon buttons. Each
 * button carries a numeric ID, and the click listener switches on that ID to open dialogs or web
 * pages, post events, call the LiveActionListener, or flip a RoomConfig flag. Type 0 is the "more"
 * menu: it starts from local items chosen by room mode and user rights, then appends
 * server-provided link buttons when an async request returns. Any other type is the settings menu,
 * which item 0 of the "more" menu opens as a second instance, created once and reused. Each toggle
 * flips a RoomConfig flag, relabels its button and saves the new value to SharedPreferences.
 */
package happy.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zalveren.crystal.R;

import happy.dialog.InputDialog;
import happy.entity.MoreItemEntity;
import happy.entity.RoomConfig;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.DataEvent2;
import happy.event.ParamsEvent;
import happy.https.ResponseErrorHandler;
import happy.socket.RoomMessageHandler;
import happy.ui.OldWebViewActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.live.ConfirmDialog;
import happy.ui.live.DynamicStickerDialog;
import happy.ui.live.LiveActionListener;
import happy.ui.live.RoomActivity;
import happy.ui.live.RoomBottomToolsController;
import happy.ui.voice.VoiceViewModel;
import happy.ui.voice.df.MutiVideoModeDF;
import happy.ui.voice.df.VoiceNoticeDF;
import happy.ui.voice.df.WebViewDF;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.PixValue;
import happy.util.ScreenUtil2;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be shown through showAtLocation by its owner; setAnchorView must be called first if the
 * settings item can be clicked, because the settings submenu is shown relative to that anchor.
 */
public class MoreMenuPopup extends PopupWindow {
    Context context;
    LayoutInflater inflater;
    /**
     * Ordered list of every button across all pages; page i shows items [i*8, min((i+1)*8, size)).
     * The async server load appends to it.
     */
    List<MoreItemEntity> items = new ArrayList<>();
    private VoiceViewModel voiceViewModel;
    private View anchorView;
    /**
     * Settings popup, created on the first click of item 0 and then reused, so label changes made
     * by its toggles are still there the next time it opens.
     */
    private MoreMenuPopup subMenu;
    /**
     * One GridView per page. Rebuilt by each setupPages call, and read by the ViewPager adapter by
     * page index.
     */
    private GridView[] pages;
    /**
     * One holder per item, in the same order as items. MenuItemAdapter reads it with its page
     * offset plus the position, so it must be filled page by page in that order.
     */
    private List<MenuItemHolder> itemHolders;
    /**
     * With the four columns set in setupPages, eight items fill two rows per page.
     */
    private final int PER_PAGE = 8;
    private boolean isVoice;
    ViewPager tracker_pager;
    private DotView dotView;
    /**
     * 0 builds the "more" menu; any other value builds the settings menu through buildItems.
     */
    private int menuType;
    private LiveActionListener listener;
    private UserSearchDialog searchDialog;
    private UserInfo userInfo;

    /**
     * Builds the "more" menu (type 0).
     */
    public MoreMenuPopup(Context context, boolean isVoice) {
        this(context, isVoice, 0);
    }

    /**
     * The popup spans the full width and is 200dp tall. The view model is obtained only when the
     * context is a RoomActivity in isLantaRen mode, so later code must allow it to be null.
     */
    public MoreMenuPopup(Context context, boolean isVoice, int type) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dp2px(context, 200.0F));
        this.menuType = type;
        this.context = context;
        this.isVoice = isVoice;
        inflater = LayoutInflater.from(context);
        // ViewModelProvider scoped to the activity returns the VoiceViewModel instance that other
        // components of the same activity also get, so seat and role state here match the room
        // screen.
        if (context instanceof RoomActivity) {
            if (RoomConfig.isLantaRen)
                voiceViewModel = new ViewModelProvider(((RoomActivity) context)).get(VoiceViewModel.class);
        }

        View view = inflater.inflate(R.layout.more_dialog, null);
        setContentView(view);
        // A background drawable together with focusable lets a PopupWindow close when the user
        // touches outside it or presses back.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        initViews(view, isVoice);
    }

    /**
     * Returns null until the user has clicked the settings item (ID 0) at least once.
     */
    public MoreMenuPopup getSubMenu() {
        return subMenu;
    }

    /**
     * Fetches extra buttons for the current room. The live key is URL-encoded and passed to the
     * URL builder together with the room ID. The request is asynchronous, so initViews has already
     * built the pages from the local items by the time the callback runs.
     */
    private void loadMoreItems() {
        try {

            // URLEncoder.encode throws UnsupportedEncodingException only for an unknown charset
            // name. The catch below just prints the trace, and no request is sent.
            String key = UrlBuilder2.moreButtonListUrl(URLEncoder.encode(LiveKeyManager.buildLiveKey(), "UTF-8"), RoomConfig.roomID);

            ResponseErrorHandler jsonHandler = new ResponseErrorHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, JSONObject response) {
                    super.onSuccess(status, headers, response);
                    if (EmptyUtil.isEmpty(response)) {
                        return;
                    }

                    // Only code 1 is handled. A null or empty response, another code, or an empty
                    // data array leaves the menu as built.
                    int code = response.optInt("code");
                    if (code == 1) {
                        JSONArray data = response.optJSONArray("data");
                        if (EmptyUtil.isEmpty(data)) {
                            return;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.optJSONObject(i);
                            // Server buttons get ID -1, which sends clicks to the web-view branch.
                            // Name, image URL and link are read with optString, so a missing field
                            // does not throw.
                            MoreItemEntity moreItemEntity = new MoreItemEntity(-1, jsonObject.optString("name"), jsonObject.optString("img"), jsonObject.optString("link"));
                            items.add(moreItemEntity);
                        }
                        // Rebuilds every page, local and server items together, on the new list.
                        // For example, 6 local plus 3 server items give 9 items and so 2 pages.
                        setupPages();
                    }
                }
            };

            HttpUtils2.getAsync(key, jsonHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the current items by ID. It is used to avoid adding a second positioning
     * button (104).
     */
    private boolean hasItem(int id) {
        for (MoreItemEntity e : items) {
            if (e.ID == id)
                return true;
        }
        return false;
    }

    /**
     * The search dialog is created once and reused, so it keeps its state between uses.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new UserSearchDialog(context);
        }
        searchDialog.show();
    }

    /**
     * Settings menu content. It replaces items, so it must run before setupPages.
     */
    private void buildItems() {
        items = new ArrayList<>();
        // The four camera controls and the password item appear only for a voice popup outside
        // isLantaRen mode. The password item also needs a non-empty password.
        if (isVoice && !RoomConfig.isLantaRen) {
            items.add(new MoreItemEntity(10, R.string.beauty, R.drawable.bigflower));
            items.add(new MoreItemEntity(11, R.string.flash, R.drawable.offflash));
            items.add(new MoreItemEntity(12, R.string.camera, R.drawable.randon));
            items.add(new MoreItemEntity(13, R.string.sticker, R.drawable.tie));
            if (!TextUtils.isEmpty(RoomConfig.userInputPassword)) {
                items.add(new MoreItemEntity(14, R.string.login_password, R.drawable.key));
            }
        }
        // Each toggle label shows the flag's current state. The click handlers change the same
        // label after each flip, so label and flag stay in step.
        items.add(new MoreItemEntity(21, RoomConfig.giftEffect ? R.string.gift_effect_show : R.string.gift_effect_close, R.drawable.present_on));
        items.add(new MoreItemEntity(22, RoomConfig.giftAudio ? R.string.gift_sound_show : R.string.gift_sound_close, R.drawable.liwu_audio));
        items.add(new MoreItemEntity(23, RoomConfig.giftRunway ? R.string.gift_runway_show : R.string.gift_runway_close, R.drawable.gift_show));
        items.add(new MoreItemEntity(24, RoomConfig.isOddsVibrator ? R.string.odds_vibrator_open : R.string.odds_vibrator_close, R.drawable.odds_vibrator));
        items.add(new MoreItemEntity(25, RoomConfig.isOddsFloatOpen ? R.string.odds_float_open : R.string.odds_float_close, R.drawable.odds_float));
    }

    /**
     * Pages the list into GridViews and installs a new PagerAdapter. Example: 11 items give
     * ceil(11 / 8.0) = 2 pages. Page 0 has items 0..7 and page 1 has 8..10, because end is clamped
     * from 16 to 11. An empty list gives 0 pages and an empty pager.
     */
    private void setupPages() {
        // The 1.00D factor makes the division floating point, so a partly filled last page still
        // counts. Integer division would drop it.
        int count = (int) Math.ceil(items.size() * 1.00D / PER_PAGE);
        pages = new GridView[count];
        itemHolders = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            GridView page = new GridView(context);
            page.setGravity(Gravity.CENTER);
            page.setClickable(true);
            page.setFocusable(true);
            page.setVerticalSpacing(PixValue.dip.valueOf(9.0F));
            page.setNumColumns(4);
            page.setSelector(com.welnetro.solo.R.color.transparent);
            // start is also the adapter's offset into itemHolders. For the second page it is 8, so
            // position 2 on that page uses holder 10.
            int start = i * PER_PAGE;
            int end = (i + 1) * PER_PAGE;
            if (end > items.size())
                end = items.size();
            List<MoreItemEntity> subItems;
            if (start == end) {
                subItems = new ArrayList<>();
                subItems.add(items.get(start));
            } else {
                subItems = items.subList(start, end);
            }
            // The adapter constructor appends this page's holders to itemHolders. Pages are built
            // in order, so each holder's index equals its item's index in items.
            MenuItemAdapter adapter = new MenuItemAdapter(start, subItems);
            page.setAdapter(adapter);
            // The listener gets the same sublist as the adapter, so a click position maps to the
            // entity shown at that cell.
            page.setOnItemClickListener(new MenuItemClickListener(subItems, adapter));
            pages[i] = page;
        }

        // Pages are kept in the array, added to the container when instantiated and removed when
        // destroyed. isViewFromObject compares by identity because the page object is the GridView
        // itself.
        androidx.viewpager.widget.PagerAdapter dadapter = new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (pages == null)
                    return;
                container.removeView(pages[position]);
            }

            @Override
            public int getCount() {
                return pages == null ? 0 : pages.length;
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (pages == null) {
                    return null;
                }
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        // Setting a new adapter replaces the pages from any earlier setupPages call, such as the
        // one made before the server items arrived.
        tracker_pager.setAdapter(dadapter);
        // The dot indicator is set up only when there is more than one page. On a page change it
        // moves the selected dot to the new page index.
        if (count > 1) {
            dotView.setCount(count);
            tracker_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    dotView.setSelection(position);
                }
            });
        }
    }

    /**
     * Picks the title and the item list for menuType, then builds the pages at once. For type 0,
     * loadMoreItems starts first, but its results arrive only in its later callback.
     */
    private void initViews(View view, boolean isVoice) {
        TextView title = view.findViewById(R.id.tracker_tv);
        tracker_pager = view.findViewById(R.id.tracker_pager);
        dotView = view.findViewById(R.id.dots);
        // "More" menu: a settings button first, then buttons that depend on room mode and user
        // rights.
        if (menuType == 0) {

            title.setText(R.string.more);
            items = new ArrayList<>();
            // isLantaRen mode reads VoiceViewModel.roomInfo, the static room info. Camera,
            // positioning and camera-rotation items depend on room type 2 or 3.
            if (RoomConfig.isLantaRen) {
                items.add(new MoreItemEntity(0, R.string.string_setting, R.drawable.mutil_bt_set));
                if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower())
                    items.add(new MoreItemEntity(101, R.string.mutil_bt_notice, R.drawable.mutil_bt_notice));

                // Camera and microphone switches appear only when the view model exists and
                // clientRole is true. Each label shows the action that a click would perform on
                // the user's own seat.
                if (voiceViewModel != null && voiceViewModel.clientRole) {
                    userInfo = voiceViewModel.getSelfUserInfo();
                    // The camera switch appears only in room type 2. When the seat's camera is
                    // off, it offers "open".
                    if (VoiceViewModel.roomInfo.roomType == 2) {
                        // 切换摄像头
                        if (!voiceViewModel.mySeat.userInfo.isOpenCamera()) {
                            items.add(new MoreItemEntity(102, R.string.open, R.drawable.mutil_open_camera));
                        } else {
                            items.add(new MoreItemEntity(102, R.string.close, R.drawable.mutil_close_camera));
                        }
                    }

                    // 切换麦克风
                    if (!voiceViewModel.mySeat.userInfo.isMuteVoice()) {
                        items.add(new MoreItemEntity(103, R.string.voice_close_mic, R.drawable.mutil_bt_mute));
                    } else {
                        items.add(new MoreItemEntity(103, R.string.voice_open_mic, R.drawable.mutil_bt_mute_open));
                    }
                }

                // Positioning (104) appears in room type 2 for a voice popup or for a user with
                // multi-room power.
                if (VoiceViewModel.roomInfo.roomType == 2) {
                    if (isVoice || RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower()) {
                        items.add(new MoreItemEntity(104, R.string.mutil_bt_position, R.drawable.mutil_video_position));
                    }
                }

                items.add(new MoreItemEntity(6, R.string.black_list, R.drawable.icon_mic_close_voice));
                if (VoiceViewModel.roomInfo.roomType == 2 || VoiceViewModel.roomInfo.roomType == 3) {
                    items.add(new MoreItemEntity(12, R.string.camera, R.drawable.mutil_camera_rotation));
                }

                // hasItem keeps 104 from being listed twice when these checks are evaluated again.
                if (VoiceViewModel.roomInfo.roomType == 2) {
                    if ((isVoice || RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower()) && !hasItem(104)) {
                        items.add(new MoreItemEntity(104, R.string.mutil_bt_position, R.drawable.mutil_video_position));
                    }
                }

                // Beauty (105) appears only when the room's peer id equals the user's own ID and
                // the room type is not 1.
                if (RoomConfig.peerid == UserInformation.getInstance().getUserId() && VoiceViewModel.roomInfo.roomType != 1) {
                    items.add(new MoreItemEntity(105, R.string.beauty, R.drawable.voice_beauty));
                }
            } else {
                // Outside isLantaRen mode the menu has settings, report and blacklist. User search
                // is added only for base level 500.
                items.add(new MoreItemEntity(0, R.string.string_setting, R.drawable.setting_new));
                items.add(new MoreItemEntity(5, R.string.report, R.drawable.report));
                items.add(new MoreItemEntity(6, R.string.black_list, R.drawable.icon_mic_close));
                if (UserInformation.getInstance().getBaseLevel() == 500) {
                    items.add(new MoreItemEntity(4, R.string.search_user, R.drawable.room_search));
                }
            }
            // Runs before setupPages below, but the response is handled later on the callback,
            // which calls setupPages again with the appended items.
            loadMoreItems();
        } else {
            // Settings menu: the constructor is called with menuType 1 from the item 0 click.
            title.setText(R.string.string_setting);
            buildItems();
        }
        // Builds the pages from the local items at once, so the popup has content before any
        // server reply.
        setupPages();
    }

    /**
     * Holds one inflated item cell. The cell is inflated against the pager with attachToRoot
     * false, so the pager's layout params apply but the view is not added to it.
     */
    class MenuItemHolder {
        View itemView;
        ImageView icon;
        CircleRedDotView redDot;
        TextView nameText;

        public MenuItemHolder() {
            itemView = inflater.inflate(R.layout.item_morelist, tracker_pager, false);
            icon = itemView.findViewById(R.id.tracker_img);
            redDot = itemView.findViewById(R.id.red_dot);
            nameText = itemView.findViewById(R.id.tracker_name);
        }

        /**
         * Server items (those with a non-empty link) load their image from ImageStr at 40x40 dp
         * through Glide. Local items use their drawable resource.
         */
        void bind(MoreItemEntity item) {
            if (!EmptyUtil.isEmpty(item.link)) {
                // Prefixes a scheme onto links that have none. Both "http" and "https" links pass
                // the startsWith check unchanged. The prefixed link is stored back into the
                // entity, so the ID -1 click handler opens the full URL.
                if (!item.link.startsWith("http")) {
                    item.link = "http://" + item.link;
                }
                int size = PixValue.dip.valueOf(40.0F);
                GlideHelper.with(icon)
                        .load(item.ImageStr)
                        .override(size, size)
                        .into(icon);
            } else {
                icon.setImageResource(item.ImageID);
            }
            // A string label (set by server items and by the toggles) takes priority over the
            // resource ID label.
            if (!TextUtils.isEmpty(item.T_Name)) {
                nameText.setText(item.T_Name);
            } else {
                nameText.setText(item.T_Name_id);
            }
            // Every bind first resets the red dot. Only the sticker item (ID 13) then sets it from
            // the shared unread-private flag.
            ViewUtils.setViewGone(redDot, false);
            if (item.ID == 13) {
                ViewUtils.setViewGone(redDot, RoomBottomToolsController.hasUnreadPrivate);
            }
        }
    }

    /**
     * Copies the page's sublist into an array. A null or empty list leaves entities null, and
     * getCount then returns 0.
     */
    class MenuItemAdapter extends BaseAdapter {
        MoreItemEntity[] entities;
        int offset;

        /**
         * Creates one holder per entity, so the holder count grows with every adapter built in the
         * same setupPages pass.
         */
        MenuItemAdapter(int offset, List<MoreItemEntity> holders) {
            if (holders != null && !holders.isEmpty()) {
                entities = new MoreItemEntity[holders.size()];
                for (int i = 0; i < holders.size(); i++) {
                    entities[i] = holders.get(i);
                    itemHolders.add(new MenuItemHolder());
                }
            }
            this.offset = offset;
        }

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.length;
        }

        @Override
        public Object getItem(int position) {
            return entities == null ? null : entities[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Looks up the page's holder through the global index, offset plus position.
            MenuItemHolder holder = itemHolders.get(offset + position);
            if (convertView == null) {
                convertView = holder.itemView;
                // When there is no recycled view, the holder's own pre-inflated cell is used and
                // tagged with the item's global index.
                convertView.setTag(offset + position);
            }
            holder.bind(entities[position]);
            return convertView;
        }
    }

    /**
     * Writes to the same preference file and key names that the gift-number toggle in onItemClick
     * uses. apply() saves in the background without waiting.
     */
    private void saveBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Works on the page's sublist. The toggles change the entity inside that list and notify only
     * this page's adapter.
     */
    class MenuItemClickListener implements AdapterView.OnItemClickListener {
        List<MoreItemEntity> entities;
        MenuItemAdapter adapter;

        public MenuItemClickListener(List<MoreItemEntity> entities, MenuItemAdapter adapter) {
            this.entities = entities;
            this.adapter = adapter;
        }

        /**
         * Flips the flag, relabels the button from the new value, refreshes the grid and saves.
         * The other four toggles follow the same order with their own flag and key.
         */
        private void toggleGiftEffect(MoreItemEntity item) {
            RoomConfig.giftEffect = !RoomConfig.giftEffect;
            item.T_Name = context.getString(RoomConfig.giftEffect ? R.string.gift_effect_show : R.string.gift_effect_close);
            adapter.notifyDataSetChanged();
            saveBoolean("gift_effect", RoomConfig.giftEffect);
        }

        private void toggleGiftAudio(MoreItemEntity item) {
            RoomConfig.giftAudio = !RoomConfig.giftAudio;
            item.T_Name = context.getString(RoomConfig.giftAudio ? R.string.gift_sound_show : R.string.gift_sound_close);
            adapter.notifyDataSetChanged();
            saveBoolean("gift_audio", RoomConfig.giftAudio);
        }

        private void toggleGiftRunway(MoreItemEntity item) {
            RoomConfig.giftRunway = !RoomConfig.giftRunway;
            item.T_Name = context.getString(RoomConfig.giftRunway ? R.string.gift_runway_show : R.string.gift_runway_close);
            adapter.notifyDataSetChanged();
            saveBoolean("gift_runway", RoomConfig.giftRunway);
        }

        private void toggleOddsVibrator(MoreItemEntity item) {
            RoomConfig.isOddsVibrator = !RoomConfig.isOddsVibrator;
            item.T_Name = context.getString(RoomConfig.isOddsVibrator ? R.string.odds_vibrator_open : R.string.odds_vibrator_close);
            adapter.notifyDataSetChanged();
            saveBoolean("odds_vibrator", RoomConfig.isOddsVibrator);
        }

        private void toggleOddsFloat(MoreItemEntity item) {
            RoomConfig.isOddsFloatOpen = !RoomConfig.isOddsFloatOpen;
            item.T_Name = context.getString(RoomConfig.isOddsFloatOpen ? R.string.odds_float_open : R.string.odds_float_close);
            adapter.notifyDataSetChanged();
            saveBoolean("odds_float", RoomConfig.isOddsFloatOpen);
        }

        /**
         * Maps the clicked entity's ID to an action. Every branch ends with the popup dismissed,
         * except an ID -1 item with an empty link, which returns early and leaves the popup open.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MoreItemEntity item = entities.get(position);
            switch (item.ID) {
                // Server button: opens a web view with the stored link (already given a scheme by
                // bind) and uses the item name as the title.
                case -1: { // 后台动态的按钮
                    if (EmptyUtil.isEmpty(item.link)) {
                        return;
                    }
                    Intent intent = new Intent(context, WebViewBannerActivity.class);
                    intent.putExtra("weburl", item.link);
                    intent.putExtra("webtitle", item.T_Name);
                    context.startActivity(intent);
                    break;
                }
                // Opens the settings submenu at the bottom of anchorView. It passes
                // RoomConfig.isLive as that menu's voice flag and hands over the current listener.
                case 0: {
                    if (subMenu == null)
                        subMenu = new MoreMenuPopup(context, RoomConfig.isLive, 1);
                    subMenu.setListener(listener);
                    subMenu.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                    break;
                }
                case 1: {
                    if (listener != null)
                        listener.onStart();
                    break;
                }
                case 2: {
                    // Event-only actions post to the default EventBus. Whatever subscribes there
                    // handles the effect.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DataEvent2(131076));
                    break;
                }
                case 3: {//开播帮助
                    Intent intent = new Intent(context, OldWebViewActivity.class);
                    intent.putExtra("webtitle", context.getString(R.string.start_broadcasting_help));
                    intent.putExtra("weburl", UrlBuilder2.helpUrl());
                    intent.putExtra("type", "help");
                    intent.putExtra("share", false);
                    context.startActivity(intent);
                    break;
                }
                case 4: { // 搜索用户
                    showSearchDialog();
                    break;
                }
                case 5: { // 举报
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsEvent(12292));
                    break;
                }
                case 6: {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ParamsEvent(12293));
                    break;
                }
                // IDs 1, 10, 11, 12 and 105 are passed to the LiveActionListener (start, beauty,
                // error, stop and beauty again). They do nothing when no listener is set.
                case 10: {
                    if (listener != null)
                        listener.onBeauty();
                    break;
                }
                // The flash button calls onError on the listener.
                case 11: {//开灯，关灯
                    if (listener != null)
                        listener.onError();
                    break;
                }
                case 12: {
                    if (listener != null)
                        listener.onStop();
                    break;
                }
                case 13: {
                    if (context instanceof RoomActivity) {
                        DynamicStickerDialog df = new DynamicStickerDialog();
                        df.showDialog(((RoomActivity) context).getSupportFragmentManager());
                    }
                    break;
                }
                case 14: {
                    ToastUtil.showToast(context.getString(R.string.pwd_is, RoomConfig.userInputPassword));
                    break;
                }
                // Switches isShowGiftType between 0 and 20000: any positive value becomes 0, and 0
                // becomes 20000. It then relabels the button and saves the value under
                // "show_present_num".
                case 20: {// 显示送出的礼物数量

                    if (RoomConfig.isShowGiftType > 0) {
                        RoomConfig.isShowGiftType = 0;
                        ToastUtil.showToast(R.string.string_gift_send_to_all);
                    } else {
                        // 20000 is the value stored and persisted for the "part" state.
                        RoomConfig.isShowGiftType = 20000;
                        ToastUtil.showToast(R.string.string_gift_send_to_part);
                    }
                    item.T_Name = context.getString(RoomConfig.isShowGiftType > 0 ? R.string.gift_number_invisible : R.string.gift_number_visible);
                    adapter.notifyDataSetChanged();
                    SharedPreferences sharedPreferences = context.getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("show_present_num", RoomConfig.isShowGiftType);
                    edit.apply();
                    break;
                }
                // The toggle itself runs only through the confirm dialog's action, and the lambda
                // captures this entity. The dialog text is chosen from the flag's current value,
                // before any flip.
                case 21: {//礼物特效的显示开关
                    String title = context.getString(R.string.open) + context.getString(R.string.gift_effect);
                    String content = context.getString(RoomConfig.giftEffect ? R.string.gift_effect_tip1 : R.string.gift_effect_tip2);
                    new ConfirmDialog(
                            context,
                            title,
                            content,
                            () -> toggleGiftEffect(item)
                    ).show();
                    break;
                }
                case 22: { //礼物音效的显示开关
                    String title = context.getString(R.string.open) + context.getString(R.string.gift_sound);
                    String content = context.getString(RoomConfig.giftAudio ? R.string.gift_sound_tip1 : R.string.gift_sound_tip2);
                    new ConfirmDialog(
                            context,
                            title,
                            content,
                            () -> toggleGiftAudio(item)
                    ).show();
                    break;
                }
                // Unlike items 21, 22 and 24, the title prefix here (and for 25) depends on the
                // current flag.
                case 23: { //礼物跑道的显示开关
                    String title = context.getString(RoomConfig.giftRunway ? R.string.open : R.string.show) + context.getString(R.string.gift_runway);
                    String content = context.getString(RoomConfig.giftRunway ? R.string.gift_runway_tip1 : R.string.gift_runway_tip2);
                    new ConfirmDialog(
                            context,
                            title,
                            content,
                            () -> toggleGiftRunway(item)
                    ).show();
                    break;
                }
                case 24: {
                    String title = context.getString(R.string.open) + context.getString(R.string.odds_vibrator);
                    String content = context.getString(RoomConfig.isOddsVibrator ? R.string.odds_vibrator_tip1 : R.string.odds_vibrator_tip2);
                    new ConfirmDialog(
                            context,
                            title,
                            content,
                            () -> toggleOddsVibrator(item)
                    ).show();
                    break;
                }
                case 25: {
                    String title = context.getString(RoomConfig.isOddsFloatOpen ? R.string.open : R.string.show) + context.getString(R.string.odds_float);
                    String content = context.getString(RoomConfig.isOddsFloatOpen ? R.string.odds_float_tip1 : R.string.odds_float_tip2);
                    new ConfirmDialog(
                            context,
                            title,
                            content,
                            () -> toggleOddsFloat(item)
                    ).show();
                    break;
                }
                case 100: {
                    if (context instanceof RoomActivity) {
                        WebViewDF downloadDF = WebViewDF.newInstance(RoomConfig.Shop_Url);
                        downloadDF.showDialog(((RoomActivity) context).getSupportFragmentManager());
                    }
                    break;
                }
                case 101: {
                    if (context instanceof RoomActivity) {
                        VoiceNoticeDF df = new VoiceNoticeDF();
                        df.showDialog(((RoomActivity) context).getSupportFragmentManager());
                    }
                    break;
                }
                // Camera and mic switches act on the user's own seat through the view model. They
                // are skipped when the popup was built without one.
                case 102: {
                    if (voiceViewModel != null)
                        voiceViewModel.toggleSeatCamera(UserInformation.getInstance().getUserId());
                    break;
                }
                case 103: {
                    if (voiceViewModel != null)
                        voiceViewModel.toggleSeatMic(UserInformation.getInstance().getUserId());
                    break;
                }
                case 104: {
                    if (context instanceof RoomActivity) {
                        MutiVideoModeDF df = new MutiVideoModeDF();
                        df.showDialog(((RoomActivity) context).getSupportFragmentManager());
                    }
                    break;
                }
                case 105: {
                    if (listener != null)
                        listener.onBeauty();
                    break;
                }
            }
            // Closes the popup after any handled click, including IDs with no matching case. A
            // confirm dialog opened above stays open after this.
            dismiss();
        }
    }

    /**
     * Only the current listener is used. Item 0 passes it to the submenu each time it is clicked.
     */
    public void setListener(LiveActionListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before item 0 can be clicked; the submenu uses it as the parent view for
     * showAtLocation.
     */
    public void setAnchorView(View view) {
        anchorView = view;
    }

    /**
     * Input dialog that looks up a user by numeric ID among the room's known users.
     */
    class UserSearchDialog extends InputDialog {

        UserSearchDialog(Context context) {
            super(context);
        }

        /**
         * Empty input does nothing. Input that is not all digits after trimming is ignored with no
         * message.
         */
        @Override
        public void onConfirm(CharSequence text) {
            if (!TextUtils.isEmpty(text)) {
                String idText = text.toString().trim();
                // A value made only of digits can still be too large for an int. For example,
                // "99999999999" passes this check but fails in parseInt, and the user sees the
                // not-in-room toast.
                if (TextUtils.isDigitsOnly(idText)) {
                    int id;
                    try {
                        id = Integer.parseInt(idText);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(R.string.user_not_in);
                        return;
                    }
                    // A matching user is reported to the popup's listener through onStatusChanged.
                    // With no listener, a found ID has no visible effect.
                    if (RoomMessageHandler.getInstance().findUserById(id) != null) {
                        if (MoreMenuPopup.this.listener != null)
                            MoreMenuPopup.this.listener.onStatusChanged(id);
                    } else {
                        ToastUtil.showToast(R.string.user_not_in);
                    }
                }
            }
        }

        /**
         * Reuses any existing params object and sets the title, content and hint text each time.
         */
        @Override
        public InputParams createParams() {
            InputParams params = this.params;
            if (params == null)
                params = new InputParams();
            params.title = MoreMenuPopup.this.context.getString(R.string.user_search_title);
            params.content = MoreMenuPopup.this.context.getString(R.string.user_search_content);
            params.hint = "";
            return params;
        }
    }
}
