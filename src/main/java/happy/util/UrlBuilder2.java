/*
 * Builds the page and request URLs the app calls, each as a fresh string made from a host field, a
 * path and query values. Those values are read at the moment the method runs. The host fields are
 * plain mutable statics, so any URL built after a host is reassigned uses the new value. Many
 * builders finish through withAppParams or withLanguageParams, which attach the shared app,
 * version, language and area parameters. Four builders use RxHttp only to assemble a query, and
 * three cache a URL taken from BaseConfigManager. Values from AppStatus, UserInformation,
 * RoomConfig and LiveKeyManager must be set up before the builders that read them are called.
 */
package happy.util;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.util.prefs.UserPrefs;

import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rxhttp.RxHttp;

public class UrlBuilder2 {

    /**
     * Has no value here: manage1LoginUrl and manage2EntryUrl prepend it as it stands, so until it
     * is assigned, Java string concatenation makes their URLs start with "null".
     */
    public static String manageHost;
    public static String autoAnchorHost;

    /**
     * Filled on first use by exchangeUrl. An empty config answer is not kept, so the lookup
     * repeats on the next call. A non-empty one is reused and never refreshed within this class.
     */
    static private String exchangeUrlCache = null;
    /**
     * Same lazy caching as exchangeUrlCache, for myFamilyUrl.
     */
    static private String familyUrlCache = null;
    /**
     * Cache behind myPackageUrl. Unlike the other two caches it is public, so code outside this
     * class can read or clear it, and clearing it makes the next myPackageUrl call fetch again.
     */
    public static String packageUrlCache = null;

    /**
     * Parallel to apiPaths: hostUrl(i) pairs apiHosts[i] with apiPaths[i], so both arrays must
     * keep the same length and order. In a crashReportDebug build, entry 0 is the test host. The
     * system property "crystal.server" (e.g. "http://127.0.0.1:8080") replaces both, and liveHost until the
     * base config names it: it points the
     * app at a replacement server, whose base config then names the other hosts.
     */
    private static String[] apiHosts = System.getProperty("crystal.server") != null
            ? new String[]{System.getProperty("crystal.server"), System.getProperty("crystal.server")}
            : new String[]{AppStatus.crashReportDebug ? "http://test.app.example" : "https://live.app.example",
            "https://live.app.example"};
    /**
     * Private and read only by hostUrl; index 0 is an .aspx page and index 1 an .xml file.
     */
    private static String[] apiPaths = {"/tgurl/baseconfig.aspx", "/tgurl/baseconfignewbp.xml"};

    /**
     * Set from the system property once, at class load, with the default host as fallback. The
     * builders concatenate it on every call, so reassigning it later retargets all of them.
     */
    public static String liveHost = System.getProperty("crystal.server", "https://live.app.example");
    public static String logHost = "https://log.app.example";
    public static String payHost = "https://pay.app.example";
    public static String webHost = "https://www.app.example";
    static public String imageHost = " https://image.app.example";
    public static String cloudApiHost = "https://cloudapi.linkface.cn";
    /**
     * Ends with a slash, so its builders append paths without a leading one, unlike the liveHost
     * and payHost builders, whose paths start with "/".
     */
    static public String goApiHost = "https://goapi.app.example/";
    public static String guardApiHost = "http://guardapi.app.example";
    /**
     * Its builders append hash routes such as "/#/signIn", so the page path sits in the URL
     * fragment.
     */
    static public String signHost = "https://live.app.example/sign";
    static public String apiHost = "https://api.app.example";

    public static String adolescentModelUrl() {
        return liveHost + "/Live/Panels/AdolescentModel/Index.aspx";
    }

    public static String adolescentModelListUrl() {
        // Same page family as adolescentModelUrl, but this one carries the app parameters, while
        // the index page goes out bare.
        return withAppParams(liveHost + "/Live/Panels/AdolescentModel/List.aspx");
    }

    public static String carmallUrl() {
        return liveHost + "/Live/Panels/carmall/index.aspx";
    }

    public static String changePwdUrl() {
        // withLanguageParams finds the existing "?act=" and joins with "&", giving
        // "...?act=ChangePwd&language=...".
        return withLanguageParams(liveHost + "/live/loginphone.aspx?act=ChangePwd");
    }

    public static String checkPhoneUrl() {
        return withLanguageParams(liveHost + "/Live/loginphone.aspx?act=CheckPhone");
    }

    public static String registerUrl() {
        return withLanguageParams(liveHost + "/live/loginphone.aspx?act=Register");
    }

    public static String aliPayUrl() {
        return payHost + "/NewPay/CreateMobileAliPay.aspx ";
    }

    public static String sendPhoneCodeUrl(String tel) {
        // tel goes in unencoded, and the shared language parameters follow it.
        return withLanguageParams(liveHost + "/live/About.aspx?act=SendPhoneCode&tel=" + tel);
    }


    public static String customerUrl() {
        return liveHost + "/wapcustomer/index.html";
    }


    public static String packageUrlById(int userIdx) {
        // Rebuilt from the config root on every call rather than going through packageUrlCache.
        return BaseConfigManager.getGashaponRootUrl(AppStatus.instance) + UrlBuilder.buildUserQuery(userIdx);
    }

    public static String signedPackageUrl() {
        return UrlBuilder.appendCommonParamsDefault(goApiHost + "package/getmypackage");
    }

    @Nullable
    public static String gameListUrl() {
        return withLanguageParams(goApiHost + "game/getlist");
    }

    public static String redEnvelopesUrl() {
        // buildLiveKey runs on each call, so every URL carries a key made when the URL was built.
        return withAppParams(liveHost + "/Live/Panels/ItemRedEnvelopes/index.aspx?key=" + LiveKeyManager.buildLiveKey());
    }

    public static String myLevelUrl(String isLevel) {
        // isLevel is the whole query after "?", so the caller passes it already in name=value
        // form.
        return liveHost + "/Live/Panels/level/mylevel.aspx?" + isLevel;
    }

    public static String pcScanLoginUrl() {
        return liveHost + "/Live/panels/login/pcScanlogin.html";
    }

    public static String myPackageUrl() {
        if (EmptyUtil.isEmpty(packageUrlCache)) {
            packageUrlCache = BaseConfigManager.getConfigUrl(AppStatus.instance, "MyPackageURL");
        }
        return packageUrlCache;
    }

    public static String isSignTodayUrl(int acuid) {
        return apiHost + "/api/activity/isSignToday?idx=" + acuid;
    }

    public static String rankingUrl(int myidx) {
        // Channel and package name come from AppStatus at call time, and no shared parameter block
        // is added.
        return liveHost + "/Live/Panels/rank/Ranking.aspx?myidx=" + myidx + "&channel=" + AppStatus.appChannel + "&canalname=" + AppStatus.packageName;
    }

    public static String topListUrl(int index) {
        // Adds only the language, not the rest of the set that withLanguageParams appends.
        return liveHost + "/Live/top_list2.aspx?act=" + index + "&language=" + Utility.language;
    }


    public static String exchangeUrl() {
        if (EmptyUtil.isEmpty(exchangeUrlCache)) {
            exchangeUrlCache = BaseConfigManager.getConfigUrl(AppStatus.instance, "ExchangeURL");
        }
        return exchangeUrlCache;
    }

    public static String statisticInfoUrl() {
        return liveHost + "/live/statisticinfo.aspx";
    }

    public static String privacyRolesUrl() {
        // Debug builds ignore liveHost and use a fixed plain-http host. Either way the result ends
        // in "type=", so the caller appends the type value.
        if (AppStatus.crashReportDebug) {
            return "http://live.app.example/about/PrivacyRoles.aspx?type=";
        }
        return liveHost + "/about/PrivacyRoles.aspx?type=";
    }

    public static String googlePayCheckUrl() {
        return withAppParams(payHost + "/GooglePay/CheckGooglePay_V3");
    }


    public static String googlePayDoUrl() {
        return withAppParams(payHost + "/GooglePay/DoGooglePay_V4");
    }

    public static String overseasPayUrl(int userId) {
        // userId goes straight into the query, with none of the shared parameters that the Google
        // Pay builders attach.
        return payHost + "/OverseasPay/GoPayPage?userId=" + userId;
    }

    public static String realNameUrl() {
        return liveHost + "/Live/User.aspx?act=RealName";
    }

    public static String realNameSemblanceUrl() {
        return liveHost + "/Live/User.aspx?act=RealNameSemblance";
    }

    public static String adolescentVerifyUrl(int isAdolescent) {
        return liveHost + "/Live/Verify.aspx?act=adolescent&isModel=" + isAdolescent;
    }


    public static String verifyIdNameUrl() {
        return cloudApiHost + "/data/verify_id_name";
    }

    public static String cardInfoUrl(int touseridx, int toplatId) {
        // Needs AppStatus.currentUser to be non-null, since GetID is called on it to fill useridx.
        return withLanguageParams(goApiHost + "user/cardinfo?touseridx=" + touseridx + "&useridx=" + AppStatus.currentUser.GetID() + "&toplatid=" + toplatId);
    }

    public static String liveUrl(String key, int useridx) {
        // act takes the caller's key, and type comes from AppStatus.liveListType as it is when
        // this runs.
        return withAppParams(liveHost + "/live/live.aspx?act=" + key + "&index=" + useridx + "&type=" + AppStatus.liveListType);
    }

    public static String createLivingUrl() {
        return liveHost + "/live/live.aspx?act=CreateLiveing";
    }

    public static String payConfigUrl() {
        return liveHost + "/live/payconfignew.aspx";
    }

    @NotNull
    public static String gameRankingUrl() {
        // @NotNull holds because withLanguageParams returns a string in every case, "" at worst.
        return withLanguageParams(liveHost + "/H5/GameRankingNew");
    }

    public static String lookRecordUrl() {
        return liveHost + "/Live/UserExt.aspx?act=GetLookRecord";
    }

    public static String addExceptionUrl() {
        return liveHost + "/live/addexception.aspx";
    }

    public static String memberListUrl() {
        return withLanguageParams(goApiHost + "audio/memberlist");
    }

    public static String levelUrl(String useridx) {
        return liveHost + "/Live/Panels/level/level.aspx?useridx=" + useridx;
    }

    public static String payBackUrl() {
        return payHost + "/newpay/PayBack.ashx";
    }

    public static String pkParticipantsActUrl(String actKey, int userIdx) {
        // actKey selects the list through act; pkParticipantsUrl is the same page with act fixed.
        return liveHost + "/Live/Panels/PKLiveingInfo/ParticipantsList.aspx?act=" + actKey + "&index=" + userIdx;
    }

    public static String pkParticipantsUrl() {
        return liveHost + "/Live/Panels/PKLiveingInfo/ParticipantsList.aspx?act=fisrtwin";
    }

    public static String pkRuleUrl() {
        return liveHost + "/Live/Panels/PKLiveingInfo/PKRule.html";
    }

    /**
     * 任务中心
     */
    public static String dailyTasksUrl() {
        // The query sits in the fragment after "#", which browsers keep to the page and do not
        // send to the server.
        return liveHost + "/h5sx/#/DailyTasks?key=" + LiveKeyManager.buildLiveKey();
    }

    public static String  scoreTaskUrl(int acuid) {
        // withAppParams finds the "?" inside the fragment and joins with "&", so the app
        // parameters land in the fragment too.
        return withAppParams(liveHost + "/h5sx/#/scoretask?acuid=" + acuid);
    }

    public static String itemConfigUrl() {
        return liveHost + "/live/game.aspx?act=ItemConfig";
    }


    public static String putPhotoWallUrl() {
        return withLanguageParams(liveHost + "/live/User.aspx?act=PutPhotoWall");
    }

    public static String putUserInfoUrl(String headImg, String nickName, String trueName, int sex, String location, String born) {
        // Values are inserted exactly as passed; no encoding happens in this method.
        return liveHost + "/live/User.aspx?act=PutUserInfo&headimg=" + headImg + "&nickname=" + nickName + "&usertruename=" + trueName
                + "&usersex=" + sex + "&userlocation=" + location + "&userborn=" + born;
    }

    public static String uploadFileUrl() {
        return imageHost + "/About/UpLoadFile";
    }

    public static String phoneBindUrl() {
        return liveHost + "/Live/Panels/RealName/PhoneBind.aspx";
    }

    public static String buyShUrl() {
        return withAppParams(liveHost + "/h5sx/#/buysh");
    }

    public static String shListUrl() {
        return liveHost + "/h5sx/#/MySHList?&key=" + LiveKeyManager.buildLiveKey();
    }

    public static String userSHListUrl(int acuid) {
        return AppStatus.crashReportDebug ?
                withAppParams(liveHost + "/GuardApi/api/UserSHList?acuid=" + acuid) :
                withAppParams(liveHost + "/GuardApi/api/UserSHList?acuid=" + acuid);
    }


    public static String lejiaPayUrl() {
        return payHost + "/lejiaPay/PayMobileCode";
    }

    public static String crystalVipUrl() {
        return withAppParams(liveHost + "/H5/level/#/crystal/vip/index.html");
    }

    public static String yunZhiPayUrl() {
        return payHost + "/YunZhiPay/PayMobileCode";
    }

    public static String wxPayUrl() {
        return payHost + "/Newpay/CreateMobileWxPay.aspx";
    }

    public static String heliWxPayUrl() {
        return payHost + "/HeliWx/PayMobileCode";
    }

    public static String heePayUrl() {
        return payHost + "/HeePaySDK/PayMobileCode";
    }

    public static String addLookUrl(int userIdx) {
        return liveHost + "/Live/UserExt.aspx?act=AddLook&idx=" + userIdx;
    }

    public static String userLogUrl() {
        // The current millisecond time is appended, so calls made a millisecond apart give
        // different URLs.
        return liveHost + "/Live/UserLog.aspx?from=sj&act=getuser&time=" + System.currentTimeMillis();
    }

    public static String checkPwdUrl(String phone) {
        // The phone argument is sent as the pwd parameter.
        return liveHost + "/Live/Verify.aspx?act=check&pwd=" + phone;
    }

    public static String gameSwitchUrl() {
        return withLanguageParams(goApiHost + "game/getswitch");
    }

    public static String userExtendUrl(int idx) {
        return withAppParams(liveHost + "/Live/UserExt.aspx?act=UserExtend&uid=" + idx);
    }

    public static String moreButtonListUrl(String key, int roomIdx) {
        // key and the caller's room index go in before the app parameters, which then join with
        // "&".
        return withAppParams(liveHost + "/Live/morebutton.aspx?act=getlist&key=" + key + "&roomid=" + roomIdx);
    }

    public static String setPwdUrl(String createKey) {
        return liveHost + "/Live/Verify.aspx?act=setpwd&pwd=" + createKey;
    }

    public static String userDetailRoomUrl(int idx, int roomIdx) {
        return liveHost + "/live/User.aspx?act=UserDetail&uid=" + idx + "&roomid=" + roomIdx;
    }

    public static String userDetailV2Url(int userIdx) {
        return liveHost + "/live/User.aspx?act=UserDetail_V2&uid=" + userIdx;
    }

    public static String userSignUrl(int userIdx, String userName) {
        // userName goes in unencoded as username.
        return liveHost + "/Live/user.aspx?act=UserSign&Idx=" + userIdx + "&username=" + userName;
    }

    public static String userDetailUrl(int idx) {
        return liveHost + "/live/User.aspx?act=UserDetail&uid=" + idx;
    }

    public static String startPageAdUrl() {
        return liveHost + "/Live/Ad.aspx?act=StartPageAd";
    }

    /** The Me page's banners (MeFragment sends Channel and version); beside the start-page ad. */
    public static String getMeActiveUrl() {
        return liveHost + "/Live/Ad.aspx?act=MeActive";
    }

    /** The H5 page of the user's score, beside the score-task page. */
    public static String getMyScoreUrl() {
        return withAppParams(liveHost + "/h5sx/#/myscore");
    }

    public static String rankListUrl() {
        // Passes a liveHost-based default to getConfigUrlOrDefault along with the "RankURL" key,
        // then adds language parameters to whatever comes back.
        return withLanguageParams(BaseConfigManager.getConfigUrlOrDefault(AppStatus.instance, "RankURL", liveHost + "/H5/RankH5/app/#/crystal/rankList.html"));
    }

    public static String exceptionUrl(String step, int exceType, String exceReason) {
        // step is sent as name and exceType as step; exceReason goes in unencoded as mess.
        return liveHost + "/live/AndroidExceptionInterface.aspx?name=" + step + "&step=" + exceType + "&mess=" + exceReason;
    }

    public static String roomEventUrl() {
        return withLanguageParams(liveHost + "/Live/RoomEvent_api.aspx");
    }

    public static String talkEventsUrl() {
        return liveHost + "/live/panels/room/talkevents.aspx";
    }

    public static String helpUrl() {
        return liveHost + "/live/panels/help/index.aspx";
    }

    public static String profitIndexUrl() {
        return liveHost + "/live/panels/profit/index.aspx";
    }

    public static String profitRecordsUrl() {
        return liveHost + "/live/panels/profit/records.aspx";
    }

    public static String audioBgImagesUrl() {
        return withLanguageParams(goApiHost + "audio/audioBgImages");
    }

    public static String audioConvertsUrl() {
        return withLanguageParams(goApiHost + "audio/audioConverts");
    }

    public static String areaListUrl(int type) {
        // type is sent as tab, ahead of the language block.
        return withLanguageParams(goApiHost + "home/arealist?tab=" + type);
    }

    public static String bannerListUrl(int type) {
        // Platform is fixed to android; channel name and code come from AppStatus.
        return withLanguageParams(goApiHost + "home/bannerlist?mobiletype=android" + "&channel=" + AppStatus.appChannelName + "&channelcode=" + AppStatus.appChannel);
    }

    public static String modifyUrl() {
        return liveHost + "/live/panels/Modify/index.aspx";
    }

    public static String reportUrl(int useridx, long userid, String urContent) {
        // useridx fills ByUserid and userid fills userid; the report text goes in raw as
        // UrContent.
        return liveHost + "/Live/Cy_UserReport_api.aspx?ByUserid=" + useridx + "&userid=" + userid + "&UrContent=" + urContent;
    }

    public static String notifyJoinMemberUrl(int roomId, int chatType, int useridx) {
        // RxHttp.get only assembles a request here, so that getUrl can return the base URL with
        // the added values as its query; nothing is sent. Sender id, name and photo come from the
        // UserInformation singleton at call time.
        return RxHttp.get(withLanguageParams(goApiHost + "audio/notifyjoinmember"))
                .add("fromuseridx", UserInformation.getInstance().getUserId())
                .add("fromname", UserInformation.getInstance().getNickName())
                .add("fromphoto", UserInformation.getInstance().getHeadImage())
                .add("zbidx", roomId)
                .add("useridx", useridx)
                .add("type", chatType)
                .getUrl();
    }

    public static String centerUrl(int appType, int useridx) {
        return withAppParams(liveHost + "/about/center.aspx?type=" + appType + "&userid=" + useridx);
    }


    public static String addOrCancelAdminUrl(int roomId, int useridx, int isAdd, String fromname) {
        // Same RxHttp assembly as notifyJoinMemberUrl: the signed-in user is fromidx, and isAdd is
        // sent as opt.
        return RxHttp.get(withLanguageParams(goApiHost + "audio/addorcanceladmin"))
                .add("fromidx", UserInformation.getInstance().getUserId())
                .add("useridx", useridx)
                .add("name", fromname)
                .add("opt", isAdd)
                .add("zbidx", roomId)
                .getUrl();
    }

    public static String audioInfosUrl() {
        return withLanguageParams(goApiHost + "audio/GetAudioInfos");
    }

    public static String livingInfosUrl() {
        return withLanguageParams(goApiHost + "audio/GetLivingInfos");
    }

    public static String followLiveUrl(int type) {
        return withLanguageParams(goApiHost + "home/getfollowlive?type=" + type);
    }

    public static String tabListUrl() {
        return withLanguageParams(goApiHost + "home/tablistV2");
    }

    public static String anchorListByTypeUrl(int typeId) {
        return withLanguageParams(goApiHost + "home/anchorlistbytypeV2?type=" + typeId);
    }

    public static String removeMemberUrl(int roomId, int useridx, String name) {
        // Same assembly again, with the signed-in user as fromidx and the caller's useridx and
        // name passed through.
        return RxHttp.get(withLanguageParams(goApiHost + "audio/removemember"))
                .add("fromidx", UserInformation.getInstance().getUserId())
                .add("useridx", useridx)
                .add("name", name)
                .add("zbidx", roomId)
                .getUrl();
    }

    public static String searchUserUrl(String idx) {
        // idx is a string and is sent unencoded as the where value.
        return withLanguageParams(goApiHost + "user/searuserinfo?where=" + idx);
    }


    public static String audioManagersUrl() {
        return withLanguageParams(goApiHost + "audio/audioManagers");
    }

    public static String createVoiceLiveNewUrl() {
        return withLanguageParams(goApiHost + "audio/createVoiceLivenew");
    }

    public static String createVoiceLiveUrl() {
        return withLanguageParams(goApiHost + "audio/CreateVoiceLive");
    }

    public static String micEmojiListUrl() {
        return withLanguageParams(goApiHost + "audio/getMicEmojiList");
    }

    public static String thirdApiSyncUrl() {
        // Each call makes a new Random and an id from "ab0" to "ab99999", for example "ab4821";
        // the other fields are fixed.
        String random = "ab" + new Random().nextInt(100000);
        return liveHost + "/Live/ThirdApi.aspx?act=SynchronizeUser_V2&fromType=1&userId=" + random + "&userName=test&gender=1";
    }

    public static String fansListUrl(int userIdx, int perPageNum) {
        // perPageNum goes out as index; followListUrl below differs only in act.
        return liveHost + "/live/User.aspx?act=GetFansList_V2&uid=" + userIdx + "&index=" + perPageNum;
    }

    public static String followListUrl(int userIdx, int perPageNum) {
        return liveHost + "/live/User.aspx?act=GetFollowList_V2&uid=" + userIdx + "&index=" + perPageNum;
    }

    public static String isFollowMbAnchorUrl(int anchorIdx, int userType) {
        return liveHost + "/live/User.aspx?act=GetIsFollowMbAnchor&anchoridx=" + anchorIdx + "&usertype=" + userType;
    }

    public static String followAnchorListUrl() {
        // Takes the user index from UserPrefs rather than from UserInformation.
        return withLanguageParams(goApiHost + "home/followanchorlist?useridx=" + UserPrefs.getIndex());
    }

    public static String followOneUrl(int userIdx, int followType) {
        return liveHost + "/live/User.aspx?act=FollowOne_V2&followwho=" + userIdx + "&usertype=" + followType;
    }

    public static String deleteFollowUrl(int userIdx, int followType) {
        return liveHost + "/live/User.aspx?act=DeleteFollow_V2&fuserid=" + userIdx + "&usertype=" + followType;
    }

    public static String luckyBagRewardInfoUrl(int useridx) {
        // useridx is sent as bnum, next to a freshly built live key.
        return liveHost + "/h5sx/#/LuckyBag/RewardInfo?key=" + LiveKeyManager.buildLiveKey() + "&bnum=" + useridx;
    }


    public static String luckyBagRewardGetUrl(int luckyid, int bruser) {
        // Reads RoomConfig.roomID and peerid as they stand, so the room must be set before this is
        // built.
        return liveHost + "/GuardApi/api/LuckyBag/RewardGet?key=" + LiveKeyManager.buildLiveKey() + "&id=" + luckyid + "&num=" + bruser + "&roomid=" + RoomConfig.roomID + "&peerid=" + RoomConfig.peerid;
    }

    public static String redEnvelopeExplainUrl() {
        return withAppParams(liveHost + "/Live/Panels/ItemRedEnvelopes/explain.html");
    }

    public static String dreamListUrl() {
        // anchorid is RoomConfig.peerid, so this targets whichever room is current at call time.
        return liveHost + "/GuardApi/api/DreamInfo/DreamList?key=" + LiveKeyManager.buildLiveKey() + "&anchorid=" + RoomConfig.peerid;
    }

    public static String dreamClearUrl() {
        return liveHost + "/GuardApi/api/DreamInfo/DreamClear?key=" + LiveKeyManager.buildLiveKey();
    }

    public static String anchorWishListRankUrl() {
        return liveHost + "/h5sx/#/AnchorWishListRank?key=" + LiveKeyManager.buildLiveKey() + "&anchorid=" + RoomConfig.peerid;
    }

    public static String myFamilyUrl() {
        if (EmptyUtil.isEmpty(familyUrlCache)) {
            familyUrlCache = BaseConfigManager.getConfigUrl(AppStatus.instance, "MyFamilyURL");
        }
        return familyUrlCache;
    }

    public static String xieyiUrl(int infoType, String language) {
        return liveHost + "/Live/xieyi/index.html?idx=" + infoType + "&name=" + language;
    }

    public static String headlinesUrl(int dtiConfigId) {
        return withAppParams(liveHost + "/h5sx/#/GrabTheHeadlines?key=" + LiveKeyManager.buildLiveKey() + "&distype=" + dtiConfigId);
    }

    public static String baseUrl() {
        // Returns liveHost as it is now, so a reassigned host shows up here too.
        return liveHost;
    }

    public static String signInUrl() {
        // The signHost builders put their route in the fragment; safeboxUrl, fansUrl and
        // myFansGroupUrl also add a live key there.
        return signHost + "/#/signIn";
    }

    public static String safeboxUrl() {
        return signHost + "/#/safebox?key=" + LiveKeyManager.buildLiveKey();
    }

    public static String fansUrl() {
        return signHost + "/#/fans?anchorId=" + RoomConfig.peerid + "&key=" + LiveKeyManager.buildLiveKey();
    }

    public static String treasureTopUrl() {
        // withAppParams always leaves a "?" in the URL, so joining the key with "&" keeps it in
        // the same query.
        return withAppParams(liveHost + "/panels/baoxiangtop/index.aspx") + "&key=" + LiveKeyManager.buildLiveKey();
    }

    public static String myFansGroupUrl() {
        return signHost + "/#/my-fans-group?&key=" + LiveKeyManager.buildLiveKey();
    }

    public static String accountWriteOffUrl() {
        // Sends the numeric languageType, not the language string that the shared parameter
        // helpers use.
        return liveHost + "/Live/Panels/AccountWriteOff/AccountWriteOff.aspx?canal=" + AppStatus.appChannel + "&canalname="
                + AppStatus.packageName + "&key=" + LiveKeyManager.buildLiveKey() + "&languagetype=" + Utility.languageType;
    }

    public static String paySwitchUrl() {
        return liveHost + "/live/switch/index.aspx?act=pay";
    }

    public static String imageBaseUrl() {
        return imageHost;
    }

    public static String roomRankUrl(int anchorId) {
        return liveHost + "/Live/User.aspx?act=RoomRank&anchoridx=" + anchorId;
    }

    public static String roomBottomUrl(String key) {
        // Takes the room id from RoomConfig rather than from a parameter.
        return withAppParams(liveHost + "/Live/morebutton.aspx?act=getroombottom&key=" + key + "&roomid=" + RoomConfig.roomID);
    }

    public static String nowActivityUrl() {
        return liveHost + "/Live/RoomActivityInfo.aspx?opt=nowActivity";
    }

    public static String stickersListUrl() {
        return withAppParams(liveHost + "/Live/Panels/StickersInfo/list.aspx");
    }

    public static String lovelinessUrl() {
        return liveHost + "/live/live.aspx?act=GetLoveliness";
    }

    public static String lovelinessRank500Url(int useridx) {
        return liveHost + "/live/live.aspx?act=GetLovelinessRank500&index=" + useridx;
    }

    public static String txTokenUrl() {
        // The live key rides in the query of a plain liveHost URL, and no shared parameters are
        // added.
        return liveHost + "/live/live.aspx?act=GetTxToken&key=" + LiveKeyManager.buildLiveKey();
    }

    public static String manage1LoginUrl() {
        return manageHost + "/manage1/login.aspx";
    }

    public static String manage2EntryUrl() {
        return manageHost + "/manage2/entry.aspx";
    }

    public static String globalListUrl() {
        return withLanguageParams(goApiHost + "home/globallist");
    }

    public static String globalAnchorUrl(String anchorId) {
        // anchorId is sent as arcode.
        return withLanguageParams(goApiHost + "home/globalanchor?arcode=" + anchorId);
    }

    public static String vipListUrl() {
        return withLanguageParams(goApiHost + "home/viplist");
    }

    public static String videoCallTrialUrl() {
        return withLanguageParams(goApiHost + "videocall/trial");
    }

    public static String payActiveShowUrl() {
        return withAppParams(goApiHost + "user/payActiveShow");
    }

    public static String payActiveHitUrl(int type) {
        // type joins with "&" because the path already has "?", and the app parameters follow.
        return withAppParams(goApiHost + "user/payActiveHit?type=" + type);
    }

    /**
     * Appends package, version, channel, language and area query parameters.
     */
    public static String withAppParams(String baseurl) {
        StringBuilder ret = new StringBuilder(baseurl);

        // Picks "&" when any "?" is present, even one after "#": "/h5sx/#/scoretask?acuid=5" gets
        // "&package=...", while "/h5sx/#/myscore" gets "?package=...". A null baseurl throws here,
        // since there is no empty check.
        if (baseurl.contains("?")) {
            ret.append("&");
        } else {
            ret.append("?");
        }

        // The package name appears twice, as package and as appinfo. bigArea is read from the
        // UserInformation singleton, and no value is encoded.
        ret.append("package=").append(AppStatus.packageName)
                .append("&versionCode=").append(AppStatus.versionCode)
                .append("&channel=").append(AppStatus.appChannel)
                .append("&language=").append(Utility.language)
                .append("&appinfo=").append(AppStatus.packageName)
                .append("&bigArea=").append(UserInformation.getInstance().BigArea);
        return ret.toString();
    }

    /**
     * Appends language, version, source and area query parameters; returns "" for an empty url.
     */
    public static String withLanguageParams(String baseurl) {
        // An empty input stays empty instead of turning into a bare "?language=..." string.
        if (EmptyUtil.isEmpty(baseurl)) {
            return "";
        }
        StringBuilder ret = new StringBuilder(baseurl);

        if (baseurl.contains("?")) {
            ret.append("&");
        } else {
            ret.append("?");
        }

        // Unlike withAppParams, this sends the version name as well as the code, plus a fixed
        // source=android, and omits package and channel.
        ret.append("language=").append(Utility.language)
                .append("&version=").append(AppStatus.versionName)
                .append("&versionCode=").append(AppStatus.versionCode)
                .append("&source=android")
                .append("&bigArea=").append(UserInformation.getInstance().BigArea);
        return ret.toString();
    }

    public static String realNameIndexUrl() {
        return liveHost + "/Live/Panels/RealName/Index.aspx";
    }

    public static String realNameMyUrl() {
        return liveHost + "/Live/Panels/RealName/my.aspx";
    }

    public static String agreeJoinMemberUrl(int zbidx, int useridx, int type, int status) {
        // RxHttp only assembles the query here; the signed-in user is fromuser, and useridx goes
        // out as userid.
        return RxHttp.get(withLanguageParams(goApiHost + "audio/agreejoinmember"))
                .add("status", status)
                .add("fromuser", UserInformation.getInstance().getUserId())
                .add("userid", useridx)
                .add("zbidx", zbidx)
                .add("type", type)
                .getUrl();
    }

    public static String ipUrl() {
        return goApiHost + "home/ip";
    }

    public static String hostUrl(int index) {
        // index must be 0 or 1, the length of both arrays. For example, hostUrl(1) joins
        // apiHosts[1] with "/tgurl/baseconfignewbp.xml" and then adds the language parameters; any
        // other index throws ArrayIndexOutOfBoundsException.
        return withLanguageParams(apiHosts[index] + apiPaths[index]);
    }

    public static String audioRoomLabelUrl() { //audioroomlabelconfig
        return withLanguageParams(goApiHost + "audio/audioroomlabelconfig");
    }

    @Nullable
    public static String gameRankH5Url() {
        return withLanguageParams(goApiHost + "rank/gamerankH5");
    }

    public static String roomCashRankUrl(int useridx, int nType, int roomid) {
        // The query values come before the language block, which joins with "&" because the "?" is
        // already there.
        return withLanguageParams(goApiHost + "rank/RoomCashRankH5?roomid=" + roomid + "&nType=" + nType + "&useridx=" + useridx);
    }

    public static String allRankUrl(int days) {
        return withLanguageParams(goApiHost + "rank/allrank?isday=" + days);
    }

    public static String registerAdjustUrl(String phonebrand, String phoneid, int adjusttype) {
        // phoneid is sent as userid and phonebrand as hdstr, and no shared parameter block is
        // added.
        return goApiHost + "adjust/register?userid=" + phoneid + "&hdstr=" + phonebrand + "&appver=" + AppStatus.versionName + "&device=android&type=" + adjusttype;
    }

    public static String loginAuthorUrl() {
        return goApiHost + "adjust/loginauthor";
    }

    public static String eventDrawUrl(long useridx, int id, int crystalNum, int Type, String KeyString, String MacString) {
        // crystalNum is sent as HostessIdx, Content is always empty and phonetype is fixed to
        // android.
        return liveHost + "/Live/panels/eventdraw/index.aspx?myidx=" + useridx + "&roomid=" + id + "&HostessIdx=" + crystalNum + "&Content=&type=" + Type + "&key=" + KeyString + "&mac=" + MacString + "&phonetype=android";
    }

    public static String googlePayConfigUrl() {
        return withAppParams(payHost + "/GooglePay/GetConfig");
    }

    public static String endLiveInfoUrl(int idx) {
        return withLanguageParams(goApiHost + "user/endliveinfo?anchoridx=" + idx);
    }

    public static String welcomeMessageUrl() {
        return liveHost + "/Live/Content.aspx?act=GetWelcomeMessage";
    }


}
