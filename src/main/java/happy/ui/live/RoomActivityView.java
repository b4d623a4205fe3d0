/*
 * Banner in the live room that shows either events listed by the server or configured game
 * banners. The constructor reads two styled attributes. When the second, a config key, is set, the
 * view starts hidden and loadConfigBanners fetches RoomGameBanner items from the URL configured
 * under that key. Otherwise requestActivities fetches room events and keeps only those currently
 * running for this room. Each path installs its own click handler before setImages starts
 * playback, and GlideImageLoader picks the image URL by item type. Playback stops and the banner
 * is released when the view is detached.
 */
package happy.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.rxjava3.functions.Consumer;

import happy.application.AppStatus;
import happy.entity.ActiveEntity;
import happy.entity.RoomConfig;
import happy.entity.RoomGameBanner;
import happy.event.BaseIntEvent;
import happy.event.DataEvent2;
import happy.ui.WebViewBannerActivity;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ScreenUtil2;
import happy.util.UrlBuilder2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoomActivityView extends Banner {

    private Activity activity;
    private List<ActiveEntity> activities;
    private int screenWidth;
    private int bannerType = 0;
    private String configKey = null;

    public RoomActivityView(Context context) {
        this(context, null);
    }

    public RoomActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view must be inflated with an Activity context; it is used to open the web page and
        // to skip image loads after the activity ends.
        activity = (Activity) context;
        screenWidth = ScreenUtil2.getScreenWidth(activity);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomActivity);
        // Attributes are read by index, in the order they are declared in the RoomActivity
        // styleable.
        bannerType = typedArray.getInt(0, 0);
        configKey = typedArray.getString(1);
        typedArray.recycle();

        if (EmptyUtil.isNotEmpty(configKey)) {
            setVisibility(GONE);
            loadConfigBanners();
        } else {
            requestActivities();
        }
    }

    private void requestActivities() {
        RequestParams params = new RequestParams();
        params.put("Channel", AppStatus.appChannel);
        params.put("roomid", RoomConfig.peerid);
        String key = LiveKeyManager.buildLiveKey();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.roomEventUrl(), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.info("room activity response: " + response);
                // Status 0 with an empty or missing Info list returns without changing visibility;
                // any other status hides the banner.
                if (response.optInt("Status") == 0) {
                    JSONArray infos = response.optJSONArray("Info");
                    if (infos == null || infos.length() <= 0) {
                        return;
                    }

                    activities = new ArrayList<>();
                    // The view is made visible before filtering. If no entry passes,
                    // showActivityBanners hides it again without setting images.
                    setVisibility(VISIBLE);

                    long time = System.currentTimeMillis();
                    for (int i = 0; i < infos.length(); i++) {
                        JSONObject info = infos.optJSONObject(i);
                        ActiveEntity entity = new ActiveEntity(info);
                        //过滤不符合条件的活动 大于开始时间 小于结束时间
                        if (entity.roomId == 0 || entity.roomId == RoomConfig.roomID) {
                            // Both bounds are exclusive and must be positive: with startTime 1000
                            // and endTime 2000, a time of 1500 keeps the event, while 1000 or 2000
                            // drops it.
                            if (entity.startTime > 0 && time > entity.startTime && entity.endTime > 0 && time < entity.endTime) {
                                activities.add(entity);
                            }
                        }
                    }
                    showActivityBanners();
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    private void showActivityBanners() {
        if (activities == null || activities.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // position indexes activities, the same list passed to setImages, so each click maps to
        // the event shown.
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (RoomConfig.isLive) {
                    // Only while RoomConfig.isLive is set, an event is posted before the web page
                    // opens.
                    EventBus.getDefault().post(new BaseIntEvent(100, 34669158, 0));
                }
                Intent intent = new Intent(activity, WebViewBannerActivity.class);
                intent.putExtra("webtitle", activities.get(position).title);
                intent.putExtra("weburl", activities.get(position).link);
                intent.putExtra("share", false);
                activity.startActivity(intent);
            }
        });
        setImages(activities).setImageLoader(new GlideImageLoader()).start();
    }

    private void showGameBanners(List banners) throws Throwable {
        // An empty list leaves the banner hidden, as the constructor left it.
        if (EmptyUtil.isNotEmptyCollection(banners)) {
            setVisibility(VISIBLE);
            setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    RoomGameBanner banner = (RoomGameBanner) banners.get(position);
                    // The banner item derives the web view height from the screen width, and the
                    // event carries that height with the link and web type for a subscriber to
                    // open.
                    int realHeight = banner.getRealHeight(screenWidth);
                    EventBus.getDefault().post(new DataEvent2(2097168, realHeight, banner.linkurl, banner.getWebType()));
                }
            });
            setImages(banners).setImageLoader(new GlideImageLoader()).start();
        }
    }

    private void loadConfigBanners() {
        String dataUrl = BaseConfigManager.getConfigUrl(getContext(), configKey);
        String dataUrlFromBaseConfig = UrlBuilder2.withLanguageParams(dataUrl);
        Log.e("RoomActivityView", "loadDataUrlFromBaseConfig: " + dataUrlFromBaseConfig);
        // RxLife.toMain ties the request to this view, so results arrive on the main thread and
        // the subscription ends with the view; any error hides the banner.
        rxhttp.RxHttp.get(dataUrlFromBaseConfig)
                .add("eventtype", 0)
                .asResponseList(RoomGameBanner.class)
                .to(com.rxjava.rxlife.RxLife.toMain(this, true))
                .subscribe(this::showGameBanners, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        setVisibility(GONE);
                    }
                });
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Returns early once the host activity is finishing or destroyed, leaving the image
            // view unchanged.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            // Events use imageUrl and game banners use iconurl, the latter without a fade
            // animation; items of any other type get no image.
            if (path instanceof ActiveEntity) {
                GlideHelper.with(context)
                        .load(((ActiveEntity) path).imageUrl)
                        .into(imageView);
            } else if (path instanceof RoomGameBanner) {
                GlideHelper.with(context)
                        .load(((RoomGameBanner) path).iconurl)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    public void stopAndRelease() {
        stopAutoPlay();
        releaseBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops auto play and releases the banner whenever the view leaves the window, so rotation
        // does not keep running for a removed view.
        stopAndRelease();
    }
}
