/*
 * Runs a bottom-anchored gift panel: gift categories appear as TabLayout tabs over a ViewPager2,
 * next to an optional bag panel, a recipient list and a popup for the send count. A send click
 * becomes either one GiftSendCallback call or one panelListener.sendGift call per recipient.
 * Construction runs initView, which wires the views, builds the bag view and the tabs, and picks a
 * first target. show() rebuilds the tabs when RoomConfig.platid or bigArea changed since the last
 * show, and otherwise scrolls back to the selected page. Gift clicks set selectedGift or
 * packageGift, and getCurrentGift picks between them by isPackageMode for every send, count and
 * tip path.
 */
package happy.view.giftDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import gift.GiftClickDefaults;
import gift.GiftClickListener;
import gift.GiftHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welnetro.solo.bean.SoloUser;
import com.opensource.svgaplayer.SVGAParser;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dataManager.PackGiftDataManager;
import happy.dialog.BaseDialogFragment;
import happy.dialog.GiftDrawDialog;
import happy.entity.FansGroupInfo;
import happy.entity.GiftHead;
import happy.entity.GiftItemEntity;
import happy.entity.GiftSelectUser;
import happy.entity.GuardBeanSocket;
import happy.entity.RoomConfig;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.entity.VoiceSeatInfo;
import happy.event.IntValueEvent;
import happy.event.ObjectTypedEvent;
import happy.event.ViewArrayEvent;
import happy.pop.GiftNumAdapter;
import happy.socket.RoomMessageHandler;
import happy.ui.live.EnterFansDF;
import happy.ui.live.RoomActivity;
import happy.ui.recharge.RechargeH5Activity;
import happy.ui.voice.VoiceViewModel;
import happy.ui.voice.adapter.GiftSendUserAdapter;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.NumberUtils;
import happy.util.TimeFormatter;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.prefs.ShujingConfigPrefs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import panel.GiftPanelListener;

/**
 * Acts as its own click, gift-click and dismiss listener, so every callback reads and writes the
 * same instance state.
 */
public class GiftDialog extends Dialog implements View.OnClickListener, GiftClickListener,
        DialogInterface.OnDismissListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Platform id recorded at construction and after each show; show() compares it with
     * RoomConfig.platid to decide whether the tabs must be rebuilt.
     */
    private int lastPlatId = 0;
    /**
     * Starts null, so the first show() rebuilds the tabs unless RoomConfig.bigArea is also null.
     */
    private String lastBigArea;
    /**
     * Set to true only by enterMultiSelect; setTarget and setSoloUserTarget clear it. Recipient
     * clicks toggle selection only while it is true.
     */
    public boolean multiSelectMode = false;
    /**
     * While true, refreshSelectedUsers forces every user's isSelect on; deselecting any single
     * user clears it.
     */
    public boolean selectAll = false;
    /**
     * Recipients shown by userAdapter: one entry per taken seat in multi-select mode, otherwise
     * exactly one entry for the single target.
     */
    private List<GiftSelectUser> userList = new ArrayList<>();
    private GiftSendUserAdapter userAdapter;
    private TextView selectAllText;
    private ImageView backArrow;

    private ViewPager2 viewPager;
    private GiftViewAdpater giftViewAdapter;
    private TextView sendNumText;
    private ImageView sendArrow;
    private RecyclerView numPopRecycler;
    private GiftNumAdapter numAdapter;
    private View rechargeRoot;

    private PackGiftContainerView packageView;
    private TextView packageGiftTime;
    private ImageView packTab;
    private View packTabDot;
    private boolean isPackageMode;
    private boolean isBagEnabled;
    private View rootView;
    private TabLayout.Tab selectedTab;
    private GiftItemEntity selectedGift;
    private FragmentActivity activity;
    private RecyclerView userRecycler;
    private VoiceViewModel viewModel;
    private Button sendBtn;
    private TextView cashText;
    private GiftDialog.GiftSendCallback sendCallback;
    private TabLayout tabLayout;
    private GiftSelectionListener dialogListener;
    /**
     * Count choices offered for most gift types; numsForType swaps in singleNumList for types 200
     * to 998.
     */
    private final List<Integer> numsList =
            Arrays.asList(1, 9, 99, 199, 520, 999, 1314, 9999);
    private final List<Integer> singleNumList = Arrays.asList(1);
    private boolean sending;
    private FragmentManager fragmentManager;
    private int selectedIndex = -1;
    /**
     * Page view that held the last clicked normal gift; its R.id.item_giftview child is used to
     * clear other selections, change the count and scroll back to the gift.
     */
    private View currentGiftView = null;
    private TextView consumeTipText;
    private int roomType = 0;
    /**
     * Subset of userList that a send goes to; onClick passes this same list to onSendGift.
     */
    private List<GiftSelectUser> selectedUsers = new ArrayList<>();
    private TabLayoutMediator tabMediator;
    private int userLevel;
    private int targetUserId;
    private String targetName;
    /**
     * Last mode passed to onGiftAction; mode 2 makes onGiftClick open GiftDrawDialog instead of
     * selecting the gift.
     */
    private int mode;
    /**
     * Used for sending only when no sendCallback is set; it is also told about show and dismiss,
     * together with the panel height.
     */
    public GiftPanelListener panelListener;


    /**
     * roomType 0 makes setTarget build the recipient from RoomConfig or from the room roster.
     */
    public GiftDialog(FragmentActivity activity, FragmentManager fragmentManager) {
        this(activity, 0, fragmentManager);
    }

    /**
     * fragmentManager stays null with this constructor; it is read only when canSendGift opens
     * EnterFansDF.
     */
    public GiftDialog(FragmentActivity activity, int roomType) {
        this(activity, roomType, null);
    }

    /**
     * Every constructor ends here. initView runs at once, so RoomConfig and AppStatus.giftHeads
     * are read at construction time.
     */
    public GiftDialog(FragmentActivity context, int roomType, FragmentManager fragmentManager) {
        super(context, R.style.Dialog_Gift);
        this.fragmentManager = fragmentManager;
        this.activity = context;
        this.roomType = roomType;
        initView();
    }

    /**
     * Rebuilds selectedUsers from the isSelect flags, turning every flag on first when selectAll
     * is set. If nothing ends up selected and the list is not empty, the first user is selected,
     * so a non-empty list never yields an empty selection. Example: three seats, none flagged,
     * selectAll false, so the first seat becomes the only recipient.
     */
    private void refreshSelectedUsers() {
        selectedUsers.clear();
        int size = userList.size();
        for (int i = 0; i < size; i++) {
            GiftSelectUser user = userList.get(i);
            if (selectAll) {
                user.isSelect = true;
            }
            if (userList.get(i).isSelect) {
                selectedUsers.add(userList.get(i));
            }
        }
        if (selectedUsers.isEmpty()) {
            if (EmptyUtil.isNotEmptyCollection(userList)) {
                userList.get(0).isSelect = true;
                selectedUsers.add(userList.get(0));
            }
        }
    }


    /**
     * Creates the adapter once only; later target changes just swap its data through setNewData.
     */
    private void initUserAdapter() {
        if (userAdapter != null) return;
        userAdapter = new GiftSendUserAdapter();
        userAdapter.setOnItemClickListener((adapter, view, position) -> onUserItemClick(adapter, view, position));
        userRecycler.setAdapter(userAdapter);
    }

    /**
     * exptmspan is multiplied by 1000L, so the product is a long and cannot overflow int; for
     * example 90 becomes 90000 before TimeFormatter formats it and the out_time text is appended.
     */
    private void showExpireTime(GiftItemEntity currentGift) {
        if (packageGiftTime.getVisibility() == View.GONE) {
            packageGiftTime.setVisibility(View.VISIBLE);
        }
        String expireTime = TimeFormatter.formatTime(currentGift.exptmspan * 1000L) + activity.getString(R.string.out_time);
        packageGiftTime.setText(expireTime);
    }

    /**
     * Back-arrow handler: refuses multi-select with a toast when no seat is taken.
     */
    private void onVoiceSendClick(View view) {
        if (viewModel.getSeatList().isEmpty()) {
            ToastUtil.showToast(activity.getString(R.string.mul_no_mic));
            return;
        }
        enterMultiSelect();
    }

    /**
     * The head type goes into the tag of both the tab and its view. selectGift matches PhoneType
     * against the tab tag, and show() finds tab views by tag.
     */
    private static void bindTabHead(List<GiftHead> tabs, TabLayout.Tab tab, int i) {
        tab.setText(tabs.get(i).getName()).setTag(tabs.get(i).getType());
        tab.view.setTag(tabs.get(i).getType());
    }

    /**
     * Does nothing if already in bag mode. It deselects the current tab view and hides the
     * indicator so no category looks active, and it takes the count from PackGiftDataManager's
     * current number.
     */
    private void switchToPackage(View view) {
        if (isPackageMode) return;
        // Marks the first bag visit in prefs only once.
        if (!ShujingConfigPrefs.getInstance().isFirstPackRed()) {
            ShujingConfigPrefs.getInstance().setFirstPackRedShown();
        }
        isPackageMode = true;
        if (selectedTab != null) {
            selectedTab.view.setSelected(false);
            tabLayout.setSelectedTabIndicatorHeight(0);
        }
        setSendCount(PackGiftDataManager.getManager().getCurNum());
        viewPager.setVisibility(View.GONE);
        packTab.setImageResource(R.drawable.bag_select);
        packageView.setVisibility(View.VISIBLE);
        rechargeRoot.setVisibility(View.GONE);
        packTabDot.setVisibility(View.GONE);
        showPackageTime(getCurrentGift());
    }

    /**
     * Ignored while the bag is disabled. A true value shows the dot unless the bag is already
     * open, then posts false back so the same signal is used once.
     */
    private void onPackDotChanged(Boolean dotShow) {
        if (!isBagEnabled) return;
        if (dotShow != null && dotShow) {
            if (!ShujingConfigPrefs.getInstance().isFirstPackRed()) {
                ShujingConfigPrefs.getInstance().setGiftGuildeShown();
            }
            if (!isPackageMode) {
                packTabDot.setVisibility(View.VISIBLE);
            }
            PackGiftDataManager.getManager().getShowDot().postValue(false);
        }
    }

    /**
     * Acts only in multi-select mode. A toggle adds the user to or removes the user from
     * selectedUsers; when the selection size reaches the adapter's item count, selectAll turns on.
     * Example: three seats with two selected, tapping the third makes 3 == 3. Unlike
     * refreshSelectedUsers, deselecting the last user leaves selectedUsers empty, and the send
     * path answers that with a toast.
     */
    private void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!multiSelectMode) {
            return;
        }
        GiftSelectUser item = userAdapter.getItem(position);
        if (item != null) {
            item.isSelect = !item.isSelect;
            if (item.isSelect) {
                selectedUsers.add(item);
                if (selectedUsers.size() == adapter.getItemCount()) {
                    selectAll = true;
                }
            } else {
                selectAll = false;
                selectedUsers.remove(item);
            }
            selectAllText.setSelected(selectAll);
        }
        userAdapter.notifyItemChanged(position);
    }

    /**
     * Flips selectAll, pushes it to the adapter, then rebuilds selectedUsers. When it turns off,
     * the flags stay as userAdapter.selectAll left them, falling back to the first user if none
     * remain.
     */
    private void onSelectAllClick(View view) {
        if (userAdapter == null) {
            return;
        }
        selectAll = !selectAll;
        view.setSelected(selectAll);
        userAdapter.selectAll(selectAll);
        refreshSelectedUsers();
    }

    private void onNumItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectNumAt(position);
    }


    /**
     * Seats are copied into fresh GiftSelectUser entries. targetUserId is cleared to 0 so
     * loadDefaultTarget treats the dialog as having no single target.
     */
    private void enterMultiSelect() {
        multiSelectMode = true;
        backArrow.setVisibility(View.GONE);
        selectAllText.setVisibility(View.VISIBLE);
        // Attached here because the select-all control is visible only in multi-select mode.
        selectAllText.setOnClickListener(this::onSelectAllClick);
        List<VoiceSeatInfo> seatInfo = viewModel.getSeatList();
        userList.clear();
        for (VoiceSeatInfo info : seatInfo) {
            userList.add(new GiftSelectUser(info));
        }
        // Runs before setNewData, so the adapter already shows the default first-seat selection.
        refreshSelectedUsers();
        userAdapter.setNewData(userList);
        targetUserId = 0;
    }

    private void updatePackageTab() {
        // The bag is offered only outside roomType 1 and only on the AppStatus.platformId platform.
        // Otherwise package mode is forced off, so getCurrentGift falls back to the normal
        // selection.
        isBagEnabled = roomType != 1 && RoomConfig.platid == AppStatus.platformId;
        if (isBagEnabled) {
            // Shows the dot only if a signal is already held; later signals arrive through
            // onPackDotChanged.
            Boolean show = PackGiftDataManager.getManager().getShowDot().getValue();
            if (Boolean.TRUE.equals(show)) {
                packTabDot.setVisibility(View.VISIBLE);
            }
            packTab.setVisibility(View.VISIBLE);
            packTab.setImageResource(R.drawable.gift_bag_tab);
        } else {
            packTabDot.setVisibility(View.GONE);
            packTab.setVisibility(View.GONE);
            switchToNormal();
        }
    }

    /**
     * Decodes the SVGA from SvgaUrl only when EffectId is non-empty and isPlaySVGA is set; both
     * callbacks are null, so the result is not used here. A malformed URL is logged and skipped.
     */
    private void playSvga(GiftItemEntity item) {
        if (EmptyUtil.isNotEmpty(item.EffectId) && item.isPlaySVGA) {
            try {
                SVGAParser.Companion.shareParser().decodeFromURL(new URL(item.SvgaUrl), null, null);
            } catch (MalformedURLException e) {
                Log.e(TAG, "playSvga: bad url " + item.SvgaUrl, e);
            }
        }
    }

    /**
     * Also closes the count popup, so picking a count, clicking a gift or switching modes always
     * collapses it.
     */
    private void setSendCount(int num) {
        sendNumText.setText(String.valueOf(num));
        hideNumPopup();
    }


    /**
     * When RoomConfig.isLantaRen is set and the peer is not in the room roster, the current user's
     * own name, id and level become the target; otherwise the RoomConfig peer does.
     */
    private void setSelfTarget() {
        if (RoomConfig.isLantaRen && RoomMessageHandler.getInstance().roomInfo.getUser(String.valueOf(RoomConfig.peerid)) == null) {
            setTarget(UserInformation.getInstance().getNickName(),
                    UserInformation.getInstance().getUserId(),
                    UserInformation.getInstance().getBaseLevel());
        } else {
            setTarget(RoomConfig.NikeName, RoomConfig.peerid, RoomConfig.peerLevel);
        }
    }

    /**
     * The adapter is built on first use with reverseLayout true, so the first count, 1, sits at
     * the bottom next to the count text. Opening reloads the counts for the current gift's type
     * and rotates the arrow to 180 degrees; closing rotates it back to 0, each over 200 ms.
     */
    private void toggleNumPopup() {
        if (numAdapter == null) {
            numAdapter = new GiftNumAdapter();
            numAdapter.setOnItemClickListener((adapter, view, position) -> onNumItemClick(adapter, view, position));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
            numPopRecycler.setLayoutManager(linearLayoutManager);
            numPopRecycler.setAdapter(numAdapter);
        }
        if (numPopRecycler.getVisibility() == View.VISIBLE) {
            sendArrow.animate().rotation(0f).setDuration(200).start();
            numPopRecycler.setVisibility(View.GONE);
        } else {
            sendArrow.animate().rotation(180f).setDuration(200).start();
            if (getCurrentGift() != null) {
                numAdapter.setNewData(numsForType(getCurrentGift().getTypeDB()));
            }
            numPopRecycler.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Works on the page remembered from the previous click; onGiftClick calls it before replacing
     * currentGiftView, so the old page drops its selection.
     */
    private void cancelOtherGiftSelect() {
        if (currentGiftView == null) return;
        View giftView = currentGiftView.findViewById(R.id.item_giftview);
        if (giftView instanceof GiftView) {
            ((GiftView) giftView).cancelOtherSelect();
        }
    }

    /**
     * A null gift hides the expiry label; otherwise the text update is posted to the label's
     * message queue.
     */
    private void showPackageTime(GiftItemEntity item) {
        if (item == null) {
            packageGiftTime.setVisibility(View.GONE);
            return;
        }

        packageGiftTime.post(() -> showExpireTime(item));
    }


    /**
     * Needs a current gift and numAdapter, which exists once toggleNumPopup has run, since that
     * popup is the only caller. It stores the index in GiftHelper, has the bag view or the current
     * GiftView re-read the count, then shows it. Example: index 3 of numsList shows 199.
     */
    private void selectNumAt(int index) {
        if (getCurrentGift() == null) {
            return;
        }
        if (index >= 0 && index < numAdapter.getItemCount()) {
            int count = numAdapter.getItem(index);
            GiftHelper.INSTANCE.setSendCountIndex(getCurrentGift(), index);
            if (isPackageMode) {
                packageView.getMGiftView().changeNum();
            } else {
                if (currentGiftView == null) return;
                View giftView = currentGiftView.findViewById(R.id.item_giftview);
                if (giftView instanceof GiftView) {
                    ((GiftView) giftView).changeNum();
                }
            }
            setSendCount(count);
        }
    }


    /**
     * Bag mode skips every check. For normal gifts the checks run in order: guard type,
     * consumption level, the index 2000 cash rule, then TypeDB 610. Some failing branches also
     * close the dialog.
     */
    private boolean canSendGift(GiftItemEntity item) {
        if (isPackageMode) return true;
        if (item == null) {
            ToastUtil.showToast(R.string.consumpton_tip);
            return false;
        }
        // GuradType 4 goes through fans-group checks only. Returning true from them also skips the
        // level and cash checks below.
        if (item.GuradType > 0) {
            if (item.GuradType == 4) {
                if (RoomConfig.isLantaRen) {
                    ToastUtil.showToast(R.string.gift_send_error2);
                    return false;
                }
                FansGroupInfo fansGroupInfo = RoomConfig.fansGroupInfo;
                // Passing needs fansGroupInfo with nFanGroupLevel at least 1 and nFansLevel at
                // least 3. If nRet is -1, EnterFansDF is opened and this dialog closes instead.
                if (fansGroupInfo == null || fansGroupInfo.nFanGroupLevel < 1) {
                    ToastUtil.showToast(R.string.gift_send_error3);
                    return false;
                } else {
                    if (fansGroupInfo.nRet == -1) {
                        EnterFansDF fansDF = new EnterFansDF();
                        fansDF.showDialog(fragmentManager);
                        dismiss();
                        return false;
                    }
                    if (fansGroupInfo.nFansLevel < 3) {
                        ToastUtil.showToast(R.string.gift_send_error4);
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            // Other guard types pass when the user's own guard record has nGuardType at least
            // GuradType, which again skips the later checks. Example: a guard type 2 user with a
            // type 3 gift gets the error7 toast; an unlisted GuradType fails silently.
            GuardBeanSocket guardBeanSocket = Utility.findGuardById(UserInformation.getInstance().getUserId());
            if (EmptyUtil.isNotEmpty(guardBeanSocket) &&
                    guardBeanSocket.nGuardType >= item.GuradType) {
                return true;
            } else {
                switch (item.GuradType) {
                    case 1:
                        ToastUtil.showToast(R.string.gift_send_error5);
                        return false;
                    case 2:
                        ToastUtil.showToast(R.string.gift_send_error6);
                        return false;
                    case 3:
                        ToastUtil.showToast(R.string.gift_send_error7);
                        return false;
                }
                return false;
            }
        }
        // The user's consumption level must reach item.level; the toast shows the required level.
        if (item.level > 0) {
            int userExpLevel = UserInformation.getInstance().getConsumptionLevel();
            if (userExpLevel < item.level) {
                ToastUtil.showToast(activity.getString(R.string.gift_send_msg3, item.level));
                return false;
            }
        }
        // Gift index 2000 is allowed only when NumberUtils.isMillionOrMore accepts the user's cash
        // in string form.
        if (2000 == item.getIndex() && !NumberUtils.isMillionOrMore(
                String.valueOf(RoomMessageHandler.getInstance().selfInfo.m_nUserCash))) {
            ToastUtil.showToast(R.string.gift_send_msg4);
            return false;
        }
        // TypeDB "610" is never sent: it posts ObjectTypedEvent(6, targetUserId, index), closes
        // the dialog, and returns false so onClick stops.
        if (TextUtils.equals(item.TypeDB, "610")) {
            EventBus.getDefault().post(new ObjectTypedEvent(6, targetUserId, item.getIndex()));
            dismiss();
            return false;
        }

        return true;
    }

    /**
     * Example: type 300 gives [1], while types 150 and 999 give the full list.
     */
    private List<Integer> numsForType(int type) {
        if (type >= 200 && type < 999) {
            return singleNumList;
        }
        return numsList;
    }


    /**
     * In normal mode this selects the tab at the GiftView's page index, which runs onTabSelected
     * and switchToNormal, a no-op here, then scrolls to the selected gift.
     */
    private void scrollToSelectedPage() {
        if (isPackageMode) {
            packageView.getMGiftView().scrollSelectPage();
            return;
        }
        if (currentGiftView == null) return;

        View giftView = currentGiftView.findViewById(R.id.item_giftview);
        if (giftView instanceof GiftView) {
            TabLayout.Tab tab = tabLayout.getTabAt(((GiftView) giftView).getPageIndex());
            if (tab != null) {
                tab.select();
            }
            ((GiftView) giftView).scrollSelectPage();
        }
    }

    private void hideNumPopup() {
        if (numPopRecycler.getVisibility() == View.VISIBLE) {
            sendArrow.animate().rotation(0f).setDuration(200).start();
            numPopRecycler.setVisibility(View.GONE);
        }
    }


    /**
     * Tab selection and reselection both call this, so tapping any tab leaves bag mode. The count
     * comes back from GiftHelper, and the 1dp indicator and the tab's selected state are restored.
     */
    private void switchToNormal() {
        if (isPackageMode) {
            isPackageMode = false;
            viewPager.setVisibility(View.VISIBLE);
            rechargeRoot.setVisibility(View.VISIBLE);
            packageView.setVisibility(View.GONE);
            packTab.setImageResource(R.drawable.gift_bag_tab);
            packageGiftTime.setVisibility(View.GONE);
            setSendCount(GiftHelper.INSTANCE.getSendCount());
            if (selectedTab != null) {
                tabLayout.setSelectedTabIndicatorHeight(DensityUtil.dpToPx(1.0F));
                selectedTab.view.setSelected(true);
            }
        }
    }

    /**
     * initUserAdapter must run before setTarget, because setTarget calls userAdapter.setNewData.
     * initPackageView may call switchToNormal, which needs viewPager to be already assigned.
     */
    private void initView() {
        lastPlatId = RoomConfig.platid;
        setOnDismissListener(this);
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.gift_dialog_new, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        consumeTipText = rootView.findViewById(R.id.tv_consume_tip);
        tabLayout = rootView.findViewById(R.id.tl_gift_head);
        viewPager = rootView.findViewById(R.id.gift_recyclerview);
        sendBtn = rootView.findViewById(R.id.sendBtn);
        cashText = rootView.findViewById(R.id.gif_txt);
        // This text opens RechargeH5Activity through onClick.
        rootView.findViewById(R.id.gif_txt3).setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        userRecycler = rootView.findViewById(R.id.voice_gift_user_ry);
        selectAllText = rootView.findViewById(R.id.voice_gift_all);
        backArrow = rootView.findViewById(R.id.multiple_to_user_back);
        sendNumText = rootView.findViewById(R.id.gift_dialog_send_num);
        sendNumText.setOnClickListener(this);
        sendArrow = rootView.findViewById(R.id.gift_dialog_send_arrow);
        sendArrow.setOnClickListener(this);
        numPopRecycler = rootView.findViewById(R.id.pop_gift_num);
        rechargeRoot = rootView.findViewById(R.id.gift_recharge_root);
        initPackageView();
        initTabs();
        initUserAdapter();
        // In the other branch no target is set yet; loadDefaultTarget later picks own, peer or
        // seat targets.
        if (!RoomConfig.isLantaRen) {
            setTarget(RoomConfig.NikeName, RoomConfig.peerid, RoomConfig.peerLevel);
        } else {
            if (viewModel == null) {
                // The cast needs activity to be a RoomActivity here. This is the only place
                // viewModel is created, and onVoiceSendClick and loadDefaultTarget read it.
                viewModel = new ViewModelProvider((RoomActivity) activity).get(VoiceViewModel.class);
            }
            backArrow.setVisibility(View.VISIBLE);
            backArrow.setOnClickListener(this::onVoiceSendClick);
        }
    }


    /**
     * The adapter is rebuilt, so the remembered gift view and selected index are reset first.
     * AppStatus.giftHeads is sorted in place, and only non-null heads that can be shown become tabs.
     */
    private void initTabs() {
        currentGiftView = null;
        GiftHelper.INSTANCE.setSelectedGiftIndex("");
        tabLayout.removeAllTabs();

        if (!AppStatus.giftHeads.isEmpty()) {
            Collections.sort(AppStatus.giftHeads);
        }

        List<GiftHead> tabs = new ArrayList<>();

        for (int i = 0; i < AppStatus.giftHeads.size(); i++) {
            GiftHead head = AppStatus.giftHeads.get(i);
            if (head != null && head.isCanShow()) {
                tabs.add(head);
            }
        }

        // 将新建Adapter成才，加入到viewpager中
        giftViewAdapter = new GiftViewAdpater(tabs);
        giftViewAdapter.setGiftClick(this);
        // Sets the offscreen limit to the tab count, so each category page stays attached instead
        // of being recycled when off screen.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(giftViewAdapter);

        // Any previous mediator is detached before the new adapter's mediator is attached.
        if (tabMediator != null) tabMediator.detach();
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Remembered so switchToPackage and switchToNormal can clear and restore this
                // tab's selected look.
                selectedTab = tab;
                switchToNormal();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switchToNormal();
            }
        });
        // The mediator binds names and tags from this call's local tabs list as tabs are created.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> bindTabHead(tabs, tab, position));
        tabMediator.attach();
    }

    /**
     * The dot LiveData is observed with the activity as lifecycle owner, so callbacks arrive only
     * while it is started and stop when it is destroyed.
     */
    private void initPackageView() {
        packageView = rootView.findViewById(R.id.package_view);
        packageGiftTime = rootView.findViewById(R.id.package_gift_time);
        packTab = rootView.findViewById(R.id.gift_pack_tab);
        packTabDot = rootView.findViewById(R.id.gift_pack_tab_dot);
        packageView.setClickListener(this);
        packageView.initData();
        packTab.setOnClickListener(view -> switchToPackage(view));
        PackGiftDataManager.getManager().getShowDot().observe(activity, this::onPackDotChanged);
        updatePackageTab();
    }


    /**
     * Only in multi-select mode, where targetUserId is 0, so loadDefaultTarget re-reads the seats.
     */
    public void refreshTarget() {
        if (multiSelectMode) {
            loadDefaultTarget();
        }
    }


    public void setSendCallback(GiftDialog.GiftSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void setDismissListener(GiftSelectionListener dismissListener) {
        this.dialogListener = dismissListener;
    }


    public void setEmptyTip(String tip) {

    }


    /**
     * A gift whose nonzero platId differs from RoomConfig.platid is ignored. The tab whose tag
     * equals PhoneType is selected, and its page is notified so it redraws with the stored
     * selected index.
     */
    public void selectGift(GiftItemEntity giftItemEntity) {
        Logger.info(TAG, "setSelectGift giftItemEntity = " + giftItemEntity);
        if (giftItemEntity == null) {
            return;
        }
        int platId = giftItemEntity.platId;
        if (platId != 0) {
            if (RoomConfig.platid != platId) {
                return;
            }
        }
        for (int tabId = 0; tabId < tabLayout.getTabCount(); tabId++) {
            TabLayout.Tab tab = tabLayout.getTabAt(tabId);
            GiftHelper.INSTANCE.setSelectedGiftIndex(giftItemEntity.getsIndex());
            if (giftItemEntity.PhoneType.equals(tab.getTag())) {
                //tablayout指针指向目标，并刷新
                tab.select();
                giftViewAdapter.notifyItemChanged(tabId);

            }
        }
    }


    /**
     * Like setTarget, but built from a SoloUser: targetUserId comes from getIntId while the
     * UserInfo id uses user.id, and userLevel is left unchanged.
     */
    public void setSoloUserTarget(SoloUser user) {
        multiSelectMode = false;
        this.targetUserId = user.getIntId();
        this.targetName = user.getShowName();
        if (RoomConfig.isLantaRen) {
            backArrow.setVisibility(View.VISIBLE);
        } else {
            backArrow.setVisibility(View.GONE);
        }
        selectAllText.setVisibility(View.GONE);
        UserInfo userInfo = new UserInfo();
        userInfo.SetID(user.id);
        userInfo.SetName(user.getShowName());
        userInfo.setM_sUserPhoto(user.head_img);

        userList.clear();
        userList.add(new GiftSelectUser(true, userInfo));
        refreshSelectedUsers();
        userAdapter.setNewData(userList);
    }

    /**
     * For roomType 0 the recipient is built from RoomConfig when peerId is the room peer, and
     * otherwise looked up in the roster. Other room types use an empty UserInfo. A missing user
     * shows a toast and closes the dialog, leaving userList unchanged.
     */
    public void setTarget(String NikeName, int peerId, int BaseLevel) {
        multiSelectMode = false;
        this.targetUserId = peerId;
        this.targetName = NikeName;
        this.userLevel = BaseLevel;
        if (RoomConfig.isLantaRen) {
            backArrow.setVisibility(View.VISIBLE);
        } else {
            backArrow.setVisibility(View.GONE);
        }
        selectAllText.setVisibility(View.GONE);
        UserInfo userInfo = null;
        if (roomType == 0) {
            if (peerId == RoomConfig.peerid) {
                userInfo = new UserInfo();
                userInfo.SetID(String.valueOf(RoomConfig.peerid));
                userInfo.SetName(RoomConfig.NikeName);
                userInfo.setM_sUserPhoto(RoomConfig.peerHeadImg);
            } else {
                userInfo = RoomMessageHandler.getInstance().roomInfo.getUser(String.valueOf(peerId));
            }
        } else {
            userInfo = new UserInfo();
        }

        if (userInfo == null) {
            ToastUtil.showToast(R.string.string_user_leaved);
            dismiss();
            return;
        }
        userList.clear();
        userList.add(new GiftSelectUser(true, userInfo));
        refreshSelectedUsers();
        userAdapter.setNewData(userList);
    }


    /**
     * Empty or null text hides the tip and removes its click listener.
     */
    public void setTipText(String text) {
        if (!TextUtils.isEmpty(text)) {
            consumeTipText.setText(text);
            consumeTipText.setVisibility(View.VISIBLE);
        } else {
            consumeTipText.setText("");
            consumeTipText.setVisibility(View.GONE);
            consumeTipText.setOnClickListener(null);
        }
    }


    public void refreshCash() {
        cashText.setText(String.valueOf(RoomMessageHandler.getInstance().selfInfo.m_nUserCash));
        Logger.info(TAG, "setUserCash 用户信息里显示的币值：" +
                RoomMessageHandler.getInstance().selfInfo.m_nUserCash);
    }


    // Falls back to the own/anchor target, or the mic seats when any are taken
    public void loadDefaultTarget() {
        // targetUserId 0 means no single target. In a RoomActivity this reads viewModel, which
        // initView creates only when RoomConfig.isLantaRen was true at construction.
        if (targetUserId == 0) {
            if (activity instanceof RoomActivity) {
                if (viewModel.getSeatList().size() == 0) {
                    setSelfTarget();
                } else {
                    enterMultiSelect();
                }
            } else {
                setSelfTarget();
            }
        }
    }


    @Override
    public void onGiftAction(int mode) {
        // The mode is stored before delegating, so the next onGiftClick sees it.
        this.mode = mode;
        GiftClickDefaults.onGiftAction(this, mode);
    }


    @Override
    public void onSendCountChanged(int num) {
        setSendCount(num);
    }


    @Override
    public void onGiftClick(View view, GiftItemEntity data, int position) {
        // Mode 2 opens the draw dialog for the current single target and closes this one, without
        // touching the selection.
        if (this.mode == 2) {
            BaseDialogFragment drawDialog = GiftDrawDialog.newInstance(data, targetUserId, targetName);
            if (activity instanceof FragmentActivity) {
                drawDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), GiftDrawDialog.class.getSimpleName());
            }
            dismiss();
            return;
        }
        // A bag gift updates packageGift and its expiry label only when it changes. A normal gift
        // clears the old page's selection when the page changes, and plays its SVGA only when it
        // is a new gift.
        if (data.isPackageGift()) {
            if (this.packageGift != data) {
                this.packageGift = data;
                showPackageTime(data);
            }
        } else {
            if (currentGiftView != view) {
                cancelOtherGiftSelect();
                currentGiftView = view;
            }
            if (data != selectedGift) {
                playSvga(data);
            }
            this.selectedGift = data;
        }
        // Tip and count come from getCurrentGift, which follows the mode, not from the gift just
        // clicked. A null result shows the consume_tip_brush text with the position.
        if (getCurrentGift() == null) {
            setTipText(activity.getString(R.string.consume_tip_brush, position));
            return;
        }
        setTipText(getCurrentGift().tip);
        setSendCount(getCurrentGift().sendCount);
    }

    /**
     * Selected bag gift; getCurrentGift returns it only in bag mode.
     */
    private GiftItemEntity packageGift;

    /**
     * Drops the bag selection and hides its expiry label.
     */
    @Override
    public void onPackageGiftCleared() {
        packageGift = null;
        if (packageGiftTime.getVisibility() == View.VISIBLE) {
            packageGiftTime.setVisibility(View.GONE);
        }
    }

    public GiftItemEntity getCurrentGift() {
        if (isPackageMode) {
            return packageGift;
        }
        return selectedGift;
    }


    @Override
    public void onClick(View v) {
        // Clicks are throttled through Utility.checkThrottle.
        if (!Utility.checkThrottle()) {
            return;
        }
        switch (v.getId()) {
            case R.id.sendBtn:
                // Sends need a current gift that passes canSendGift, which may itself close the
                // dialog.
                GiftItemEntity giftItemEntity = getCurrentGift();
                if (EmptyUtil.isEmpty(giftItemEntity)) {
                    ToastUtil.showToast(R.string.gift_send_msg1);
                    return;
                }
                if (!canSendGift(giftItemEntity)) {
                    return;
                }
                Logger.info(TAG, "sendgift item: " + giftItemEntity);
                // Only bag sends carry a package uid, taken from the gift's getsIndex.
                String packageUid = isPackageMode ? giftItemEntity.getsIndex() : null;
                if (sendCallback != null) {
                    sending = true;
                    // sIndex "701" is never passed to the callback: with RoomConfig.isLantaRen it
                    // shows a toast; otherwise it posts IntValueEvent(306) and closes.
                    if ("701".equals(giftItemEntity.sIndex)) {
                        if (RoomConfig.isLantaRen) {
                            ToastUtil.showToast(R.string.gift_send_error1);
                        } else {
                            EventBus.getDefault().post(new IntValueEvent(306));
                            dismiss();
                        }
                    } else {
                        if (EmptyUtil.isEmptyCollection(selectedUsers)) {
                            ToastUtil.showToast("请选择送礼对象");
                        } else {
                            sendCallback.onSendGift(giftItemEntity, null, packageUid, giftItemEntity.sendCount, selectedUsers);
                        }
                    }
                } else if(panelListener != null){
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        panelListener.sendGift("" + selectedUsers.get(i).getUserIdx(), giftItemEntity, giftItemEntity.sendCount);
                    }

                }

                // Cash is refreshed 500 ms after every send click that passed the checks,
                // whichever path ran.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshCash();
                    }
                }, 500);

                break;
            case R.id.gif_txt3:
                activity.startActivity(new Intent(activity,
                        RechargeH5Activity.class));
                break;
            case R.id.gift_dialog_send_num:
            case R.id.gift_dialog_send_arrow:
                toggleNumPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Both listeners are told the panel closed; panelListener gets height 0.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialogListener != null) {
            dialogListener.onSelectionCleared();
        }
        if(panelListener != null){
            panelListener.onPanelShowChanged(false,0);
        }
    }


    /**
     * Cash is refreshed first. A changed platform or big area rebuilds the tabs, resetting the
     * selection, and re-evaluates the bag; otherwise it scrolls back to the selected gift. The
     * decor view is measured with UNSPECIFIED specs, and that height goes to both listeners.
     */
    @Override
    public void show() {
        refreshCash();
        if (lastPlatId != RoomConfig.platid || !Objects.equals(lastBigArea, RoomConfig.bigArea)) {
            initTabs();
            updatePackageTab();
        } else {
            scrollToSelectedPage();
        }
        super.show();
        lastPlatId = RoomConfig.platid;
        lastBigArea = RoomConfig.bigArea;


        int widthMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getWindow().getDecorView().measure(widthMeasure, heightMeasure);
        int height = getWindow().getDecorView().getMeasuredHeight();
        if (dialogListener != null) {
            Log.e(TAG, ": " + getWindow().getDecorView().getMeasuredHeight());
            Log.e(TAG, ": " + getWindow().getDecorView().getHeight());
            Log.e(TAG, ": " + getWindow().getDecorView().getHeight());
            dialogListener.onSelectionCountChange(height);
        }
        if (panelListener != null) {
            panelListener.onPanelShowChanged(true, height);
        }

        // Post the dialog's key views to event subscribers
        View clickView = tabLayout.findViewWithTag(AppStatus.L8);
        View showView = tabLayout.findViewWithTag(AppStatus.M8);
        View sendBtnView = rootView.findViewById(R.id.sendBtn);
        View upbtn = rootView.findViewById(R.id.gif_txt3);

        EventBus.getDefault().post(new ViewArrayEvent(2, showView, clickView, sendBtnView, upbtn));

    }

    /**
     * onClick passes null for uid, a package uid only in bag mode, the gift's sendCount, and
     * selectedUsers itself.
     */
    public interface GiftSendCallback {
        void onSendGift(GiftItemEntity giftInfo, String uid, String puid, int num,
                        List<GiftSelectUser> selectedUsers);
    }
}
