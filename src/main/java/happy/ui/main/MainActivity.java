package happy.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hjq.permissions.XXPermissions;
import com.hjq.window.EasyWindow;
import com.welnetro.ext.GsonExtKt;
import com.welnetro.solo.bean.CallAcceptData;
import com.welnetro.solo.bean.SoloUser;
import com.welnetro.solo.config.SoloConfig;
import com.welnetro.solo.dataSource.NetSource;
import com.welnetro.solo.dataSource.db.ImSource;
import com.welnetro.solo.push.CallPermissionHelper;
import com.welnetro.solo.push.CallPermissionListener;
import com.welnetro.solo.manager.CallUpWindowManager;
import com.welnetro.solo.manager.FloatWindowManager;
import com.welnetro.solo.net.listener.ApiResponseUploadListener;
import com.welnetro.solo.net.soket.msg.CallUpInfo;
import com.welnetro.solo.ui.CallType;
import com.welnetro.solo.ui.activity.CallActivity;
import com.welnetro.solo.ui.activity.ImContentActivity;
import com.welnetro.solo.ui.dialog.MsgTipPopup;
import com.welnetro.utils.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalveren.crystal.R;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import happy.application.ActivityStack;
import happy.application.AppStatus;
import happy.db.ChatMessageDao;
import happy.dialog.ConfirmDialog2;
import happy.dialog.TipDialog;
import happy.entity.AlreadOpenRoomInfo;
import happy.entity.ChatUser;
import happy.entity.GameMsg;
import happy.entity.ImInteraction;
import happy.entity.LiveInfoBean;
import happy.entity.MessageInfo;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.event.ArgsEvent;
import happy.event.BaseIntEvent;
import happy.event.EmptyEvent;
import happy.event.RefEvent;
import happy.floatWindow.FloatDataManager;
import happy.socket.MainSocketCenter;
import happy.socket.RoomMessageHandler;
import happy.ui.NewLogin;
import happy.ui.OtherPersonInfoActivity;
import happy.ui.WebViewActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseMainActivity;
import happy.ui.im.MessageListFragment;
import happy.ui.im.UnreadCountManager;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.live.LoadingDialog;
import happy.ui.live.StartingShowActivity;
import happy.ui.main.fragment.FollowListFragment;
import happy.ui.main.fragment.NewHomeFragment;
import happy.ui.main.fragment.RoomFragment;
import happy.ui.teenager.TeenModeTipsDialog;
import happy.ui.teenager.TeenagerMainActivity;
import happy.util.AppConfigManager;
import happy.util.BaseConfigManager;
import happy.util.DateUtil;
import happy.util.HttpUtils2;
import happy.util.ImageUtilsKt;
import happy.util.LiveKeyManager;
import happy.util.LogWriter;
import happy.util.Logger;
import happy.util.ObjectCacheUtil;
import happy.util.PermissionHelper;
import happy.util.PermissionInterceptor;
import happy.util.ResultCallback;
import happy.util.Spans;
import happy.util.StorageUtil;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.UserLevelUtil;
import happy.util.UserSession;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;

import java.util.Date;
import java.util.List;

import im.message.ActionMessage;
import im.message.ChatContentHolder;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

import timber.log.Timber;

public class MainActivity extends BaseMainActivity {
     //屏宽
    public static int screenWidth;
    
    //屏高
    public static int screenHeight;
    // 底部tab
	LinearLayout homeTab;

	LinearLayout personTab;
	private ViewGroup msgTab;
	private ImageView msgDot;
	LinearLayout rankTab;
	private ImageView roomIcon;
	private TextView roomText;
	// ////////功能界面/////////////////
    // 首页界面
    private NewHomeFragment homeFragment = null;

	// 关注界面
	private FollowListFragment followFragment = null;

    private MessageListFragment imFragment = null;
	// 个人中心界面
	private MeFragment personFragment = null;
	private RoomFragment roomFragment = null;

	private LiveRoomEnterer liveHelper = null;
	private LiveInfoBean liveInfo = null;

    private int currentTab = -1;
    public int launchType;
    
    private String pendingRoomId = "";

    private String roomFlag = "0";
    
    private MsgTipPopup callNoticeDialog;
    
    private FragmentManager fragmentManager;

    // 图标组索引
    private int tabIndex = 0;

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;

    private Handler handler = new Handler();

    private static final int[] tabIconsNormal = {
            R.drawable.tabbar_home, R.drawable.tabbar_gz, R.drawable.tabbar_msg, R.drawable.tabbar_me, R.drawable.tabbar_room
    };

    private static final int[] tabIconsSelected = {
            R.drawable.tabbar_home_c, R.drawable.tabbar_gz_on, R.drawable.tabbar_msg_c, R.drawable.tabbar_me_c, R.drawable.tabbar_room_on
    };

    private static final int[] tabIconsOffNormal = {
            R.drawable.year_home_off, R.drawable.year_gz_off, R.drawable.year_dy_off, R.drawable.year_dy_off, R.drawable.year_me_off
    };

    private static final int[] tabIconsOn = {
            R.drawable.year_home, R.drawable.year_gz, R.drawable.year_dy_off, R.drawable.year_dy, R.drawable.year_me
    };

    private static final int[][] normalIconSets = {tabIconsNormal, tabIconsOffNormal};
    private static final int[][] selectedIconSets = {tabIconsSelected, tabIconsOn};
    private static final int[] liveIcons = {R.drawable.broadcas, R.drawable.year_live};

    int[] presetValues = {9, 10, 15, 6, 23, 1, 4, 5, 6, 8, 19};
    int presetIndex = 0;

    private ImageView homeIcon;
    private ImageView rankIcon;
    private ImageView msgIcon;
    private ImageView personIcon;
    private TextView homeText;
    private TextView followText;
    private TextView msgText;
    private TextView personText;
    private TextView currentTabText;

    private void registerFloatCallback() {
        CallPermissionHelper.requestPermissionsWithCallback(this, new CallPermissionListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    CallPermissionHelper.requestCallPermissions(MainActivity.this);
                }
            }

            @Override
            public void onLaunchIntent(@NonNull Intent intent) {
                callLauncher.launch(intent);
            }
        });
    }

    private final ActivityResultLauncher<Intent> callLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (CallPermissionHelper.hasCallPermissions(MainActivity.this)) {
                        CallPermissionHelper.requestCallPermissions(MainActivity.this);
                    }
                }
            });

        }
    });

    private void refreshMsgDot() {
        // 刷新红点
        int imUnreadCount = 0;
        imUnreadCount += ChatMessageDao.getInstance(this).getUnreadCount(UserPrefs.getIndexInt(), 1);
        imUnreadCount +=  ImSource.Companion.getUnreadCount(this);

        msgDot.setVisibility((imUnreadCount > 0) ? View.VISIBLE : View.GONE);
    }


	private String logTag = "MainActivity";
	private PermissionHelper permissionHelper;
	private void requestLivePermission() {
		if (Build.VERSION.SDK_INT < 23){
            startLiveIfNetOk();
        } else {
			if (permissionHelper == null) {
				permissionHelper = new PermissionHelper(this, 11);// 权限请求
				permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						Logger.info(logTag, "permission onGrand");
						startLiveIfNetOk();
					}

					@Override
					public void onDenied() {
						Logger.error(logTag, "permission onNoGrand");
                        ToastUtil.showToast("亲，开播前请先检查录音和相机权限哦");
					}
				});
			}
			permissionHelper.requestPermissionsWithDialog(R.string.permission_live, PermissionHelper.cameraPermissions);
		}
	}

	private void startLiveIfNetOk() {
		if (!Utility.isNetworkAvailable(this)) {
            ToastUtil.showToast(R.string.no_net);
        } else {
            openStartingShow();
        }
	}

	private void dismissCallWindow() {
        CallUpWindowManager.INSTANCE.dismissPopup();
    }

	private void resetFloatWindow() {
        CallUpWindowManager.INSTANCE.openCallActivity(this);
    }

	private boolean redirectTeenagerIfNeeded() {
		if (Utility.isAdolescentRestricted()) {
			Intent intent = new Intent(this, TeenagerMainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}
	private void startLiveFromInfo(AlreadOpenRoomInfo info) {
		if (info != null && info.roomtype != 3) {
			LiveInfoBean liveInfo = new LiveInfoBean();
			liveInfo.PrivateType = 100;
			liveInfo.platId = AppStatus.platId;
			liveInfo.userID = info.zbidx;
			liveInfo.roomID = info.roomid;
			RoomConfig.MUTILPE_ROOM_MODE = info.roomtype;
			RoomConfig.MU_VIDEO_MODE = info.mikenum;
			if (RoomConfig.MUTILPE_ROOM_MODE == 1) {
				RoomConfig.MU_VIDEO_MODE = 9;
			}
			liveHelper.enterRoom(liveInfo, RoomConfig.isSecret, null);
		} else {
			startLiveIfNetOk();
		}
	}
	private void loadUserInfo() {
		RxHttp.get(UrlBuilder2.userDetailV2Url(UserPrefs.getIndexInt())).asJSONObject().to(RxLife.toMain(this)).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Throwable {
                try {
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        UserInformation.getInstance().analysisJsonObject(data);
                        AppStatus.currentUser.SetName(data.getString("nickName"));
                        AppStatus.currentUser.setM_sUserPhoto(data.getString("headImg"));
                        AppStatus.currentUser.setM_shareNum(data.getInt("sharedNum"));
                        ObjectCacheUtil.writeUserInfo(AppStatus.instance);
                        Logger.info("===share====" + data.getInt("sharedNum"));

                        RoomMessageHandler.getInstance().selfInfo.SetUserCash(UserInformation.getInstance().getCrystal());
                    }
                    AppConfigManager.getInstances().getUserDetailDone().postValue(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
        }, Throwable::printStackTrace);
	}
	private void hideAllFragments(FragmentTransaction transaction) {
        //自己个人中心信息
        if (null != personFragment) {
            transaction.hide(personFragment);
        }
        //关注
        if (null != followFragment) {
            transaction.hide(followFragment);
        }
        //消息
        if (null != imFragment) {
            transaction.hide(imFragment);
        }
        //首页
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }
        //房间
        if (null != roomFragment) {
            transaction.hide(roomFragment);
        }

	}
	private void initLiveHelper() {
		liveHelper = new LiveRoomEnterer(this) {
			@Override
			protected void startRoomActivity(Intent intent) {
				MainActivity.this.startActivity(intent);
			}
		};
	}
	private void bindTabViews() {
		// 按钮
		homeTab = findViewById(R.id.tab_homepageBtn);
		personTab = findViewById(R.id.tab_personinfoBtn);
		msgTab = findViewById(R.id.tab_msg);
		rankTab = findViewById(R.id.tab_rankBtn);

		// 图片
		homeIcon = findViewById(R.id.img_home);
		rankIcon = findViewById(R.id.img_rank);
		msgIcon = findViewById(R.id.img_tab_msg);
		personIcon = findViewById(R.id.img_person);
		msgDot = findViewById(R.id.main_msg_dot);

		roomIcon = findViewById(R.id.img_room);

		// 文字
		homeText = findViewById(R.id.tv_home);
		followText = findViewById(R.id.tv_follow);
		msgText = findViewById(R.id.tv_msg);
		personText = findViewById(R.id.tv_person);
		roomText = findViewById(R.id.tv_room);

		homeTab.setOnClickListener(this);
		msgTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		personTab.setOnClickListener(this);

		// 我的房间
		findViewById(R.id.tab_room).setOnClickListener(this);
		selectTab(4);
	}
	private void checkOpenedRoom() {
		FloatDataManager floatManager = FloatDataManager.INSTANCE;
		if (floatManager.isShowing()) {
			floatManager.close();
		}
        
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialog();
        RxHttp.get(UrlBuilder2.livingInfosUrl())
                .asResponse(AlreadOpenRoomInfo.class)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Throwable {
                        loadingDialog.hideDialog();
                    }
                })
                .to(RxLife.toMain(this))
                .subscribe(info -> onOpenRoomInfo(info), error-> logRoomError(error));
	}
	private void openStartingShow() {
        Intent intent = new Intent();
        intent.setClass(this, StartingShowActivity.class);
        startActivity(intent);
	}
	
	private void onOpenRoomInfo(AlreadOpenRoomInfo info) throws Throwable {
		startLiveFromInfo(info);
	}
    private static void logRoomError(Throwable error) throws Throwable {
		org.greenrobot.eventbus.EventBus.getDefault().post(new BaseIntEvent(207));
	}

	private void onPermissionResult(List permissions, boolean grant) {
		if (grant) {
			checkOpenedRoom();
		} else {
			ToastUtil.showToast(getString(R.string.no_permision_start));
		}
	}

    private void parseNotifyIntent(Intent intent) {
        Timber.tag("firebase").d("intent:11 " + intent);
        if (null != intent) {
            String type =  intent.getStringExtra("notifyType");
            SoloUser user = (SoloUser) intent.getSerializableExtra("chatUser");
            Timber.tag("firebase").d("parseNotifyIntent: " + type);
            Timber.tag("firebase").d("parseNotifyIntent: " + user);
            if ("1".equals(type) && user != null) {
                Intent chatIntent = new Intent(this, ImContentActivity.class);
                chatIntent.putExtra("chatToUser", user);
                startActivity(chatIntent);
                Timber.tag("firebase").d("parseNotifyIntent: " + type);
                Timber.tag("firebase").d("parseNotifyIntent: " + user);
            }
        }
    }

    private void updateTabStyle(int currentTab) {
        if (currentTabText != null) {
            currentTabText.getPaint().setShader(null);
            currentTabText.invalidate();
        }


        // 设置默认图片
        homeIcon.setImageResource(normalIconSets[tabIndex][0]);
        rankIcon.setImageResource(normalIconSets[tabIndex][1]);
        msgIcon.setImageResource(normalIconSets[tabIndex][2]);
        personIcon.setImageResource(normalIconSets[tabIndex][3]);
        roomIcon.setImageResource(normalIconSets[tabIndex][4]);

        // 选中项特殊处理
        ImageView[] iconViews = {homeIcon, rankIcon, msgIcon, personIcon, roomIcon};

        // 更新对应位置
        switch (currentTab) {
            case 0: currentTabText = homeText; break;
            case 1: currentTabText = followText; break;
            case 2: currentTabText = msgText; break;
            case 3: currentTabText = personText; break;
            case 4: currentTabText = roomText; break;
            default: currentTabText = homeText;
        }
        ImageUtilsKt.showWebpResource(iconViews[currentTab], selectedIconSets[tabIndex][currentTab]);
    }

    private void selectTab(int tabCode) {
        FragmentTransaction hideTransaction = fragmentManager
                .beginTransaction();
        hideAllFragments(hideTransaction);
        switch (tabCode) {
            case 0:
                //主页
                updateTabStyle(0);
                if (null == homeFragment) {
                    homeFragment = new NewHomeFragment();
                    hideTransaction.add(R.id.content, homeFragment, NewHomeFragment.class.getName());
                } else {
                    hideTransaction.show(homeFragment);
                    homeFragment.isVisible();
                }
                break;
            case 1:
                //关注
                updateTabStyle(1);
                if (null == followFragment) {
                    followFragment = new FollowListFragment();
                    hideTransaction.add(R.id.content, followFragment, FollowListFragment.class.getName());
                } else {
                    hideTransaction.show(followFragment);
                }
                break;
            case 2:
                // tab消息
                updateTabStyle(2);
                if (null == imFragment) {
                    imFragment = new MessageListFragment();
                    hideTransaction.add(R.id.content, imFragment, ActivityHallFragment.class.getName());
                } else {
                    hideTransaction.show(imFragment);
                }
                break;
   
            case 3:
                //个人中心
                updateTabStyle(3);
                if (null == personFragment) {
                    personFragment = new MeFragment();
                    hideTransaction.add(R.id.content, personFragment, MeFragment.class.getName());
                } else {
                    hideTransaction.show(personFragment);
                }
                break;
            case 4:
                updateTabStyle(4);
                if (null == roomFragment) {
                    //我的房间
                    roomFragment = new RoomFragment();
                    hideTransaction.add(R.id.content, roomFragment, RoomFragment.class.getName());
                } else {
                    hideTransaction.show(roomFragment);
                }
                break;
            default:
                break;
        }
        hideTransaction.commit();
    }


    private void launchCallUp(CallUpInfo callUpInfo) {
        CallUpWindowManager.INSTANCE.show(this, callUpInfo);
    }

    public static void forwardPermissionResult(MainActivity activity, List permissions, boolean grant) {
		activity.onPermissionResult(permissions,grant);
	}

    private void showProtocolDialog() {
        if (Utility.isOverseas()) {
            if (!AppStatus.sdkInitialized) {
                AppStatus.initSdks(this);
            }
        } else {
            SharedPreferences preferences = getSharedPreferences("PROTOCOL", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();

            boolean hasAgreedProtocolDialog = preferences.getBoolean("PROTOCOL_DIALOG_KEY", false);
            Logger.error("Kai", "hasAgreedProtocolDialog" + hasAgreedProtocolDialog);

            if (!hasAgreedProtocolDialog && UserPrefs.getIndexInt()  <= 0) {

                final TipDialog protocolDialog = new TipDialog(this, false);

                SpannableStringBuilder msg = Spans.of(getString(R.string.string_content_protocol))
                        .append(getString(R.string.string_policy_protocol))
                        .setForegroundColor(ContextCompat.getColor(this, R.color.click_color))
                        .setUnderline()
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                protocolDialog.disableHighlight();

                                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                String url = UrlBuilder2.centerUrl(2, UserInformation.getInstance().getUserId());
                                intent.putExtra("weburl", url);
                                intent.putExtra("webtitle", getString(R.string.string_policy_protocol));
                                startActivity(intent);
                            }
                        })
                        .append(getString(R.string.string_and_protocol))
                        .append(getString(R.string.string_service_term_protocol))
                        .setForegroundColor(ContextCompat.getColor(this, R.color.click_color))
                        .setUnderline()
                        .setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                protocolDialog.disableHighlight();

                                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                String url = UrlBuilder2.centerUrl(3, UserInformation.getInstance().getUserId());
                                intent.putExtra("weburl", url);
                                intent.putExtra("webtitle", getString(R.string.string_service_term_protocol));
                                startActivity(intent);
                            }
                        })
                        .append(getString(R.string.string_thanks_protocol))
                        .build();

                protocolDialog.setData(getString(R.string.string_title_protocol), msg,
                        getString(R.string.string_app_disagrss), getString(R.string.string_app_agree));
                protocolDialog.setLeftAligned();
                protocolDialog.setListener(new ResultCallback() {

                    @Override
                    public void onSuccess() {
                    	if (!UserSession.isGuest()) {
                            ActivityStack.finishAll();
                            edit.putBoolean("PROTOCOL_DIALOG_KEY", false).apply();

                            startActivity(new Intent(MainActivity.this, NewLogin.class));
                            MainActivity.this.finish();
						}
                    }

                    @Override
                    public void onFailure() {
                        edit.putBoolean("PROTOCOL_DIALOG_KEY", true).apply();
                        protocolDialog.dismiss();
                        if (!AppStatus.sdkInitialized) {
                            AppStatus.initSdks(MainActivity.this);
                        }
                    }

                });
                protocolDialog.show();
            }
        }
    }
    private void showTeenagerTip() {
        String lastOpenDate = StorageUtil.getPref("OpenFistTime", "");
        String nowDate = DateUtil.getInstance().formatNow("yyyy-MM-dd");
        Log.i(logTag, "showTeenMode: " + lastOpenDate + nowDate);
        
        if (!lastOpenDate.equals(nowDate)) {
            StorageUtil.putPref("OpenFistTime", nowDate);
            if (!Utility.isOverseas()) {
                TeenModeTipsDialog dialog = new TeenModeTipsDialog(this);
                dialog.show();
            }
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AppStatus.launchTime = System.currentTimeMillis();

		setContentView(R.layout.mainpage);
        parseNotifyIntent(getIntent());
        FirebaseAnalytics.getInstance(this).logEvent("activate_app", null);
		tabIndex = AppStatus.startedFromPush ? 1 : 0;
		launchType = getIntent().getIntExtra("type", 2);//获取启动类型
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

        // 监听网络状态变化
		try {
			Utility.registerNetworkReceiver(this);
		} catch (Exception e1) {
			Logger.info(logTag, "startNetWorkReceiver error.");
		}

		org.greenrobot.eventbus.EventBus.getDefault().register(this);

        fragmentManager = getSupportFragmentManager();
        if (null != savedInstanceState) {
            homeFragment = (NewHomeFragment) fragmentManager.findFragmentByTag(NewHomeFragment.class
                    .getName());
            if (!UserSession.isGuest()) {
                personFragment = (MeFragment) fragmentManager.findFragmentByTag(MeFragment.class.getName());
            }
        }
        bindTabViews();
        BaseConfigManager.loadLoginConfig(this);
        BaseConfigManager.loadItemInfo(this);
        Logger.error(logTag,"lan = " + Utility.detectLanguage());

		if (!redirectTeenagerIfNeeded()) {
            showTeenagerTip();
		}
		initLiveHelper();
        showProtocolDialog();

		if (!UserSession.isGuest()) {
			fetchLogInfo();
		}

        UserLevelUtil.getInstance().loadLevels();
        loadUserInfo();

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            googleApiAvailability.makeGooglePlayServicesAvailable(this);
        }
        registerFloatCallback();
        AppConfigManager.getInstances().getNeedReLogin().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });

        if (!AppStatus.networkAvailable) {
            ToastUtil.showToast(R.string.no_net);
        }

        UnreadCountManager.Companion.getInstance().getUnreadLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshMsgDot();
            }
        });
    }

	public void fetchLogInfo(){
		Logger.info("getLogInfo myId = " + UserInformation.getInstance().getUserId());
		if (UserInformation.getInstance().getUserId() <= 0 || AppStatus.crashReportDebug) {
			return;
		}
		String getIdxUrl = UrlBuilder2.userLogUrl();
		Logger.info(logTag, "getLogInfo url = " + getIdxUrl);
		HttpUtils2.getAsyncWithParams(getIdxUrl, new RequestParams(), new com.loopj.android.http.JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Logger.info(logTag, "getLogInfo onSuccess response = " + response);
				if (response == null || UserInformation.getInstance().getUserId() <= 0) {
					return;
				}
				JSONArray ids = response.optJSONArray("ids");
				if (ids != null && ids.length() > 0) {
					boolean grant = false;
					for (int i = 0; i < ids.length(); i++) {
						int id = ids.optInt(i);
						Logger.info("getLog id = " + id);
						if (id == UserInformation.getInstance().getUserId()) {
							grant = true;
							break;
						}
					}
					AppStatus.logWriteEnabled = grant;

					SharedPreferences.Editor editor = getSharedPreferences("Setting", Activity.MODE_PRIVATE).edit();
					editor.putBoolean("writeLog", grant);
					editor.commit();

					if (!AppStatus.logWriteEnabled) {
						AppStatus.threadPool.execute(() -> LogWriter.getInstance().cleanLogs(true));
					}
				}
			}
		});
	}
	/**
    * 根据roomID进入直播间
    */
	public void joinRoomById(String roomId) {
		Logger.info("===u====" + roomId);
		if (roomId == null || "".equals(roomId)) {
			return;
		}
		RequestParams params = new RequestParams();
		String key = LiveKeyManager.buildLiveKey();

		String getIdxUrl = UrlBuilder2.userDetailUrl(Integer.parseInt(roomId));

		HttpUtils2.getAsyncWithParams(getIdxUrl, key, params, new com.loopj.android.http.JsonHttpResponseHandler() {
			@Override
			public void onFailure(int code, Header[] headers, String response, Throwable error) {
				super.onFailure(code, headers, response, error);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JSONObject data = response.getJSONObject("data");
					RoomConfig.isLive = false;
					RoomConfig.roomID = data.getInt("RoomId");
					RoomConfig.peerid = data.getInt("userid");
					RoomConfig.peerHeadImg = data.getString("headImg");
					RoomConfig.peerLevel = data.optInt("Baselevel");
					RoomConfig.NikeName = data.getString("nickName");
					RoomConfig.onlineCount = data.getLong("GetWafer");
					RoomConfig.baseLevel = data.getInt("BaseLevel");
					RoomConfig.baseLevel = data.optInt("consumptionLevel");
					RoomConfig.livehome = data.getString("RoomName");
					RoomConfig.fansGroupInfo = null;

					if (data.isNull("liveRoomInfo")) {
						showRoomOfflineDialog(RoomConfig.NikeName, RoomConfig.peerid);
						return;
					}
					liveInfo = new LiveInfoBean(data.getJSONObject("liveRoomInfo"));
					if (!liveInfo.isEndliving) {
						showLiveRoomConfirm(liveInfo.nick, liveInfo.location, liveInfo.userID);
					} else {
						showRoomOfflineDialog(RoomConfig.NikeName, RoomConfig.peerid);
					}
				} catch (JSONException e) {
					Logger.error(logTag, "zkzszd" + e.getStackTrace());
					e.printStackTrace();
				}
			}
		});
	}

	public void showLiveRoomConfirm(final String nick, final String location, final int userId) {
		new ConfirmDialog2(this, false) {
			@Override
			public View createContent() {
				return null;
			}

			@Override
			public ButtonInfo createInfo() {
				ButtonInfo buttonInfo = new ButtonInfo();
				buttonInfo.message = getString(R.string.home_live_tips1, nick, userId, location);
				buttonInfo.cancelText = getString(R.string.cancel);
				buttonInfo.okText = getString(R.string.ok);
				return buttonInfo;
			}

			@Override
			public void onCancel(ConfirmDialog2 dialog) {
				dismiss();
			}

			@Override
			public void onOk(ConfirmDialog2 dialog) {
				liveHelper.enterRoom(liveInfo, false, null);
				dismiss();
			}
		}.show();
	}
	public void showRoomOfflineDialog(final String nick, final int userId) {
		new ConfirmDialog2(this, true) {
			@Override
			public View createContent() {
				return null;
			}

			@Override
			public ButtonInfo createInfo() {
				ButtonInfo buttonInfo = new ButtonInfo();
				buttonInfo.message = getString(R.string.home_live_tips2, nick, userId);
				buttonInfo.cancelText = getString(R.string.ok);
				return buttonInfo;
			}

			@Override
			public void onCancel(ConfirmDialog2 dialog) {
				dismiss();
			}

			@Override
			public void onOk(ConfirmDialog2 dialog) {

			}
		}.show();
	}
	public void changeSeat(View v) {
		handleInteractionMessage();
	}
	public void handleInteractionMessage() {
		String messageJson = "{\"fromNickname\":\"用户A\",\"fromIdx\":1,\"fromPhoto\":\"http://example.com/photo.jpg\",\"toIdx\":190017,\"content\":\"你好\",\"type\":1,\"time\":1715105820000}";
		ImInteraction imInteraction = GsonExtKt.fromJson(messageJson, ImInteraction.class);

		if(imInteraction.toIdx == UserInformation.getInstance().getUserId()){
			ChatUser chatUser =ChatMessageDao.getInstance(AppStatus.instance).getChatUser(-2,UserPrefs.getIndexInt());

			boolean isNewChatUser = false;

			if(chatUser == null){
				chatUser = new ChatUser();
				isNewChatUser = true;
			}
			chatUser.setFromUserId(-2);
			chatUser.setFromname(AppStatus.instance.getString(R.string.hudong_msg));
			chatUser.setFromhead("");
			chatUser.setUserId(UserInformation.getInstance().getUserId());
			chatUser.setChatTime(new Date(imInteraction.time));
			boolean isUnRead = AppStatus.getPendingRoomId() != imInteraction.toIdx;

			if(isUnRead){
				chatUser.unreadCount = chatUser.unreadCount + 1;
			}

			chatUser.chatType = 1;
			chatUser.recentContent = messageJson;
			chatUser.interaction = imInteraction;

			ChatMessageDao.getInstance(AppStatus.instance).saveChatUser(chatUser);
			long saveId = ChatMessageDao.getInstance(AppStatus.instance).saveInteraction(imInteraction);
			Log.e(logTag,"测试数据: "+saveId);
			if(isUnRead || isNewChatUser){
				// 触发刷新已有会话
				org.greenrobot.eventbus.EventBus.getDefault().post(new RefEvent(4,chatUser));

				//通知刷新未读消息
				UnreadCountManager.Companion.getInstance().getUnreadLiveData().postValue(true);
			}

			if(AppStatus.getPendingRoomId() == chatUser.getFromUserId()){
				org.greenrobot.eventbus.EventBus.getDefault().post(imInteraction);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_homepageBtn: // 首页
				selectTab(0);
				break;
			case R.id.tab_rankBtn: // 关注
				if (UserSession.isGuest()) {
					UserSession.redirectToLogin(false, this);
				} else {
					selectTab(1);
				}
				break;
			case R.id.tab_msg: //消息
				selectTab(2);
				break;
			case R.id.tab_personinfoBtn://我的
				if (UserSession.isGuest()) {
					UserSession.redirectToLogin(false, this);
				} else {
					selectTab(3);
				}
				break;
			case R.id.tab_room:
				//我的房间
				if (UserSession.isGuest()) {
					UserSession.redirectToLogin(false, this);
				} else {
					selectTab(4);
				}
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EasyWindow.cancelAll();

		try {
			Utility.unregisterNetworkReceiver(this);
		} catch (Exception e1) {
			Logger.info(logTag, "stopNetWorkReceiver error.");
		}

		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseIntEvent event) {
        if (event == null) {
            return;
        }

        int type = event.type;
        if (type == 205) {
            redirectTeenagerIfNeeded();
            if (null != roomFragment) {
                roomFragment.updateSecretButton();
            }
            return;
        }
        if (type == 207) {
            requestLivePermission();
            return;
        }

        MainSocketCenter.getInstance().onEvent(this,event);

    }

	@Override
	protected void onNewIntent(@NonNull Intent intent) {
		super.onNewIntent(intent);
        parseNotifyIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionHelper != null) {
			permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	FloatDataManager.INSTANCE.show(this, liveHelper);
		// 刷新提醒红点
		refreshMsgDot();
		Logger.info(logTag, "onResume");
		if (AppStatus.sdkInitialized) {
			CrashReport.setUserId("" + UserInformation.getInstance().getUserId());
		}

        // 有登录信息时直接进入房间
		if ( !TextUtils.isEmpty(UserPrefs.getToken())
                && !TextUtils.isEmpty(UserSession.userIdText)
                && UserSession.loginRequired
                && RoomConfig.peerid > 0
                && (RoomConfig.bean != null)) {
			UserSession.clearSession();
			liveHelper.enterRoom(RoomConfig.bean, RoomConfig.isSecret, null);
		}
        Logger.error(logTag,"level: "+UserInformation.getInstance().getBaseLevel());
		resetFloatWindow();
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	SharedPreferences localSharedPreferences = this.getSharedPreferences("happy88Properties", MODE_PRIVATE);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        
        int action =  localSharedPreferences.getInt("StartAction",0);

        Intent localIntent = new Intent();
        localEditor.putInt("StartAction", 0);
        localEditor.commit();
        
        switch (action) {
        case 1:
            String jumpRoomidx = localSharedPreferences.getString("jumpRoomidx","");
			if (jumpRoomidx.equals("0")) {
				return;
			}
			joinRoomById(jumpRoomidx);
            break;
        case 2:
        	String jumpRoomid = localSharedPreferences.getString("jumpRoomidx","");
			joinRoomById(jumpRoomid);
        	break;
        case 3:
        	localIntent.setClass(MainActivity.this,OtherPersonInfoActivity.class);
			int jumpUserId = Integer.parseInt(localSharedPreferences.getString("jumpUseridx", "0"));
            localIntent.putExtra("uid", jumpUserId);
            startActivity(localIntent);
            break;
        case 4:
            localIntent.setClass(MainActivity.this,WebViewBannerActivity.class);
            localIntent.putExtra("weburl", localSharedPreferences.getString("webURL", ""));
            localIntent.putExtra("webtitle",localSharedPreferences.getString("webtitle","" ));
            startActivity(localIntent);
            break;
        default:
            break;
        }
    }

  @Override
  protected void onStop() {
    if (callNoticeDialog != null) {
      callNoticeDialog.dismiss();
    }
    super.onStop();
  }

  @Override public boolean consumeBackKey(int keyCode) {
	return false;
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
  }

  @Override public void recreate() {
	super.recreate();

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
         FloatDataManager.INSTANCE.show(this, liveHelper);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageInfo msg) {
		refreshMsgDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefEvent event) {
        if (event.type == 4) {
			refreshMsgDot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ArgsEvent event) {
        switch (event.type) {
            case 210:
                if (liveHelper != null) {
                    liveHelper.enterRoom((LiveInfoBean) event.data[0], RoomConfig.isSecret, null);
                }
                break;
            case 211:
                GameMsg gm = (GameMsg) event.data[0];
                Intent intent = new Intent(this, WebViewBannerActivity.class);
                intent.putExtra("weburl", gm.gUrl);
                intent.putExtra("webtitle",gm.gName);
                startActivity(intent);
                break;
            case 213:
                if (FloatWindowManager.INSTANCE.waitWindowIsShow()) {
                    ToastUtils.showResource(R.string.float_wati_tip);
                    return;
                }
                XXPermissions.with(this)
                        .interceptor(new PermissionInterceptor(R.string.permission_live))
                        .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                        .request(new MainPermissionCallback(MainActivity.this));
                break;
            case 214:
				FloatDataManager.INSTANCE.close();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionMessage actionMessage) {
        if (actionMessage.getAction() == 2) {
            if (actionMessage.getArguments() != null && actionMessage.getArguments().length > 0) {
                CallUpInfo callUpInfo = (CallUpInfo) actionMessage.getArguments()[0];
                // 判断是否在通话中，处理不同的逻辑
                if (AppStatus.inCall) {
                    //显示呼叫弹窗
                    launchCallUp(callUpInfo);
                } else {
                    Intent intent = new Intent(this, CallActivity.class);
                    intent.putExtra("type", CallType.CALL_UP);
                    intent.putExtra("callUp", callUpInfo);
                    startActivity(intent);
                }
            }
        } else if (actionMessage.getAction() == 5) {
            dismissCallWindow();
            if (actionMessage.getArguments().length > 0) {
                CallUpInfo callUpInfo = (CallUpInfo) actionMessage.getArguments()[0];
                NetSource.createCallRequest(0, callUpInfo.getFrom_user_id(),this)
                        .request(new ApiResponseUploadListener<String>() {
                            @Override
                            public void onSuccess(@Nullable final String result) {
                            }
                        });
            }
        } else if (actionMessage.getAction() == 4) {
            dismissCallWindow();
            if (!SoloConfig.INSTANCE.getActivityTracker().containsActivityClass(CallActivity.class)) {
                ActionMessage data = org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(ActionMessage.class);
                if (data != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(data);
                }
                EasyWindow<?> waitWindow = FloatWindowManager.INSTANCE.getWaitWindow();
                if (waitWindow != null && waitWindow.isShowing()) {
                    waitWindow.cancel();
                }
                // 走到这里是接听
                Intent intent = new Intent(this, CallActivity.class);
                intent.putExtra("type", CallType.CALLING);
                intent.putExtra("callData", (CallAcceptData) actionMessage.getArguments()[0]);
                startActivity(intent);
            }
        } else if (actionMessage.getAction() == 3) {
            dismissCallWindow();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatContentHolder holder) {
        Activity activity = SoloConfig.INSTANCE.getActivityTracker().getCurrentActivity();
        if (activity == null) {
            activity = this;
        }
        if (callNoticeDialog != null) {
            callNoticeDialog.dismiss();
        }
        if (!activity.isDestroyed()) {
            // 使用 Popup 显示消息
            if (callNoticeDialog != null) {
                callNoticeDialog.dismiss();
            }
            callNoticeDialog = new MsgTipPopup(activity);
            View view = activity.findViewById(android.R.id.content);
            callNoticeDialog.showMsgTip(view, holder.getImChatContent());
        }

        refreshMsgDot();
        //通知刷新未读消息
        UnreadCountManager.Companion.getInstance().getUnreadLiveData().postValue(true);
    }
}
