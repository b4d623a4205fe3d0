/*
 * Shows a bottom-anchored chat input dialog whose tabs set a send mode, and that mode decides how
 * the text leaves through ContentSendCallback. Mode 0 sends plain text and may also post a
 * red-packet event. Modes 1 and 2 send small or large horn spannables after level and cash checks.
 * Mode 3 is a horn or an EventBus post, depending on the room type, and mode 4 sends the stored
 * pendingText. onCreate builds the views, the tab navigator and an optional color picker, then
 * wires the send triggers and quick-chat chips. Every send goes through onSendClicked, which
 * clears and closes only on success.
 */
package happy.ui.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.entity.ChatColor;
import happy.entity.GuardBeanSocket;
import happy.entity.RedPacketInfo;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.socket.RoomMessageHandler;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.PermissionHelper;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.ViewUtils;
import happy.util.prefs.AdjustPrefs;
import happy.view.SoftKeyboardListenEditText;
import happy.view.indicator.TabIndicatorAdapter;
import happy.view.indicator.base.IndicatorNavigator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * State chosen in the UI, chiefly sendMode and colorIndex, is read by every send path. hint and
 * tag come only from the four-argument constructor.
 */
public class LiveSendContentDialog extends Dialog {
    private LinearLayout editContainer;
    private SoftKeyboardListenEditText editText;
    private MagicIndicator indicator;
    private AppCompatButton sendButton;
    private LinearLayout colorLayout;
    private RecyclerView colorList;
    private RecyclerView quickChatList;
    private ContentSendCallback listener;
    private Context context;
    /**
     * Starts at 0 and is changed only by a tab click. It selects the branch taken in sendContent,
     * updateHint and updateMode.
     */
    private int sendMode;
    /**
     * Set in initViews once a color picker is installed. updateMode uses it to decide whether the
     * color row may show in modes other than 2 and 3.
     */
    private boolean hasColors;
    private String smallHornTip;
    private String largeHornTip;

    /**
     * Index of the chosen chat color, or 0 when none is picked or the selection is cleared. It is
     * passed to every callback.
     */
    private int colorIndex;
    /**
     * Placeholders cached lazily by updateHint: config is read only while the field is still
     * empty.
     */
    private String smallHornHint;
    private String largeHornHint;

    private SpeechRecognizer speechRecognizer = null;
    private HashMap<String, String> pendingExtras = new LinkedHashMap<String, String>();
    /**
     * Sent as the content in mode 4. A non-empty value also lets an empty edit box pass the
     * emptiness check in sendContent.
     */
    private String pendingText = "";

    /**
     * When hint is non-empty, it and tag replace the default hint in modes 0 and -1. Both are
     * forwarded unchanged to onSendText.
     */
    private String hint;
    private int tag;

    /**
     * A non-null packet together with sendMode 0 puts the dialog in red-packet mode. That mode
     * changes the hint and makes sending also post a red-packet event.
     */
    private RedPacketInfo redPacket;
    private int savedPosition, savedCount;

    /**
     * Returns this for chaining. If called after onCreate it still affects sending, but the
     * red-packet hint only appears on the next mode or hint update.
     */
    public LiveSendContentDialog setRedPacket(RedPacketInfo redPacket) {
        this.redPacket = redPacket;
        return this;
    }


    /**
     * This form leaves hint null and tag 0, so the default hints are used in every mode.
     */
    public LiveSendContentDialog(@NonNull Context context, ContentSendCallback listener) {
        super(context, R.style.SendTextDialog);
        this.context = context;
        this.listener = listener;
    }

    public LiveSendContentDialog(@NonNull Context context, String hint, int tag, ContentSendCallback listener) {
        super(context, R.style.SendTextDialog);
        this.context = context;
        this.listener = listener;
        this.hint = hint;
        this.tag = tag;
    }

    /**
     * Falls back to a built-in text when a config key is missing or empty. It runs on every horn
     * check, so the latest config value is used each time.
     */
    private void loadHornTips() {
        smallHornTip = BaseConfigManager.getConfigUrl(context, "smallHornDescr");
        if (TextUtils.isEmpty(smallHornTip)) {
            smallHornTip = "只有橙V及以上用户可以发送喇叭，赶紧升级吧！";
        }
        largeHornTip = BaseConfigManager.getConfigUrl(context, "bigHornTip");
        if (TextUtils.isEmpty(largeHornTip)) {
            largeHornTip = "只有橙V及以上用户可以发送喇叭，赶紧升级吧！";
        }
    }

    /**
     * Chips are set up only when config returns a non-empty list; otherwise the list has no
     * adapter. The typed adapter is captured so that onQuickChatClicked can read its data as
     * strings.
     */
    private void initQuickChats() {
        List<String> chats = BaseConfigManager.getQuickChatList();
        if (EmptyUtil.isNotEmptyCollection(chats)) {
            quickChatList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            QuickChatAdapter adapter = new QuickChatAdapter();
            adapter.setOnItemClickListener((clickedAdapter, view, position) -> onQuickChatClicked(adapter, clickedAdapter, view, position));
            quickChatList.setAdapter(adapter);
            adapter.setNewData(chats);
        }
    }

    /**
     * Must run after setContentView, since it looks views up by id. Those views must be assigned
     * before updateMode(0), which touches quickChatList and colorLayout and focuses the edit box.
     */
    private void initViews() {
        editText = (SoftKeyboardListenEditText) findViewById(R.id.chat_txt_editTxt);
        indicator = (MagicIndicator) findViewById(R.id.indicatorView);
        editContainer = (LinearLayout) findViewById(R.id.container_edit);
        sendButton = (AppCompatButton) findViewById(R.id.btn_send);
        colorLayout = (LinearLayout) findViewById(R.id.chat_color_ll);
        colorList = (RecyclerView) findViewById(R.id.chat_color_rv);
        quickChatList = (RecyclerView) findViewById(R.id.quick_chat);
        // Runs before any color picker exists, so hasColors is still false and the color row
        // starts hidden. The loop below shows it again if a palette qualifies.
        updateMode(0);

        TabIndicatorAdapter adapter = new TabIndicatorAdapter(context);
        IndicatorNavigator navigator = new IndicatorNavigator(context);
        navigator.setLayoutId(R.layout.send_navigator);
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        // The clicked tab carries its mode. Layout is updated first, then the hint, then the
        // indicator highlight.
        adapter.setOnTabClickListener(new TabIndicatorAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index, int mode, int arg2) {
                sendMode = mode;
                updateMode(sendMode);
                updateHint(sendMode);
                indicator.onPageSelected(index);
            }
        });

        // Picks the first level in config order that the user's base level reaches and that has
        // colors. For example, with levels [5, 10] and user level 7, level 5's palette is used.
        List<ChatColor.Level> levels = BaseConfigManager.getChatLevels(context);
        boolean isEmptyCollection = EmptyUtil.isEmptyCollection(levels);
        if (!isEmptyCollection) {
            Log.i("LiveSendContentDialog", "initView: " + levels + " " + UserInformation.getInstance().getBaseLevel());
            for (int i = 0; i < levels.size(); i++) {
                List<ChatColor.ColorIndex> colors = levels.get(i).colors;
                if (UserInformation.getInstance().getBaseLevel() >= levels.get(i).level &&
                        !EmptyUtil.isEmptyCollection(colors)) {
                    // This leaves the loop only, so the hint and tag setup at the end still runs.
                    if (EmptyUtil.isEmptyCollection(BaseConfigManager.getChatColors(context))) break;
                    hasColors = true;
                    colorLayout.setVisibility(View.VISIBLE);
                    colorList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    ChatColorAdapter colorAdapter = new ChatColorAdapter(colors);
                    colorAdapter.setColorSelectListener(new ChatColorAdapter.ColorSelectListener() {
                        @Override
                        public void onColorSelected(ChatColor.Colors color) {
                            // A null color is how a cleared selection arrives: the text goes back
                            // to black and the index to 0.
                            if (color == null) {
                                editText.setTextColor(context.getResources().getColor(R.color.black));
                                colorIndex = 0;
                            } else {
                                colorIndex = color.index;
                                editText.setTextColor(Color.parseColor(color.color));
                            }
                        }
                    });
                    colorList.setAdapter(colorAdapter);
                    break;
                }
            }
        }


        // Runs after updateMode(0), so a caller's hint replaces the red-packet hint that call may
        // have set.
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
            editText.setTag(tag);
        }
    }

    /**
     * Applies two gates in order, level and then cash. A missing or empty level or price key
     * counts as 0, so it never blocks a user whose level or cash is at least 0. Each failure shows
     * a toast and returns false, and the caller then sends nothing.
     */
    private boolean checkHornConditions(boolean small) {
        loadHornTips();

        String smallHornLevel = BaseConfigManager.getConfigUrl(context, "smallHornLevel");
        if (TextUtils.isEmpty(smallHornLevel)) {
            smallHornLevel = "0";
        }

        String largeHornLevel = BaseConfigManager.getConfigUrl(context, "largeHornLevel");
        if (TextUtils.isEmpty(largeHornLevel)) {
            largeHornLevel = "0";
        }

        if (small) {
            if (UserInformation.getInstance().getBaseLevel() < Integer.valueOf(smallHornLevel)) {
                ToastUtil.showToast(smallHornTip);
                return false;
            }
        } else {
            if (UserInformation.getInstance().getBaseLevel() < Integer.valueOf(largeHornLevel)) {
                ToastUtil.showToast(largeHornTip);
                return false;
            }
        }

        String smallHornPrice = BaseConfigManager.getConfigUrl(context, "smallHornPrice");
        if (TextUtils.isEmpty(smallHornPrice)) {
            smallHornPrice = "0";
        }
        String largeHornPrice = BaseConfigManager.getConfigUrl(context, "largeHornPrice");
        if (TextUtils.isEmpty(largeHornPrice)) {
            largeHornPrice = "0";
        }

        GuardBeanSocket guardBean = Utility.findGuardById(UserInformation.getInstance().getUserId());

        // guards of type 3 and above send the small horn for free
        String smallConfigPrice = smallHornPrice;
        String largetConfigPrice = largeHornPrice;
        // Only the small-horn price can be waived; the large-horn price stays as configured for
        // every guard type.
        if (EmptyUtil.isNotEmpty(guardBean)) {
            if (guardBean.nGuardType >= 3) {
                smallConfigPrice = "0";
            }
        }

        Logger.error("LiveSendContentDialog", " smallConfigPrice " + smallConfigPrice);
        Logger.error("LiveSendContentDialog", " largetConfigPrice " + largetConfigPrice);

        // Compares the cash in the room's self info with the effective price. For example, cash 30
        // against price 50 shows the shortage toast with 50 and returns false.
        if (small) {
            if (RoomMessageHandler.getInstance().getSelfInfo().m_nUserCash < Integer.valueOf(smallConfigPrice)) {
                ToastUtil.showToast(context.getString(R.string.laba_no_enough_money, Integer.valueOf(smallConfigPrice)));
                return false;
            }

        } else {
            if (RoomMessageHandler.getInstance().getSelfInfo().m_nUserCash < Integer.valueOf(largetConfigPrice)) {
                ToastUtil.showToast(context.getString(R.string.laba_no_enough_money, Integer.valueOf(largetConfigPrice)));
                return false;
            }
        }

        return true;
    }

    /**
     * Needs both a packet and the public tab. Switching to a horn tab turns red-packet mode off
     * without clearing redPacket, and switching back turns it on again.
     */
    private boolean isRedPacketMode() {
        return EmptyUtil.isNotEmpty(redPacket) && sendMode == 0;
    }

    /**
     * Sends the chip text straight to the listener, skipping the network, emptiness, length and
     * horn checks in sendContent. The edit box is left untouched. The dialog closes and the daily
     * tracked event fires only when the callback returns true.
     */
    private void onQuickChatClicked(QuickChatAdapter quickChatAdapter, BaseQuickAdapter adapter, View view, int position) {
        String content = quickChatAdapter.getData().get(position);
        if (listener.onSendText(content, colorIndex, sendMode != 1, hint, tag)) {
            dismiss();

            String message = "hud9so";
            if (AdjustPrefs.trySendTodayEvent(message)) {
                AdjustEvent adjustEvent = new AdjustEvent(message);
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

    /**
     * Checks run in this order: network, emptiness, length, listener present, then the mode
     * branch. True means the content was handed off. Mode 3 outside a voice room returns true
     * after posting its event, without calling the listener.
     */
    private boolean sendContent() {
        String message = editText.getText() == null ? "" : editText.getText().toString();
        if (!Utility.isNetworkAvailable(context)) {
            ToastUtil.showToast(R.string.no_net);
            return false;
        }

        // A send is rejected only when both the box and pendingText are empty.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(pendingText)) {
            ToastUtil.showToast(R.string.speak_is_empty);
            return false;
        }

        // The limit is the configured ChatLength but never below 100. For example, a config of 60
        // gives 100 and a config of 200 gives 200. Mode 4 skips the check because it sends
        // pendingText rather than the box.
        int configLength = BaseConfigManager.getBaseConfigInt("ChatLength");
        if (configLength < 100) configLength = 100;

        if (sendMode != 4 && message.length() > configLength) {
            ToastUtil.showToast(R.string.speak_is_too_much);
            return false;
        }

        // With no listener, false is returned and the dialog stays open with its text.
        if (listener == null) return false;
        boolean smallHorn;
        switch (sendMode) {
            // Mode 0 and any unlisted mode send plain text, and sendMode is never 1 here, so the
            // third argument is true. In red-packet mode the event is posted first and the text is
            // still sent.
            case 0:
            default:
                if (isRedPacketMode()) {
                    EventBus.getDefault().post(new BaseIntEvent(100, 34669328, redPacket.index,
                            redPacket.nType, message));
                }
                return listener.onSendText(message, colorIndex, sendMode != 1, hint, tag);

            case 1:
            case 2:
                // Mode 1 is the small horn and mode 2 the large. The box's Editable is passed as
                // is, so any spans in it reach the callback.
                smallHorn = sendMode == 1 ? true : false;
                if (checkHornConditions(smallHorn)) {
                    return listener.onSendSpannable(editText.getText(), colorIndex, smallHorn);
                }
                return false;
            case 3:
                // In a voice room, mode 3 behaves as a small horn and returns the callback result.
                if (RoomConfig.isLantaRen) {
                    if (!checkHornConditions(true)) return false;
                    smallHorn = true;
                    return listener.onSendSpannable(editText.getText(), colorIndex, smallHorn);
                } else {
                    // Outside a voice room the text leaves only as an EventBus event, and the
                    // method ends by returning true.
                    EventBus.getDefault().post(new BaseIntEvent(100, 34669351, message));
                }
                break;
            case 4:
                // Sends pendingText instead of the box content, always with true as the third
                // argument.
                return listener.onSendText(pendingText, colorIndex, true, hint, tag);

        }
        return true;
    }

    /**
     * Sets the placeholder for the mode. The caller's hint and tag apply only in modes 0 and -1,
     * and those modes clear the tag to null when there is no caller hint. Modes 1 to 3 leave the
     * tag unchanged.
     */
    private void updateHint(int mode) {
        if (editText == null) return;
        switch (mode) {
            case 0:
                if (isRedPacketMode()) {
                    editText.setHint(R.string.qiang_red_bag_input);
                } else {
                    if (!TextUtils.isEmpty(hint)) {
                        editText.setHint(hint);
                        editText.setTag(tag);
                    } else {
                        editText.setHint(context.getString(R.string.live_sendmsg_public));
                        editText.setTag(null);
                    }
                }
                break;
            case 1:
            case 3:
                // The assignment inside the condition reads config only while the cache is empty.
                // If config is empty too, the string resource is stored, so later calls skip
                // config. Mode 3 shares this small-horn hint.
                if (EmptyUtil.isEmpty(smallHornHint) && EmptyUtil.isEmpty(smallHornHint = BaseConfigManager.getConfigUrl(context, "smallHornPlaceholder"))) {
                    smallHornHint = context.getString(R.string.horn_small_hint_new);
                }
                editText.setHint(smallHornHint);
                break;
            case 2:
                if (EmptyUtil.isEmpty(largeHornHint) && EmptyUtil.isEmpty(largeHornHint = BaseConfigManager.getConfigUrl(context, "largeHornPlaceholder"))) {
                    largeHornHint = context.getString(R.string.live_sendmsghorn_big);
                }
                editText.setHint(largeHornHint);
                break;

            case -1:
                if (!TextUtils.isEmpty(hint)) {
                    editText.setHint(hint);
                    editText.setTag(tag);
                } else {
                    editText.setHint(context.getString(R.string.live_sendmsg_private));
                    editText.setTag(null);
                }
                break;
        }
    }

    /**
     * Quick-chat visibility is updated for every mode, but a negative mode stops there and leaves
     * the color row and keyboard as they were. Modes 2 and 3 always hide the color row; other
     * modes show it only when a palette was installed.
     */
    private void updateMode(int mode) {
        updateQuickChatVisibility(mode);
        if (mode < 0) return;

        if (isRedPacketMode()) {
            editText.setHint(R.string.qiang_red_bag_input);
        }
        if (mode == 3 || mode == 2) {
            colorLayout.setVisibility(View.GONE);
        } else if (hasColors) {
            colorLayout.setVisibility(View.VISIBLE);
        } else {
            colorLayout.setVisibility(View.GONE);
        }
        showKeyboard();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        editText.setListener(new SoftKeyboardListenEditText.KeyboardStateListener() {
            @Override
            public void onKeyboardHidden() {
                // The isShowing guard makes a hide event that arrives after the dialog has closed
                // do nothing.
                if (isShowing()) {
                    LiveSendContentDialog.this.dismiss();
                }
            }

            @Override
            public void onKeyboardShown() {

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendClicked();
                    // Returning true consumes the send action. Other actions return false and keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked();
            }
        });

    }

    private void updateQuickChatVisibility(int mode) {
        // Chips show only for modes below 1, which means the public tab 0 and negative modes.
        if (mode < 1) {
            quickChatList.setVisibility(View.VISIBLE);
        } else {
            quickChatList.setVisibility(View.GONE);
        }
    }

    /**
     * The show request is posted, so it runs on a later pass of the UI thread, after requestFocus.
     * It is skipped when the input method is inactive or the window has no focused view.
     */
    private void showKeyboard() {
        if (editText == null) return;
        ViewUtils.setViewGone(editContainer, true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null && manager.isActive() && getWindow() != null && getWindow().getCurrentFocus() != null) {
                    manager.showSoftInput(editText, 0);
                }
            }
        });
    }

    private void onSendClicked() {
        // The box is cleared, the dialog closes and the Adjust event is tracked only on success;
        // a failed send keeps the typed text.
        boolean success = sendContent();
        if (success) {
            editText.setText("");
            dismiss();

            String message = "hud9so";
            if (AdjustPrefs.trySendTodayEvent(message)) {
                AdjustEvent adjustEvent = new AdjustEvent(message);
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

    /**
     * Clears the static currentDialog before closing, then resets savedPosition and savedCount to
     * 0.
     */
    @Override
    public void dismiss() {
        currentDialog = null;
        super.dismiss();
        this.savedPosition = 0;
        this.savedCount = 0;
    }

    /**
     * The order matters: the layout must be set before initViews finds its views, and
     * bindListeners and initQuickChats use views that initViews assigned. The window is made
     * display-wide and bottom-aligned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_chat);
        getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        initViews();
        bindListeners();
        initQuickChats();
    }

    /**
     * Static, so one value is shared by all instances; any instance's dismiss sets it to null.
     */
    private static PermissionHelper currentDialog;


    /**
     * Each method returns whether the content was accepted. When the dialog's own send path gets
     * true, it clears the box and closes.
     */
    public interface ContentSendCallback {
        /**
         * The last two arguments carry the dialog's hint and tag unchanged.
         */
        boolean onSendText(String content, int colorId, boolean privateIsSmallHorn, String hint, int officialHint);

        boolean onSendSpannable(Spannable content, int colorId, boolean privateIsSmallHorn);
    }


}
