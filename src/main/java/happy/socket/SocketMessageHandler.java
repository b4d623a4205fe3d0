/*
 * Turns incoming socket packets into app state and EventBus events, and builds the one outgoing
 * packet, the login request. dispatchPacket sends each command id to a handler. The handler strips
 * the packet header and parses the body as JSON; the login reply is RSA-decrypted first. It then
 * updates the chat database, the user singletons and the preferences before posting events.
 * encodeEvent turns only login requests into bytes. It RSA-encrypts a JSON body with the public
 * key read from the bundled asset. The chat handlers share AppStatus.getPendingRoomId, the
 * conversation on screen, to decide whether unread counts grow.
 */
package happy.socket;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.util.Base64Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welnetro.ext.GsonExtKt;
import com.welnetro.ext.StringExtKt;
import com.welnetro.solo.bean.UserOutInfo;
import com.welnetro.solo.dataSource.NetSource;
import com.welnetro.solo.dataSource.SessionState;
import com.welnetro.solo.push.FgcHelper;
import com.welnetro.solo.net.ApiEndpoints;
import com.welnetro.solo.net.soket.AppWebSocketClient;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dataManager.PackGiftDataManager;
import happy.db.ChatMessageDao;
import happy.entity.ChatUser;
import happy.entity.GameMsg;
import happy.entity.ImInteraction;
import happy.entity.LuckyBroadcast;
import happy.entity.MessageInfo;
import happy.entity.RegisterGift;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.entity.WebKeyResult;
import happy.event.BaseEvent;
import happy.event.BaseIntEvent;
import happy.event.ExtendedEvent;
import happy.event.OptionalEvent;
import happy.event.RefEvent;
import happy.event.VarargsEvent;
import happy.https.KeyCipher;
import happy.ui.im.UnreadCountManager;
import happy.util.AppConfigManager;
import happy.util.Base64Codec;
import happy.util.CryptoUtils;
import happy.util.DateUtil;
import happy.util.GeneralUtils;
import happy.util.Logger;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.Utility;
import happy.util.prefs.AdjustPrefs;
import happy.util.prefs.UserPrefs;

import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketMessageHandler {

    private static final String TAG = "l";

    /**
     * Sends an Adjust event at most once per token. The sent flag is stored through AdjustPrefs,
     * so later calls with the same token do nothing until that flag is cleared.
     */
    private void trackEventOnce(String eventToken) {
        if (!AdjustPrefs.getEventFlag(eventToken)) {
            Adjust.trackEvent(new AdjustEvent(eventToken));
            AdjustPrefs.markEventSent(eventToken);
        }
    }

    /**
     * Posts an event of type 15728642, the same value as the command id it answers. A ret of 1
     * gives subType 1 and notifies MainSocketCenter. Any other ret, including 0 for an unparsable
     * body, is copied into subType.
     */
    private void handleImLoginResponse(PacketBuffer packet) {
        // parseJsonPacket returns null for a body that is not a JSON object; that counts as ret 0,
        // a failed login.
        JSONObject sJson = parseJsonPacket(packet);
        BaseEvent baseEvent = new ExtendedEvent(15728642);
        Logger.info(TAG, "json: " + sJson);
        int ret = sJson != null ? sJson.optInt("ret") : 0;
        if (ret == 1) {
            baseEvent.subType = 1;
            MainSocketCenter.getInstance().onLoginSuccess();
            Logger.info(TAG, "登录成功");
        } else {
            baseEvent.subType = ret;
            Logger.info(TAG, "登录失败");
        }
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * The login reply is laid out as a header, an int block and then the encrypted body, which
     * fills the rest of the packet. The body is therefore copied from the tail: its length is the
     * packet length minus both fixed sizes.
     */
    private void handleUserLoginResult(PacketBuffer packet) {
        byte[] encryptedPacket = packet.data;
        int bodyLength = (encryptedPacket.length - StructCodec.HeaderPacket.SIZE) - StructCodec.IntArrayPacket.SIZE;
        byte[] encryptedBody = new byte[bodyLength];
        System.arraycopy(encryptedPacket, encryptedPacket.length - bodyLength, encryptedBody, 0, bodyLength);
        // If decryption fails, the empty string reaches handleLoginResponse. There new
        // JSONObject("") throws a JSONException, which is caught, so no login event is posted.
        String replyJson = "";
        try {
            replyJson = cleanJsonString(CryptoUtils.rsaDecryptLong(encryptedBody, CryptoUtils.readPublicKey(AppStatus.instance.getAssets()
                    .open("sun"))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        handleLoginResponse(replyJson);
    }

    /**
     * Unwraps JSON objects that arrived as quoted strings. Trace for {"AllData":"{\"id\":1}"}:
     * removing every backslash gives {"AllData":"{"id":1}"}. Replacing "{ with { gives
     * {"AllData":{"id":1}"}. Replacing }" with } gives {"AllData":{"id":1}}. Every backslash is
     * removed, so escaped quotes inside ordinary string values lose their escapes too.
     */
    private String cleanJsonString(String rawString) {
        String sJson = rawString.replace("\\n", "");
        sJson = sJson.replace("\\", "");
        sJson = sJson.replace("\"{", "{");
        sJson = sJson.replace("}\"", "}");
        return sJson;
    }

    /**
     * Skips a HeaderNewPacket-sized header, which is not the HeaderPacket layout used by the login
     * reply. The rest of the buffer up to its capacity is decoded as text. Returns null when that
     * text is not a JSON object, and callers must check for this.
     */
    private JSONObject parseJsonPacket(PacketBuffer packet) {
        int bodyLength = packet.getCapacity() - StructCodec.HeaderNewPacket.SIZE;
        byte[] rawBody = new byte[bodyLength];
        System.arraycopy(packet.data, StructCodec.HeaderNewPacket.SIZE, rawBody, 0, bodyLength);
        String extractedString = GeneralUtils.bytesToTrimmedString(rawBody);
        JSONObject result = null;
        try {
            Logger.info(TAG, "sJson: " + extractedString);
            result = new JSONObject(extractedString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same header skip as parseJsonPacket, but returns the raw text for handlers that parse it
     * with Gson.
     */
    private String readPacketString(PacketBuffer packet) {
        int bodyLength = packet.getCapacity() - StructCodec.HeaderNewPacket.SIZE;
        byte[] rawBody = new byte[bodyLength];
        System.arraycopy(packet.data, StructCodec.HeaderNewPacket.SIZE, rawBody, 0, bodyLength);
        return GeneralUtils.bytesToTrimmedString(rawBody);
    }

    /**
     * Reads the request from extEvent.data. Index 0 is the account type, 1 the user name and 2 the
     * password. Index 3 is the open id, read when the type is 100 or positive. Indexes 4 to 6 are
     * the nickname, sex and picture, read only for positive types other than 100. A type of 0 or
     * less reads just the first three entries and leaves the rest empty.
     */
    private byte[] buildLoginPacket(ExtendedEvent extEvent) {
        int loginType = (int) extEvent.data[0];
        String userName = (String) extEvent.data[1];
        String passWord = (String) extEvent.data[2];
        String openID = "";
        String proPic = "";
        String nickName = "";
        String sex = "";
        if (loginType == 100) {
            openID = (String) extEvent.data[3];
        } else if (loginType > 0) {
            openID = (String) extEvent.data[3];
            nickName = (String) extEvent.data[4];
            sex = (String) extEvent.data[5];
            proPic = (String) extEvent.data[6];
        }
        Logger.info(TAG, "loginId = " + userName);
        Logger.info(TAG, "nickname = " + nickName);
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("UserName", userName);
            loginJson.put("PassWord", passWord);
            loginJson.put("OpenID", openID);
            // The nickname is sent Base64-encoded from the platform default charset bytes, so it
            // is empty text for logins that carry no nickname.
            loginJson.put("NickName", Base64Utils.encode(nickName.getBytes()));
            loginJson.put("Sex", sex);
            loginJson.put("Pic", proPic);
            loginJson.put("Language", Utility.detectLanguage());
            loginJson.put("DeviceType", 7);
            loginJson.put("AccountType", loginType);
            loginJson.put("AppVer", AppStatus.versionCode);
            loginJson.put("SocketVer", AppStatus.socketVersion);
            loginJson.put("MainChannel", AppStatus.appChannel);
            loginJson.put("ChildChannel", AppStatus.appChannel);
            loginJson.put("HDStr", AppStatus.deviceName);
            loginJson.put("AppID", "android_" + AppStatus.packageName);
            loginJson.put("InviteKey", "");
            loginJson.put("GMT", System.currentTimeMillis());
            loginJson.put("PhoneModel", Build.MODEL);
            loginJson.put("SysVer", Build.VERSION.RELEASE);
            loginJson.put("curLoginMask", userName);
            loginJson.put("reconnect", AppStatus.reconnect);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = loginJson.toString();
        byte[] encryptedContent;
        try {
            // The request is encrypted with the same asset public key that handleUserLoginResult
            // uses to decrypt the reply. If encryption fails, the body is empty and the packet
            // holds only the header and int block.
            RSAPublicKey publicKey = CryptoUtils.readPublicKey(AppStatus.instance.getAssets().open("sun"));
            encryptedContent = CryptoUtils.rsaEncryptLong(jsonString.getBytes(), publicKey);
        } catch (Exception ex) {
            ex.printStackTrace();
            encryptedContent = "".getBytes();
        }
        Logger.info(TAG, "sendData = " + new String(encryptedContent));

        // Packet layout: header, then an int block whose extra field holds the body length, then
        // the encrypted body. messageLength is the total of all three, so the receiver can split
        // it the same way handleUserLoginResult does.
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        StructCodec.IntArrayPacket body = new StructCodec.IntArrayPacket();
        header.commandId = 66118;
        // The header time is in whole seconds since the epoch, cut down to an int.
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.serialNumber = 1;
        body.extra = encryptedContent.length;
        header.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE + body.extra;
        byte[] finalPacket = new byte[header.messageLength];
        System.arraycopy(header.toBytes(), 0, finalPacket, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, finalPacket, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        System.arraycopy(encryptedContent, 0, finalPacket, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE,
                body.extra);
        return finalPacket;
    }

    /**
     * Game messages are not stored; the parsed GameMsg is posted wrapped in a VarargsEvent.
     */
    private void handleGameMsg(PacketBuffer packet) {
        String jsonData = readPacketString(packet);
        Logger.info(TAG, "游戏飘条 im json--" + jsonData);
        GameMsg gameMsg = new Gson().fromJson(jsonData, GameMsg.class);
        EventBus.getDefault().post(new VarargsEvent(gameMsg));
    }

    /**
     * Interaction messages all go into one conversation row whose sender id is -2, named by the
     * hudong_msg string resource. Messages addressed to another user id are dropped before
     * anything is stored.
     */
    private void handleInteractionMsg(PacketBuffer packet) {
        String rawContent = readPacketString(packet);
        ImInteraction interactionMsg = GsonExtKt.fromJson(rawContent, ImInteraction.class);
        if (interactionMsg.toIdx != UserInformation.getInstance().getUserId()) {
            return;
        }
        ChatUser chatUser = ChatMessageDao.getInstance(AppStatus.instance).getChatUser(-2, UserPrefs.getIndexInt());
        boolean isNewUser = false;
        boolean hasUnreadIncrement = false;
        if (chatUser == null) {
            chatUser = new ChatUser();
            isNewUser = true;
        }
        chatUser.setFromUserId(-2);
        chatUser.setFromname(AppStatus.instance.getString(R.string.hudong_msg));
        chatUser.setFromhead("");
        chatUser.setUserId(UserInformation.getInstance().getUserId());
        chatUser.setChatTime(new Date(interactionMsg.time));
        chatUser.setRecentContent(rawContent);
        chatUser.interaction = interactionMsg;
        // The unread count grows only when the conversation on screen is not the -2 row. Opening
        // that row means getPendingRoomId returns -2, which suppresses the increment.
        if (AppStatus.getPendingRoomId() != -2) {
            ++chatUser.unreadCount;
            hasUnreadIncrement = true;
        }
        chatUser.chatType = 1;
        ChatMessageDao.getInstance(AppStatus.instance).saveChatUser(chatUser);
        ChatMessageDao.getInstance(AppStatus.instance).saveInteraction(interactionMsg).longValue();
        // The list refresh and the unread flag are posted only when the row is new or its count
        // changed. The OptionalEvent 10012 below is posted for every accepted message.
        if (hasUnreadIncrement || isNewUser) {
            EventBus.getDefault().post(new RefEvent(4, chatUser));
            UnreadCountManager.Companion.getInstance().getUnreadLiveData().postValue(true);
        }
        if (AppStatus.getPendingRoomId() == chatUser.getFromUserId()) {
            EventBus.getDefault().post(interactionMsg);
        }
        EventBus.getDefault().post(new OptionalEvent(10012, interactionMsg));
    }

    /**
     * Stores a chat message and updates its sender's conversation row. A body that is not JSON is
     * ignored.
     */
    private void handleImMessage(PacketBuffer packet) {
        JSONObject sJson = parseJsonPacket(packet);
        if (sJson == null) {
            return;
        }
        Log.e(TAG, "receiveMessageIM : " + sJson);
        MessageInfo messageInfo = new MessageInfo(sJson);
        Logger.info(TAG, "receiveMessageIM messageInfo: " + messageInfo);
        ChatUser chatUser = ChatMessageDao.getInstance(AppStatus.instance).getChatUser(messageInfo.getIdx(),
                UserPrefs.getIndexInt());
        if (chatUser == null) {
            chatUser = new ChatUser();
        }
        chatUser.setFromUserId(messageInfo.getIdx());
        chatUser.setFromname(messageInfo.getNickname());
        chatUser.setFromhead(messageInfo.getPhoto());
        chatUser.setUserId(Integer.parseInt(UserPrefs.getIndex()));
        chatUser.setChatTime(new Date(messageInfo.getTimestamp()));
        JSONArray contentArray = messageInfo.getContentBeans();
        // The row's preview text is the value of the first content entry. If there are no content
        // entries, the previous preview is kept.
        if (contentArray != null && contentArray.length() > 0) {
            JSONObject contentObj = contentArray.optJSONObject(0);
            chatUser.setRecentContent(contentObj.optString("value"));
        }
        long msgExistsId = ChatMessageDao.getInstance(AppStatus.instance).getMessageId(messageInfo.msgid,
                messageInfo.getIdx(), UserPrefs.getIndexInt());
        long newMsgId = ChatMessageDao.getInstance(AppStatus.instance).saveMessageCenterContent(messageInfo).longValue();

        // A message counts as new only when the id looked up before saving differs from the id the
        // save returns. When they are equal, the row is still saved but no unread change or event
        // follows.
        boolean isNewMessage = (msgExistsId != newMsgId);
        if (isNewMessage) {
            // No unread increment when the user is already viewing this sender's conversation. In
            // that case the message itself is posted below for the open screen.
            int unreadIncrement = AppStatus.getPendingRoomId() == chatUser.getFromUserId() ? 0 : 1;
            chatUser.setUnreadCount(chatUser.getUnreadCount() + unreadIncrement);
        }
        chatUser.chatType = 1;
        ChatMessageDao.getInstance(AppStatus.instance).saveChatUser(chatUser);
        if (isNewMessage) {
            UnreadCountManager.Companion.getInstance().getUnreadLiveData().postValue(true);
            EventBus.getDefault().post(new RefEvent(4, chatUser));
            if (AppStatus.getPendingRoomId() == chatUser.getFromUserId()) {
                EventBus.getDefault().post(messageInfo);
            }
        }
    }

    /**
     * Like handleGameMsg, the broadcast is only parsed with Gson and posted in a VarargsEvent, not
     * stored.
     */
    private void handleLuckyBroadcast(PacketBuffer packet) {
        String dataContent = readPacketString(packet);
        Logger.info(TAG, "中奖广播 im json--" + dataContent);
        LuckyBroadcast broadcast = new Gson().fromJson(dataContent, LuckyBroadcast.class);
        Logger.info(TAG, "中奖广播 im LuckyBroadcast--" + broadcast);
        EventBus.getDefault().post(new VarargsEvent(broadcast));
    }

    private static void onRegisterResult(String response) throws Throwable {
    }

    /**
     * Handles the decrypted login reply. A ret of 0 or more counts as success; a negative ret is a
     * failure code. The result is always posted as an ExtendedEvent of type 66119, unless the
     * string is not valid JSON, in which case nothing is posted. The method returns at once
     * without posting once SocketManager.loginTimedOut is set.
     */
    public void handleLoginResponse(String sJson) {
        try {
            if (SocketManager.loginTimedOut) {
                return;
            }
            JSONObject json = new JSONObject(sJson);
            json.optString("curLoginMask");
            int ret = json.optInt("ret");
            ExtendedEvent event = new ExtendedEvent(66119);
            if (ret >= 0) {
                event.subType = 1;
                String userIndex = json.optString("Idx");
                // AllData may be missing; fall back to an empty object
                JSONObject alldata = json.optJSONObject("AllData");
                if (alldata == null) {
                    alldata = new JSONObject();
                }
                int accountType = alldata.optInt("AcctT", 0);
                int audioAnchor = alldata.optInt("AudioAnchor", 0);
                UserInfo currentUser = AppStatus.currentUser;
                currentUser.isCanOpenAudio = (audioAnchor == 1);
                String userName;
                String passWord;
                // Account type 0 keeps the credentials already on currentUser. Other types take
                // the id from AllData and store the MD5 hex of its pwd as the new password.
                if (accountType == 0) {
                    userName = currentUser.GetUserName();
                    passWord = AppStatus.currentUser.GetPassword();
                } else {
                    userName = alldata.optString("id");
                    passWord = CryptoUtils.md5Hex(alldata.optString("pwd"));
                    AppStatus.currentUser.SetUserName(userName);
                    AppStatus.currentUser.SetPassword(passWord);
                }
                String token = alldata.optString("Token");
                AppStatus.iscEnabled = alldata.optInt("isc", 0) == 1;
                String miaoKey = json.optString("MiaoKey");

                AppStatus.currentUser.userInArea = json.optString("GameArea");

                String registerDate = alldata.optString("date");
                // The registration date is parsed with the pattern yyyy-MM-dd from AllData.date.
                AppConfigManager.getInstances().setRegisterTime(DateUtil.parseDate(registerDate, "yyyy-MM-dd"));

                // MiaoKey is itself a JSON string. Its data part becomes the KeyCipher web key
                // only when the field is present.
                if (!TextUtils.isEmpty(miaoKey)) {
                    WebKeyResult webKeyResult = new Gson().fromJson(miaoKey, WebKeyResult.class);
                    KeyCipher.setWebKey(webKeyResult.getData());
                }

                // Only non-guest logins save the index and credentials to UserPrefs and notify
                // MainSocketCenter. Guest logins keep the server id and hashed password only in
                // UserSession.
                if (!UserSession.isGuest()) {
                    UserPrefs.setIndex(userIndex);
                    UserPrefs.saveLogin(userName, passWord, token);
                    MainSocketCenter.getInstance().onLoginSuccess();
                } else {
                    // The guest id the server gave: the guest's next login and requests use it.
                    UserSession.userId = StringExtKt.parseIntOrDefault(userIndex, 0);
                    UserSession.userIdText = userIndex;
                    UserSession.password = CryptoUtils.md5Hex(alldata.optString("pwd"));
                }

                long registerCoin = json.optLong("RegisterCoin", 0);
                if (registerCoin > 0) {
                    RegisterGift registerGift = new RegisterGift(registerCoin);
                    AppConfigManager.getInstances().setRegisterGift(registerGift);
                }
                FgcHelper.onLogin();
                UserOutInfo userInfo = SessionState.Companion.getOutInfo();
                userInfo.id = userIndex;
                // The display name comes Base64-encoded in NickNameUtf8. A missing field decodes
                // from empty text.
                userInfo.name = new String(Base64Codec.decode(json.optString("NickNameUtf8", "")));
                userInfo.token = token;
                int sex = alldata.optInt("sex", 0);
                userInfo.isMan = (sex == 1);
                userInfo.areaCode = alldata.optString("AreaCode");
                userInfo.age = alldata.optInt("age");
                userInfo.head = alldata.optString("pic");
                userInfo.isCanGetFreeCard = json.optInt("Trial");

                // The web socket connects and the token refreshes only after userInfo has been
                // filled from this reply.
                AppWebSocketClient.getSocketClient().connect(ApiEndpoints.Companion.getWsUrl());
                NetSource.refreshToken(userInfo.token);
                UserInformation.getInstance().setUserId(StringExtKt.parseIntOrDefault(userIndex, 0));
                UserInformation.getInstance().setUserSex(sex);
                UserInformation.getInstance().setHeadImage(userInfo.head);
                UserInformation.getInstance().setNickName(userInfo.name);
                UserInformation.getInstance().BigArea = json.optInt("BigArea", 0);
                UserInformation.getInstance().ShowPage = json.optInt("ShowPage", 0);
                // A LoginCount of exactly 1 marks the first login, which triggers the registration
                // tracking in the Facebook, Firebase and Adjust SDKs below.
                int loginCount = alldata.optInt("LoginCount", 0);
                UserInformation.getInstance().isNewUser = loginCount == 1;

                if (loginCount == 1) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(AppStatus.instance);
                    logger.logEvent("fb_mobile_complete_registration");
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppStatus.instance);
                    mFirebaseAnalytics
                            .logEvent("complete_registration", null);

                    AdjustEvent adjustEvent = new AdjustEvent("ah4qdi");
                    adjustEvent.addCallbackParameter("userId", userIndex);
                    adjustEvent.addCallbackParameter("appver", AppStatus.versionName);
                    adjustEvent.addCallbackParameter("hdstr", AppStatus.deviceName);
                    adjustEvent.addCallbackParameter("device", "android");
                    adjustEvent.addCallbackParameter("type", String.valueOf(accountType));
                    Adjust.trackEvent(adjustEvent);
                    // Account types 6, 7 and 12 each add a one-off Adjust event through
                    // trackEventOnce. Other types track only the general event above.
                    switch (accountType) {
                        case 6:
                            trackEventOnce("au00w2");
                            break;
                        case 7:
                            trackEventOnce("9nxdtx");
                            break;
                        case 12:
                            trackEventOnce("lesi3n");
                            break;
                    }

                    String registerUrl = UrlBuilder2.registerAdjustUrl(AppStatus.deviceName, userIndex, accountType);
                    rxhttp.RxHttp.get(registerUrl)
                            .asString()
                            .subscribe(s -> onRegisterResult(s));
                    // Stores the first-login time in seconds so the next login can check it
                    // against a one-day window.
                    AdjustPrefs.saveEventTime("vlf31g", System.currentTimeMillis() / 1000);
                } else {
                    // On a later login, the event fires if it comes within 86400 seconds of the
                    // stored time. Example: stored 1000, now 50000, span 49000, tracked. The time
                    // is then reset to 0, so the check runs once whether or not the event fired.
                    long saveTime = AdjustPrefs.getEventTime("vlf31g");
                    if (saveTime > 0) {
                        long currentSec = System.currentTimeMillis() / 1000;
                        long spanSec = currentSec - saveTime;
                        if (spanSec < 86400) {
                            Adjust.trackEvent(new AdjustEvent("vlf31g"));
                        }
                        AdjustPrefs.saveEventTime("vlf31g", 0);
                    }
                }
            } else {
                event.subType = ret;
                Logger.info(TAG, "登录失败");
                // A failed login clears every saved user preference before the error is reported.
                UserPrefs.clearAll();
                // Codes -1 to -4 and -100 map to string resources in event.code. Any other
                // negative code sends the server's BlockReason text in event.message instead.
                switch (ret) {
                    case -1:
                        event.code = R.string.login_error1;
                        break;
                    case -2:
                        event.code = R.string.login_error2;
                        break;
                    case -3:
                        event.code = R.string.login_error3;
                        break;
                    case -4:
                        event.code = R.string.login_error4;
                        break;
                    case -100:
                        event.code = R.string.login_fail;
                        break;
                    default:
                        event.message = json.optString("BlockReason");
                        break;
                }
            }
            EventBus.getDefault().post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command ids not listed here are ignored. Every handler runs on the calling thread and reads
     * the body from packet.
     */
    protected void dispatchPacket(PacketBuffer packet, int commandId) {
        Logger.debug(TAG, "receive event.result = " + Integer.toHexString(commandId));
        switch (commandId) {
            case 15728642:
                Logger.debug(TAG, "登录IM返回包");
                handleImLoginResponse(packet);
                break;
            case 15728644:
                Logger.debug(TAG, "收到IM一条消息");
                handleImMessage(packet);
                break;
            case 15732769:
                Logger.debug(TAG, "收到互动一条消息");
                handleInteractionMsg(packet);
                break;
            case 15732753:
                Logger.debug(TAG, "背包礼物变换,IM");
                // Backpack gift changes are handed to PackGiftDataManager as raw text, without
                // JSON parsing here.
                PackGiftDataManager.getManager().packageGiftChange(readPacketString(packet));
                break;
            case 15732738:
                Logger.debug(TAG, " 游戏飘条,IM");
                handleGameMsg(packet);
                break;
            case 15732737:
                Logger.debug(TAG, "全站中奖飘条,IM的包");
                handleLuckyBroadcast(packet);
                break;
            case 66119:
                Logger.debug(TAG, "用户登录结果返回包");
                handleUserLoginResult(packet);
                break;
            case 66117:
                Logger.debug(TAG, "socket验证返回包");
                // This reply carries nothing that is used; only an event of type 66117 is posted.
                EventBus.getDefault().post(new BaseIntEvent(66117));
                break;
        }
    }

    /**
     * Only events of type 100 with subType 66118 produce bytes; every other event returns null.
     * That path casts to ExtendedEvent, so a login request must be sent as an ExtendedEvent
     * carrying the data array buildLoginPacket reads.
     */
    protected byte[] encodeEvent(BaseIntEvent socketEvent) {
        if (socketEvent == null || socketEvent.type != 100) {
            return null;
        }
        Logger.info(TAG, "send event.result = " + Integer.toHexString(socketEvent.subType));
        switch (socketEvent.subType) {
            case 66118:
                return buildLoginPacket((ExtendedEvent) socketEvent);
        }
        return null;
    }
}
