/*
 * Drives the pre-broadcast screen where a host sets a title, sharing choice, optional private
 * password and linked room, previews camera or voice mode, and then starts a live session. Tapping
 * the start button saves the welcome text, requests camera and audio permission, optionally shows
 * a mode dialog, then sends a create-room request built from the screen's fields. A success
 * response is copied into the static RoomConfig before RoomActivity opens and this screen
 * finishes. The fields, RoomConfig and the currentFragment/voiceFragment pair are shared between
 * the listeners and these steps.
 */
package happy.ui.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.welnetro.solo.dataSource.SoloDataSource;
import com.welnetro.solo.ui.dialog.SoloModeDF;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.beauty.BeautyDialogFragment;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.ui.base.BaseBeautyFragment;
import happy.ui.base.BaseStateFragment;
import happy.ui.voice.VoiceStartFragment;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.PermissionHelper;
import happy.util.StringUtils;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.ViewUtils;

import java.security.SecureRandom;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StartingShowActivity extends BaseActivity {

    public static DisplayImageOptions imageOptions;
    CheckBox shareFriendsBox;
    CheckBox shareWxBox;
    CheckBox shareQqBox;
    CheckBox shareQzoneBox;
    EditText titleEdit;
    ToggleButton privateToggle;
    ConstraintLayout factionLayout;
    TextView passwordText;
    ConstraintLayout passwordLayout;
    LinearLayout connectLayout;
    ImageView connectRoomImage;
    TextView connectRoomName;
    private ImageView skinButton;
    TextView titleCountText;

    /**
     * Which share box is selected: 0 means none, 1 to 4 match the tags set on the four share check
     * boxes in initView.
     */
    int selectedShare = 0;
    boolean passwordEnabled = false;
    /**
     * Empty unless the private toggle is on; sent as the pwd parameter when the room is created.
     */
    String password = "";

    ImageView headImage;
    ImageView backgroundImage;
    TextView idxText;

    private FrameLayout videoRoot;
    private WelcomeSetF welcomeFragment;
    private FrameLayout welcomeContainer;
    private TabLayout tabLayout;
    private ViewGroup liveRootLayout;
    /**
     * Created lazily by showVoiceFragment and kept for reuse, so switching back and forth hides
     * rather than rebuilds it.
     */
    private VoiceStartFragment voiceFragment;
    /**
     * Set by the start buttons just before startLiveFlow; createLive reads it to pick the URL and
     * privateType.
     */
    private boolean voiceMode;

    private PermissionHelper permissionHelper;

    /**
     * Handed to PermissionHelper so the permission result can be routed back to it in
     * onRequestPermissionsResult.
     */
    private final int requestCode = 10;

    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Keeps the four share boxes mutually exclusive, using each box's Integer tag as its id, so
     * the tags must be set before the listener can fire.
     */
    CompoundButton.OnCheckedChangeListener shareCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            int id = (Integer) v.getTag();


            // When canClicked() returns false and the event is on the box that is already
            // selected, the event is ignored and selectedShare stays unchanged.
            if (!canClicked() && selectedShare == id) {
                return;
            }

            if (isChecked) {
                selectedShare = id;
                // Unchecking the other boxes calls this listener again with isChecked false;
                // because selectedShare already holds the new id, those calls leave it alone.
                // Example: box 2 checked, box 1 unchecked, selectedShare stays 2.
                uncheckOtherShares(id);
            } else {
                // Only clears the selection if the box being unchecked is the one that was
                // selected.
                if (selectedShare == id) {
                    selectedShare = 0;
                }
            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startingshow);
        // initView must run first because showVideoFragment reads skinButton, privateToggle and
        // liveRootLayout, which initView looks up.
        initView();
        initVideo();
    }

    private void removeVideoFragment() {
        Logger.info(TAG, "removeVideo");
        if (currentFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(currentFragment);
            // Allowing state loss lets this run from onDestroy and after the room is entered, when
            // a plain commit() would throw because state is already saved.
            ft.commitAllowingStateLoss();
            currentFragment = null;
        }
    }

    @Override
    protected void onDestroy() {
        removeVideoFragment();
        super.onDestroy();
    }

    /**
     * The helper is created once and reused; each call installs a fresh callback before showing
     * the rationale dialog and requesting permission.
     */
    private void requestLivePermission() {
        Logger.info(TAG, "requestPermission. ");
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, requestCode);
        }
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Logger.info(TAG, "permission onGrand");
                // When the solo feature is on, creation waits for the dialog's listener; otherwise
                // the room is created right away.
                if (SoloDataSource.INSTANCE.isSoloEnabled()) {
                    SoloModeDF soloModeDF = new SoloModeDF();
                    soloModeDF.setListener(() -> createLiveAfterSolo());
                    soloModeDF.showDialog(getSupportFragmentManager());
                } else {
                    createLive();
                }
            }

            private void createLiveAfterSolo() {
                createLive();
            }

            @Override
            public void onDenied() {
                // On denial the user gets a toast, the system settings screen opens, and this
                // activity finishes, so the flow has to be restarted from scratch.
                Logger.error(TAG, "permission onNoGrand");
                ToastUtil.showToast("请手动开启权限并重启APP");
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
            }
        });
        permissionHelper.requestPermissionsWithDialog(R.string.permission_live, PermissionHelper.cameraPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skipped until requestLivePermission has created the helper.
        if (permissionHelper != null) {
            Logger.info(TAG, "onRequestPermissionsResult");
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds views, wires listeners, fills in the user's ID and avatar, places the welcome fragment
     * and adds the start tab; it runs once from onCreate.
     */
    private void initView() {
        shareFriendsBox = findViewById(R.id.sharefriends);
        shareWxBox = findViewById(R.id.sharewx);
        shareQqBox = findViewById(R.id.shareqq);
        shareQzoneBox = findViewById(R.id.shareqzero);
        titleEdit = findViewById(R.id.startingshow_title);
        titleCountText = findViewById(R.id.tv_title_count);

        privateToggle = findViewById(R.id.private_btn);
        factionLayout = findViewById(R.id.user_faction);
        passwordText = findViewById(R.id.passwordTxt);
        passwordLayout = findViewById(R.id.sl_password);
        connectLayout = findViewById(R.id.connect_linearlayout);
        connectRoomImage = findViewById(R.id.connect_room_image);
        connectRoomName = findViewById(R.id.connect_roomname_txt);
        skinButton = findViewById(R.id.iv_skin);
        idxText = findViewById(R.id.tv_idx);
        headImage = findViewById(R.id.iv_head);
        backgroundImage = findViewById(R.id.iv_bg);
        videoRoot = findViewById(R.id.video_root);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);

        idxText.setText(getString(R.string.live_idx, UserInformation.getInstance().getUserId()));
        // A non-empty room name means the user has a room to link: the link row shows as selected
        // and curLivingRoomId takes that room's ID; otherwise the ID is 0 and the row is hidden.
        if (!TextUtils.isEmpty(UserInformation.getInstance().getRoomName())) {
            connectLayout.setVisibility(View.VISIBLE);
            RoomConfig.curLivingRoomId = UserInformation.getInstance().getRoomId();

            connectRoomImage.setImageResource(R.drawable.camera_living_selected);
            connectRoomName.setText(getString(R.string.startlive_synchronize, UserInformation.getInstance().getRoomName()));
        } else {
            connectLayout.setVisibility(View.GONE);
            RoomConfig.curLivingRoomId = 0;
        }
        // These tags are the ids that shareCheckListener and uncheckOtherShares switch on.
        shareFriendsBox.setTag(1);
        shareWxBox.setTag(2);
        shareQqBox.setTag(3);
        shareQzoneBox.setTag(4);

        shareFriendsBox.setOnCheckedChangeListener(shareCheckListener);
        shareWxBox.setOnCheckedChangeListener(shareCheckListener);
        shareQqBox.setOnCheckedChangeListener(shareCheckListener);
        shareQzoneBox.setOnCheckedChangeListener(shareCheckListener);

        // The private toggle and faction row are only usable when both Utility checks pass;
        // otherwise both are hidden and no sharing is preselected.
        if (Utility.isChinese() && !Utility.isOwnPackage(this)) {
            privateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        factionLayout.setVisibility(View.INVISIBLE);
                        passwordLayout.setVisibility(View.VISIBLE);
                        Random random = new SecureRandom();
                        // nextInt(9000) yields 0 to 8999, so adding 1000 always gives a four-digit
                        // password from 1000 to 9999, for example 0 becomes 1000 and 8999 becomes
                        // 9999.
                        password = "" + (random.nextInt(9000) + 1000);
                        passwordText.setText(password);
                        RoomConfig.userInputPassword = "" + password;
                        passwordEnabled = true;
                        // A private room hides the link row; curLivingRoomId itself is left as it
                        // was.
                        connectLayout.setVisibility(View.GONE);
                    } else {
                        password = "";
                        RoomConfig.userInputPassword = "";
                        factionLayout.setVisibility(View.VISIBLE);
                        passwordLayout.setVisibility(View.INVISIBLE);
                        passwordEnabled = false;
                        // Turning privacy off restores the link row with the same room-name test
                        // used at startup.
                        connectLayout.setVisibility(TextUtils.isEmpty(UserInformation.getInstance().getRoomName()) ? View.GONE : View.VISIBLE);
                    }
                }
            });
        } else {
            privateToggle.setVisibility(View.INVISIBLE);
            factionLayout.setVisibility(View.INVISIBLE);
            selectedShare = 0;
        }

        // Toggles whether the created room is linked to the user's room; the value ends up as the
        // roomid parameter in createLive.
        connectLayout.setOnClickListener(new View.OnClickListener() {
            // Starts true to match the selected image and room ID set above when a room name
            // exists.
            boolean selected = true;

            @Override
            public void onClick(View v) {

                if (selected) {
                    connectRoomImage.setImageResource(R.drawable.camera_living_unselect);
                    RoomConfig.curLivingRoomId = 0;
                    selected = false;
                } else {
                    connectRoomImage.setImageResource(R.drawable.camera_living_selected);
                    RoomConfig.curLivingRoomId = UserInformation.getInstance().getRoomId();
                    selected = true;
                }
            }
        });
        findViewById(R.id.wish_for_live).setOnClickListener(this);
        findViewById(R.id.bt_start_voice).setOnClickListener(this);
        skinButton.setVisibility(View.VISIBLE);
        skinButton.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 15, for example a 7-character title shows
                // "7/15".
                titleCountText.setText(String.valueOf(s.length()) + "/15");
            }
        });

        ImageLoader.getInstance().displayImage(
                UserInformation.getInstance().getHeadImage(), headImage,
                AppStatus.imageOptions);

        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        welcomeContainer = findViewById(R.id.welcome_container);

        welcomeFragment = new WelcomeSetF();
        // The welcome fragment's input is read later by startLiveFlow, so it must be in place
        // before either start button is pressed.
        ViewUtils.showFragment(welcomeFragment, getSupportFragmentManager(), R.id.welcome_container);

        tabLayout = findViewById(R.id.start_tab);
        liveRootLayout = findViewById(R.id.cl_live);
        // Tab tag 1 means video; any other Integer tag goes to the voice path in switchTab.
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_start).setText(R.string.live_room_title).setTag(1));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() instanceof Integer) {
                    switchTab((Integer) tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Tag 1 shows the camera preview; other values are passed on to showVoiceFragment.
     */
    private void switchTab(int type) {
        if (type == 1) {
            showVideoFragment();
        } else {
            showVoiceFragment(type);
        }

    }

    private void startLiveFlow() {
        // Saves the welcome text under the "welcome" key before the permission request, so it is
        // stored even if permission is later denied.
        happy.util.prefs.ShujingConfigPrefs.getInstance().setConfigString("welcome", welcomeFragment.vInput.getText().toString());
        requestLivePermission();
    }

    /**
     * Builds the create-room URL by appending query parameters to the base URL chosen by
     * voiceMode, then sends it with a key from LiveKeyManager and empty RequestParams.
     */
    private void createLive() {

        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        // Voice rooms use the voice URL and privateType 100; video rooms use the living URL and
        // privateType 10.
        String url = voiceMode ? UrlBuilder2.createVoiceLiveUrl() : UrlBuilder2.createLivingUrl();
        //音频房privateType
        int privateType = voiceMode ? 100 : 10;
        String createlivingUrl = (url +
                "&cover=" + UserInformation.getInstance().getHeadImage() +
                "&location=" +
                "&title=" + Uri.encode(titleEdit.getText().toString()) +
                "&roomid=" + RoomConfig.curLivingRoomId +
                "&isandroid=1" + "&pwd=" + password + "&privateType=" + privateType);

        // Masks the password in the log. For password 1234, "&pwd=1234&privateType=" is replaced
        // by "&pwd=***&privateType="; with an empty password "&pwd=&privateType=" is masked the
        // same way.
        Logger.info(TAG, "createlivingUrl: " + createlivingUrl.replace(
                "&pwd=" + password + "&privateType=", "&pwd=***&privateType="));
        HttpUtils2.getAsyncWithParams(createlivingUrl, key, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                   Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("StartingShowActivity=>", responseString);
                // The raw error body is shown directly as the toast text.
                ToastUtil.showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    if (jsonObject != null) {
                        Log.e("StartingShowActivity=>", jsonObject.toString());
                        // Only code "1" counts as success; any other code shows the server's msg
                        // field as a toast.
                        if (jsonObject.optString("code")
                                .equals("1")) {
                            // getJSONObject throws if data is missing or is not an object; that
                            // ends in the catch below, so nothing is shown to the user.
                            JSONObject datasJSONObject = jsonObject.getJSONObject("data");
                            LiveInfoBean liveInfoBean = new LiveInfoBean(datasJSONObject, true);
                            liveInfoBean.BigArea = UserInformation.getInstance().BigArea + "";
                            enterLiveRoom(liveInfoBean);
                            // Finishes after RoomActivity has been started, so going back from the
                            // room skips this screen.
                            finish();
                        } else {
                            ToastUtil.showToast(jsonObject.optString("msg"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initVideo() {
        Logger.info(TAG, "initVideo");
        showVideoFragment();
    }

    /**
     * Creates the push fragment only once and adds it only if it is not yet attached, because
     * adding the same fragment twice makes the transaction fail.
     */
    private void showVideoFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (currentFragment == null) {
            currentFragment = new LivePushFragment();
        }

        if (!currentFragment.isAdded()) {
            ft.add(R.id.video_root, currentFragment);
        }
        if (voiceFragment != null) {
            ft.hide(voiceFragment);
        }
        skinButton.setVisibility(View.VISIBLE);
        // Uses the same two Utility checks as initView to decide whether the private toggle shows.
        privateToggle.setVisibility(Utility.isChinese() && !Utility.isOwnPackage(this) ? View.VISIBLE : View.INVISIBLE);
        liveRootLayout.setVisibility(View.VISIBLE);
        ft.show(currentFragment).commit();

    }

    /**
     * Mirrors showVideoFragment for voice mode: it hides the camera fragment and the beauty,
     * privacy and room controls.
     */
    private void showVoiceFragment(int type) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (voiceFragment == null) {
            voiceFragment = new VoiceStartFragment();
        }
        // The fragment gets a zero-based type, so tab tag 2 becomes 1.
        voiceFragment.setType(type - 1);
        if (!voiceFragment.isAdded()) {
            ft.add(R.id.video_root, voiceFragment);
        }
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        skinButton.setVisibility(View.GONE);
        privateToggle.setVisibility(View.GONE);
        liveRootLayout.setVisibility(View.GONE);
        ft.show(voiceFragment).commit();
    }


    /**
     * Unchecks every box except the one whose id is given; id 0 unchecks all four, and ids outside
     * 0 to 4 do nothing.
     */
    protected void uncheckOtherShares(int id) {
        switch (id) {
            case 0:
                shareFriendsBox.setChecked(false);
                shareWxBox.setChecked(false);
                shareQzoneBox.setChecked(false);
                shareQqBox.setChecked(false);
                break;
            case 1:
                shareWxBox.setChecked(false);
                shareQzoneBox.setChecked(false);
                shareQqBox.setChecked(false);
                break;
            case 2:
                shareFriendsBox.setChecked(false);
                shareQzoneBox.setChecked(false);
                shareQqBox.setChecked(false);
                break;
            case 3:
                shareWxBox.setChecked(false);
                shareQzoneBox.setChecked(false);
                shareFriendsBox.setChecked(false);
                break;
            case 4:
                shareWxBox.setChecked(false);
                shareFriendsBox.setChecked(false);
                shareQqBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm;
        switch (v.getId()) {
            case R.id.iv_close:
                // The keyboard is hidden before finishing, only when the window's decor view
                // exists.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.wish_for_live:
                voiceMode = false;
                // Makes sure the preview exists before the video flow, since removeVideoFragment
                // may have cleared it on an earlier voice start.
                if (currentFragment == null) {
                    showVideoFragment();
                }
                startLiveFlow();
                break;
            case R.id.bt_start_voice:
                // The camera fragment is removed before a voice start, leaving currentFragment
                // null.
                removeVideoFragment();
                voiceMode = true;
                startLiveFlow();
                break;
            case R.id.iv_skin:
                // The beauty dialog opens only while the current fragment is a BaseBeautyFragment,
                // and a second tap closes it.
                if (currentFragment instanceof BaseBeautyFragment) {
                    if (beautyDialog != null && beautyDialog.isShowing()) {
                        beautyDialog.dismiss();
                        beautyDialog = null;
                    } else {
                        beautyDialog = new BeautyDialogFragment();
                        beautyDialog.showWithCallback(getSupportFragmentManager(), (BaseBeautyFragment) currentFragment);
                        // The welcome container is hidden when the dialog opens; closing the
                        // dialog here does not show it again.
                        welcomeContainer.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the camera fragment; it is null after removeVideoFragment, and showVideoFragment
     * recreates it.
     */
    BaseStateFragment currentFragment;
    BeautyDialogFragment beautyDialog;

    /**
     * Clears RoomConfig, copies the server's room data into its static fields, releases the camera
     * preview and starts RoomActivity. The whole copy happens before startActivity so the room
     * screen reads complete values.
     */
    public void enterLiveRoom(LiveInfoBean item) {
        RoomConfig.resetData();
        RoomConfig.roomID = item.roomID;
        // ispType picks the server address: 1 or any unknown value uses RsIP and RsPort, 2 uses
        // WtRsIP and WtRsPort, 3 uses YdIp and 4 uses BgpIp, and both of those keep RsPort.
        if (AppStatus.ispType == 1) {
            RoomConfig.m_sIP = item.RsIP;
            RoomConfig.m_nPort = item.RsPort;
        } else if (AppStatus.ispType == 2) {
            RoomConfig.m_sIP = item.WtRsIP;
            RoomConfig.m_nPort = item.WtRsPort;
        } else if (AppStatus.ispType == 3) {
            RoomConfig.m_sIP = item.YdIp;
            RoomConfig.m_nPort = item.RsPort;
        } else if (AppStatus.ispType == 4) {
            RoomConfig.m_sIP = item.BgpIp;
            RoomConfig.m_nPort = item.RsPort;
        } else {
            RoomConfig.m_sIP = item.RsIP;
            RoomConfig.m_nPort = item.RsPort;
        }
        RoomConfig.peerid = item.userID; // 主播ＩＤ
        RoomConfig.peerHeadImg = item.imgHeadUrl;
        if (RoomConfig.peerHeadImg != null) {
            if (!RoomConfig.peerHeadImg.startsWith("http")) {
                RoomConfig.peerHeadImg = "http://" + RoomConfig.peerHeadImg;
            }
        }
        RoomConfig.peerLevel = item.baseLevel;
        RoomConfig.NikeName = item.nick; // 主播昵称
        // An empty count is replaced by "0" before parsing; parseLong throws on anything
        // non-numeric.
        RoomConfig.onlineCount = Long.parseLong(StringUtils.defaultIfEmpty(item.onlineCount, "0"));
        RoomConfig.baseLevel = item.baseLevel;
        RoomConfig.spendLevel = item.consumptionLevel;
        RoomConfig.livehome = item.roomName; // 主播房间名
        RoomConfig.Npos = item.Npos;
        RoomConfig.VideoType = item.VideoType;    //视屏的类型
        RoomConfig.Domain = item.Domain;
        RoomConfig.SvIP = item.SvIP;
        RoomConfig.Videoport = item.Videoport;
        RoomConfig.intimacyDay = Long.valueOf(StringUtils.defaultIfEmpty(item.Lovenum, "0"));
        RoomConfig.PrivateType = item.PrivateType;
        RoomConfig.PlayUrl = item.PlayUrl;
        RoomConfig.PushFlowUrl = item.PushFlowUrl;
        RoomConfig.fansGroupInfo = null;
        // The preview fragment is released before the room opens, which is why removeVideoFragment
        // allows state loss.
        removeVideoFragment();
        RoomConfig.isLive = true;
        RoomConfig.platid = AppStatus.platformId;
        RoomConfig.isSecret = false;
        RoomConfig.isLantaRen = item.isMultipleRoom();
        //解析的数据赋值到其他静态共用中
        RoomConfig.AssignCommonFromLiveBean(item);
        // The full bean is kept as well, so fields not copied above can still be reached from
        // RoomConfig.
        RoomConfig.bean = item;
        Intent intent = new Intent(this, RoomActivity.class);
        startActivity(intent);
    }
}
