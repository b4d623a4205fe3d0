/*
 * Takes a chosen room, from a list or from an anchor lookup, into RoomActivity. enterRoom stores
 * the room and a filtered copy of the list, shows a no-network dialog when offline, and otherwise
 * calls checkPassword. checkPassword either opens PasswordPromptDialog or calls goToRoom. goToRoom
 * copies the room's fields into the static RoomConfig and hands an Intent for RoomActivity to the
 * subclass's startRoomActivity. enterAnchorRoom fetches an anchor's card asynchronously and feeds
 * a live result back into enterRoom.
 */
package happy.ui.live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.counter.AppCounter;
import happy.dialog.ConfirmDialog2;
import happy.dialog.PasswordDialog;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.entity.UserInfoMB;
import happy.entity.UserInformation;
import happy.floatWindow.FloatDataManager;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.StringUtils;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class LiveRoomEnterer {

	private SharedPreferences prefs = null;
	private Context context = null;
	/**
	 * Set by enterRoom and read by checkPassword, goToRoom and the password dialog; checkPassword
	 * dereferences it, so enterRoom must run first.
	 */
	private LiveInfoBean liveInfo = null;
	boolean fromList = false;
	ArrayList<LiveInfoBean> showList = null;
	private PasswordPromptDialog passwordDialog;


	public LiveRoomEnterer(Context context) {
		this.context = context;
	}
	
	public void enterRoom(LiveInfoBean liveInfo, boolean fromList, ArrayList<LiveInfoBean> list) {
		// A null room is ignored, with no dialog and no navigation.
		if (liveInfo == null) {
			return;
		}

		this.liveInfo = liveInfo;
		this.fromList = fromList;
		// Reset on each call so that a list from an earlier room never carries into this one when
		// list is null or empty.
		showList = null;
		Logger.error("mika", "LiveInfoBean: " + liveInfo);
		if (list != null && !list.isEmpty()) { // 直播列表信息
			showList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				LiveInfoBean bean = list.get(i);
				// Keeps only entries with a positive userID and a type other than 11; the filtered
				// copy later becomes RoomConfig.showList.
				if (bean.userID > 0 && bean.type != 11) showList.add(bean);
			}
		}

		// When offline, only a dialog with a single ok button appears and no password check or
		// navigation follows; cancel dismisses it and onOk does nothing.
		if (!Utility.isNetworkAvailable(context)) {

			final String noNetMsg = context.getString(R.string.no_net);
			new ConfirmDialog2(context, true) {
				@Override
				public ButtonInfo createInfo() {
					ButtonInfo info = new ButtonInfo();
					info.message = noNetMsg;
					info.cancelText = LiveRoomEnterer.this.context.getString(R.string.ok);
					return info;
				}

				@Override
				public void onCancel(ConfirmDialog2 dialog) {
					dismiss();
				}

				@Override
				public void onOk(ConfirmDialog2 dialog) {
				}

				@Override
				public View createContent() {
					return null;
				}
			}.show();
		} else {
			checkPassword();
		}
	}
	
	
	public void checkPassword() {
		// A prompt appears only for a non-empty password that is not the literal text "null", and
		// only for users whose base level is not 500. Example: RoomPwd "null" goes straight to
		// goToRoom.
		if (liveInfo.RoomPwd != null && liveInfo.RoomPwd.length() > 0 && !liveInfo.RoomPwd.equals("null") && UserInformation.getInstance().getBaseLevel() != 500) {
			passwordDialog = new PasswordPromptDialog(context, liveInfo.RoomPwd);
			passwordDialog.show();
		} else {
			goToRoom();
		}
	}


	public void enterAnchorRoom(int anchorId, int roomId) {
		RequestParams params = new RequestParams();
		String hashKey = LiveKeyManager.buildLiveKey();
		String url = UrlBuilder2.cardInfoUrl(anchorId, roomId);
		HttpUtils2.getAsyncWithParams(url, hashKey, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				// An empty decrypted body, a parse error, an anchor who is not live, or live info
				// without a positive userID all end in the anchor_is_not_live toast; only a usable
				// bean returns early into enterRoom.
				String responseData = GeneralUtils.decryptResponse(response);
				if (TextUtils.isEmpty(responseData)) {
					ToastUtil.showToast(R.string.anchor_is_not_live);
					return;
				}

				try {
					UserInfoMB userInfo = new Gson().fromJson(responseData, UserInfoMB.class);
					if (userInfo != null && userInfo.isLive()) {
						LiveInfoBean liveDetails = userInfo.getAnchorLiveInfo();
						// Entered with fromList false and no list, so RoomConfig.showList ends up
						// null for this entry.
						if (EmptyUtil.isNotEmpty(liveDetails) && liveDetails.userID > 0) {
							enterRoom(liveDetails, false, null);
							return;
						}
					}

				} catch (Exception e) {
					ToastUtil.showToast(R.string.anchor_is_not_live);
					return;
				}
				ToastUtil.showToast(R.string.anchor_is_not_live);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
				super.onFailure(statusCode, headers, errorResponse, e);
				ToastUtil.showToast(R.string.anchor_is_not_live);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}


	public void goToRoom() {
		int isSameFloatEnter = 0;
		LiveInfoBean info = this.liveInfo;
		// Re-entering the room already shown in the floating window sets isSameFloatEnter to 1;
		// any other room closes the floating window first.
		if(info != null && FloatDataManager.INSTANCE.isSameRoom(info)) {
			isSameFloatEnter = 1;
		} else {
			FloatDataManager.INSTANCE.close();
		}
		AppCounter.send(5);
		// resetData runs before the assignments below, so it cannot overwrite them.
		RoomConfig.resetData();
		RoomConfig.isSameFloatEnter = isSameFloatEnter ;
		RoomConfig.roomID = info.roomID;
		RoomConfig.peerid = info.userID;
		RoomConfig.peerHeadImg = info.imgHeadUrl;
		RoomConfig.peerLevel = info.baseLevel;
		RoomConfig.NikeName = info.nick;
		// Long.parseLong throws NumberFormatException if a non-numeric count reaches it.
		RoomConfig.onlineCount = Long.parseLong(StringUtils.defaultIfEmpty(info.onlineCount, "0"));
		RoomConfig.baseLevel = info.baseLevel;
		RoomConfig.livehome = info.roomName;
		RoomConfig.spendLevel = info.consumptionLevel;
		RoomConfig.platid = info.platId;
		RoomConfig.bigArea = info.BigArea;
		RoomConfig.showList = showList;
		RoomConfig.bean = info;
		RoomConfig.PlayUrl = info.PlayUrl;
		RoomConfig.PrivateType = info.PrivateType;
		RoomConfig.fansGroupInfo = null;
		RoomConfig.isLive = false;
		RoomConfig.isLantaRen = info.isMultipleRoom();
		RoomConfig.isOffLineGoRoom = info.isEndliving;
		// Filled in by PasswordPromptDialog on a correct entry before it calls goToRoom.
		RoomConfig.userInputPassword = info.userInputPassword;


		Intent intent = new Intent(context, RoomActivity.class);
		startRoomActivity(intent);
	}

	/**
	 * Called last, after RoomConfig holds the new room; subclasses decide how the Intent is
	 * launched.
	 */
	protected abstract void startRoomActivity(Intent intent);


	class PasswordPromptDialog extends PasswordDialog {
		public PasswordPromptDialog(Context context, String roomPwd) {
			super(context, roomPwd);
		}

		@Override
		public void onPasswordResult(boolean success, String roomPwd) {
			// A failed result neither stores the password nor enters the room.
			if(success) {
				liveInfo.userInputPassword = roomPwd;
				goToRoom();
			}
		}

		@Override
		public void cancel() {
		}
	}

}
