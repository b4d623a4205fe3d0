/*
 * Shows the end-of-live summary screen. onCreateView inflates the layout and wires views in
 * initView. After a one-second delay it styles the voice leave button, requests the session
 * statistics, hides the loading text and reveals the root. The asynchronous response fills counts
 * and durations, and for viewers who are not the anchor it decides whether the follow button
 * shows. Clicks are throttled and routed to the host's EndLiveListener, with EventBus events
 * posted in LantaRen rooms; the root swallows every touch so nothing beneath the screen reacts.
 */
package happy.ui.live;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.event.BaseIntEvent;
import happy.ui.base.BaseFragment;
import happy.ui.voice.VoiceViewModel;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.zego.ZegoSDKManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EndLiveFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Callbacks to the hosting screen for following the peer, staying in the room and leaving it;
     * with no listener set, the back and follow buttons do nothing.
     */
    public interface EndLiveListener {
        void onFollowUser(int peerId);

        void onStayRoom();

        void onLeaveRoom();
    }

    private View rootView;
    private TextView loadingView;
    private Handler handler;
    private TextView tvPersonNumber, tvCrystalNumber, tvFansNumber, tvLiveTime, tvDollNumber,
            tvTodayTime, followView, tvWatchOther;

    private EndLiveListener listener;
    private LinearLayout voiceActionContainer;
    private TextView voiceLeaveRoom;//只语音直播才显示的;

    public void setListener(EndLiveListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are rejected with a toast before any button is handled.
        if (!Utility.checkThrottle()) {
            ToastUtil.showToast(R.string.frequent_operation);
            return;
        }
        switch (v.getId()) {
            case R.id.l_endlive_back:
                if (listener != null) {

                    // Room events are posted only in LantaRen rooms, with a different event for
                    // the anchor than for a visitor, before the host is told to leave.
                    if (RoomConfig.isLantaRen) {
                        if (RoomConfig.meIsAnchor()) {
                            //点击离开, 关闭当前直播间，变成一个不含麦位的房间;
                            EventBus.getDefault().post(new BaseIntEvent(100, 983110));
                        } else {
                            //游客点击离开，是退出(并不是关闭直播)房间;
                            EventBus.getDefault().post(new BaseIntEvent(100, 549));
                        }
                    }

                    listener.onLeaveRoom();
                }
                break;
            case R.id.follownew:
                if (listener != null) {
                    listener.onFollowUser(RoomConfig.peerid);

                }
                break;
            case R.id.stay_room:
                if (listener != null) {
                    listener.onStayRoom();
                }
            case R.id.voice_leave_room:
                //点击离开按钮，离开房间;
                EventBus.getDefault().post(new BaseIntEvent(100, 549));
                listener.onLeaveRoom();
                break;
        }
    }

    private void loadEndLiveInfo() {
        RequestParams params = new RequestParams();
        // The key from LiveKeyManager is sent with the request to the end-live info URL built for
        // RoomConfig.peerid.
        String key = LiveKeyManager.buildLiveKey();

        HttpUtils2.getAsyncWithParams(UrlBuilder2.endLiveInfoUrl(RoomConfig.peerid), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A missing body or a code below 1 leaves every field as laid out; otherwise the
                // payload is decrypted and an empty result is ignored.
                if (response == null || response.optInt("code") < 1) {
                    return;
                }

                String content = GeneralUtils.decryptResponse(response);
                if (!TextUtils.isEmpty(content)) {
                    Logger.error(TAG, "LiveEnd " + content);

                    try {
                        JSONObject jo = new JSONObject(content);
                        tvPersonNumber.setText(jo.optString("AddUserNum"));
                        // dollnum is read as an int, so a missing value shows as 0, while the
                        // optString fields show empty text when absent.
                        tvDollNumber.setText(jo.optInt("dollnum") + "");
                        tvCrystalNumber.setText(jo.optString("Cash"));
                        tvFansNumber.setText(jo.optString("AddFansNum"));
                        // Durations arrive in seconds and are formatted as a time of day in UTC,
                        // which prints elapsed time: 3725 s becomes 3725000 ms and shows 01:02:05.
                        // HH wraps after 24 hours, so 90000 s shows 01:00:00.
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

                        long times = jo.optLong("times");
                        // A zero or missing duration leaves the text view's existing text.
                        if (times > 0) {
                            tvLiveTime.setText(formatter.format(1000 * times));
                        }
                        long timesToday = jo.optLong("todaytimes");
                        if (timesToday > 0) {
                            tvTodayTime.setText(formatter.format(1000 * timesToday));

                        }
                        // Only viewers who are not the anchor have the follow button managed here:
                        // a positive isfollow hides it, otherwise it shows.
                        if (!RoomConfig.meIsAnchor()) {
                            if (jo.optInt("isfollow") > 0) {
                                followView.setVisibility(View.GONE);
                            } else {
                                followView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initView() {
        // Touches on rootView are consumed by onTouch, so they do not reach views behind this
        // screen.
        rootView = mParentView.findViewById(R.id.ly_endlive_root);

        rootView.setOnClickListener(this);
        rootView.setOnTouchListener(this);

        tvLiveTime = mParentView.findViewById(R.id.lrtimenew);
        tvPersonNumber = mParentView.findViewById(R.id.person_numbernew);
        tvCrystalNumber = mParentView.findViewById(R.id.crystal_number);
        tvDollNumber = mParentView.findViewById(R.id.wawa_number);
        tvFansNumber = mParentView.findViewById(R.id.fans_number);
        tvTodayTime = mParentView.findViewById(R.id.lrtimenew_total);
        tvWatchOther = mParentView.findViewById(R.id.tv_watch_other);
        followView = mParentView.findViewById(R.id.follownew);
        // For anyone but the anchor, the doll, crystal, new-fans and total-time rows are hidden.
        if (!RoomConfig.meIsAnchor()) {
            mParentView.findViewById(R.id.ll_wawa).setVisibility(View.GONE);
            mParentView.findViewById(R.id.ll_crystal).setVisibility(View.GONE);
            mParentView.findViewById(R.id.ll_new_fans).setVisibility(View.GONE);
            mParentView.findViewById(R.id.ll_total_time).setVisibility(View.GONE);
        }

        followView.setOnClickListener(this);
        mParentView.findViewById(R.id.l_endlive_back).setOnClickListener(this);
        loadingView = mParentView.findViewById(R.id.end_loading);

        voiceActionContainer = mParentView.findViewById(R.id.voice_action_container);
        voiceLeaveRoom = mParentView.findViewById(R.id.voice_leave_room);
        voiceLeaveRoom.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.new_end_living_show, container, false);
        // The handler is bound to the thread running onCreateView; its pending runnable is cleared
        // in onDestroyView so the delayed work cannot touch views after they are gone.
        handler = new Handler();
        initView();
        // After 1000 ms the screen swaps the loading text for the content and starts the
        // statistics request, whose result fills the views later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyVoiceLeaveStyle();//对button根据房间类型应该要进行渐变色和局部显示;

                loadEndLiveInfo();
                loadingView.setVisibility(View.GONE);
                rootView.setVisibility(View.VISIBLE);
            }
        }, 1000);
        return mParentView;
    }

    /**
     * Returning true consumes every touch on the root.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // do nothing
        return true;
    }

    @Override
    public void onDestroy() {
        // The Zego SDK is uninitialised here as well as in applyVoiceLeaveStyle, so both the
        // delayed styling and teardown shut it down.
        ZegoSDKManager.getInstance().unInit();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void applyVoiceLeaveStyle() {
        // Shuts down the Zego SDK before styling, so it is released once the end screen's delayed
        // work runs.
        ZegoSDKManager.getInstance().unInit();

        //开始对控件进行可视化的描述;
        if (RoomConfig.isLantaRen && RoomConfig.meIsAnchor()) {
            // Only the anchor of a LantaRen room whose activity-scoped VoiceViewModel reports
            // roomType 1 gets the voice action row and gradient leave button; in other cases they
            // stay as laid out.
            VoiceViewModel voiceViewModel = new ViewModelProvider(requireActivity()).get(VoiceViewModel.class);
            if (voiceViewModel.roomInfo.roomType == 1) {
                int[] colors = {Color.parseColor("#BF76DF"), Color.parseColor("#8392E3")};

                voiceActionContainer.setVisibility(View.VISIBLE);
                final String leaveText = getString(R.string.voice_leave_room);
                // Posted so the gradient is built after layout, when getMeasuredWidth returns the
                // real width rather than 0.
                voiceLeaveRoom.post(new Runnable() {
                    @Override
                    public void run() {
                        //为TextView设置渐变色
                        float textWidth = voiceLeaveRoom.getPaint().measureText(leaveText);

                        float viewWidth = voiceLeaveRoom.getMeasuredWidth();
                        // Centres the gradient on the text. For a 300 px view with 120 px of text, the
                        // gradient runs from 90 to 210. This runs after the view has been measured.
                        final float startPoint = (viewWidth - textWidth) / 2f;
                        // A horizontal two-colour gradient spans exactly the text width; REPEAT
                        // tiling repeats it outside that span.
                        LinearGradient linearGradient = new LinearGradient(startPoint, 0f, startPoint + textWidth, 0f,
                                colors, null, Shader.TileMode.REPEAT);
                        voiceLeaveRoom.getPaint().setShader(linearGradient);
                        voiceLeaveRoom.setText(leaveText);
                    }
                });
            }
        }
    }
}
