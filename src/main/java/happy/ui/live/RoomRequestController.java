/*
 * Sends the HTTP requests a live room needs and switches the viewer to another anchor's room.
 * Construction requests room info for RoomConfig.peerid straight away. requestChangeRoom fetches
 * an anchor card and, when that card names a live anchor, passes it to enterRoom. enterRoom
 * applies the card to RoomConfig through changeAnchor, then posts the EventBus events that drive
 * the switch. followUser sends a follow request and bumps the locally stored follow count on
 * success.
 */
package happy.ui.live;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.entity.UserInfoMB;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.IntValueEvent;
import happy.event.TypedEvent;
import happy.socket.RoomMessageHandler;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.UserSession;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoomRequestController implements LiveController {
    private LiveInfoListener listener;
    private Context context;

    private String tag = "RoomRequestController";

    RoomRequestController(Context context) {
        this.context = context;
        // The request is issued during construction, before setListener can have run.
        requestRoomInfo();
    }

    /**
     * When changeRoomID is true an IntValueEvent(308) is posted. When it is false,
     * LiveInfoListener.onRefresh is called instead, unless no listener is set or
     * RoomConfig.isLantaRen holds.
     */
    private void changeRoom(boolean changeRoomID) {
        Logger.debug(tag, "changeRoom " + changeRoomID);
        EventBus.getDefault().post(new TypedEvent(4));
        if (changeRoomID) {
            EventBus.getDefault().post(new IntValueEvent(308));
        } else {
            if (listener != null && !RoomConfig.isLantaRen) {
                listener.onRefresh();
            }
        }

        // Posts a broadcast chat line using change_room_ing for a new room or init_step1
        // otherwise.
        EventBus.getDefault().post(new ChatEvent(new ChatContentReceived()
                .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_INT)
                .setStringId(changeRoomID ? R.string.change_room_ing : R.string.init_step1).setGift(false).build()));

        requestRoomInfo();
        AppStatus.roomChanging = true;

        // The value carried depends on whether the session is a guest.
        EventBus.getDefault().post(new BaseIntEvent(100, UserSession.isGuest() ? 150995526 : 582));
    }

    private void requestRoomInfo() {
        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        // The plain JsonHttpResponseHandler means the response is not read here.
        HttpUtils2.getAsyncWithParams(UrlBuilder2.addLookUrl(RoomConfig.peerid), liveKey, params, new JsonHttpResponseHandler());
    }

    void requestChangeRoom(final int roomId, int programId) {

        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        // A failure shows a change_room_fail toast, while an empty decrypted result produces
        // neither a toast nor a switch.
        final JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.change_room_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                String result = GeneralUtils.decryptResponse(jsonObject);
                if (!TextUtils.isEmpty(result)) {
                    UserInfoMB userInfoMB = new Gson().fromJson(result, UserInfoMB.class);
                    LiveInfoBean card = userInfoMB.getAnchorLiveInfo();
                    // A card is used only when it is non-empty and has a positive userID; a card
                    // with userID 0 leads to the not_open toast.
                    if (EmptyUtil.isNotEmpty(card) && card.userID > 0) {
                        // clear runs here even for a card in the current room, so the message
                        // handler is reset before enterRoom.
                        clear();
                        enterRoom(card);
                    } else {
                        ToastUtil.showToast(context.getString(R.string.not_open));
                    }
                }
            }
        };
        HttpUtils2.getAsyncWithParams(UrlBuilder2.cardInfoUrl(roomId, programId), liveKey, params, handler);

    }

    @Override
    public void clear() {
        // Resets the shared room message handler, then posts two EventBus events.
        RoomMessageHandler.getInstance().reset();

        EventBus.getDefault().post(new IntValueEvent(1334, 0));
        EventBus.getDefault().post(new BaseIntEvent(100, 549));

    }

    /**
     * No registrations are held, so there is nothing to release.
     */
    @Override
    public void destroy() {
    }

    void followUser(int userId) {

        RequestParams params = new RequestParams();
        params.put("uid", userId);
        String liveKey = LiveKeyManager.buildLiveKey();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.followOneUrl(userId, 2), liveKey, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.other_person_attention_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                ToastUtil.showToast(R.string.other_person_attention_success);
                // The cached follow count is raised by one without being re-read from the server.
                UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
            }
        });
    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(this);
    }

    void setListener(LiveInfoListener listener) {
        this.listener = listener;
    }

    public void enterRoom(LiveInfoBean card) {
        if (card == null) {
            return;
        }
        // Counts as a room change when the card's roomID differs from RoomConfig.roomID or when
        // RoomConfig.isLantaRen holds; for example, current room 100 with card room 100 outside
        // that mode gives false.
        boolean changeRoomID = RoomConfig.roomID != card.roomID || RoomConfig.isLantaRen;
        if (changeRoomID) {
            // clear runs before changeAnchor, while RoomConfig still holds the old room.
            clear();
        }

        RoomConfig.changeAnchor(card);
        // changeRoom runs after RoomConfig has been given the card, and its room info request
        // reads RoomConfig.peerid.
        changeRoom(changeRoomID);
    }
}
