/*
 * Shows another user's profile card (or one's own) and handles follow, chat, call, room entry and
 * photo browsing for it. The user id and platform arrive as intent extras, initUserView sets which
 * controls are visible, and loadData starts the network requests. When plat is 11, the card comes
 * from getCrystalCard; otherwise it comes from getMBCard. Both paths end in showView, which fills
 * toChatUser, liveBean and fanNum, and these feed the click handlers. The photo thumbnails and the
 * banner share curPhotoP, so selecting in either one moves the other.
 */
package happy.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.appbar.AppBarLayout
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.bean.UserAnchorDetail
import com.welnetro.solo.dataSource.NetSource
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.ui.activity.ImContentActivity
import com.welnetro.utils.ToastUtils
import com.rxjava.rxlife.RxLife
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.HomeMainBinding
import com.youth.banner.BannerConfig
import com.youth.banner.view.BannerViewPager

import happy.application.AppStatus
import happy.dialog.UserOperateDf
import happy.entity.ChatUser
import happy.entity.LiveInfoBean
import happy.entity.RoomConfig
import happy.entity.RoomUserSimpleInfo
import happy.entity.SimpleUser
import happy.entity.UserInfoMB
import happy.entity.UserInformation
import happy.entity.UserPhotoInfo
import happy.event.SimpleEvent
import happy.ui.adapter.PersonCenterSmallAdapter
import happy.ui.base.BaseDataBindActivity
import happy.ui.live.LiveRoomEnterer
import happy.ui.personcenter.PersonCenterInfoFragment
import happy.util.GlideHelper
import happy.util.Logger
import happy.util.PixValue
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import happy.util.showWebpResource

import io.reactivex.rxjava3.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rxhttp.RxHttp

import transform.AvatarTransformation

class PersonCenterActivity : BaseDataBindActivity<HomeMainBinding>() {

    /**
     * Both values are read from the "userId" and "plat" extras. They stay 0 when the extras are
     * missing, and loadData rejects a userId of 0 or less.
     */
    private var userId = 0
    private var plat = 0
    private var userType = 0

    /**
     * Holds the last follow state the server confirmed, set only by followUI. clickView uses it to
     * choose between follow and unfollow.
     */
    private var isFlowUser: Boolean = false

    /**
     * Starts at the fans count from the loaded card. Follow and unfollow then change it by one and
     * write it back to nameTextView.
     */
    private var fanNum = 0

    /**
     * The room enterer is built on first use, which happens only when the live badge is tapped.
     */
    private val roomIntent by lazy {
        RoomIntent(this)
    }

    /**
     * Stays null until a card has loaded. The more, call and chat clicks do nothing before then.
     */
    private var toChatUser: ChatUser? = null

    /**
     * Set only when the profile's user is live (or from the anchor info on the MB path). The live
     * click is ignored while it is null.
     */
    private var liveBean: LiveInfoBean? = null

    /**
     * Zero-based index of the selected photo, shared by the thumbnail list and the banner so that
     * neither one reacts to a change it already shows.
     */
    private var curPhotoP = 0

    /**
     * Number of photos in the current wall. changeBanner needs it to map a thumbnail index to a
     * banner page.
     */
    private var photoSize = 0

    private var mPhotoSmallAdapter: PersonCenterSmallAdapter? = null

    /**
     * The pager inside the banner, looked up lazily. changeBanner uses it to jump to a page
     * without animation.
     */
    private val realVp by lazy {
        val banner = findViewById<BannerViewPager>(R.id.bannerViewPager)
        banner
    }
    /**
     * One instance is kept so the page the pager shows is the same object that showView later
     * hands the user info to.
     */
    private val infoFragment by lazy {
        PersonCenterInfoFragment()
    }

    companion object {

        /**
         * The extra keys must match the ones read in initView and onNewIntent.
         */
        fun createIntent(context: Context, userId: Int, plat: Int): Intent =
            Intent(context, PersonCenterActivity::class.java).putExtras(
                Bundle().apply {
                    putInt("userId", userId)
                    putInt("plat", plat)
                })
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_person_center
    }

    override fun initView(savedInstanceState: Bundle?) {

        // A missing extra leaves the id at 0, and loadData then shows an error toast instead of
        // requesting anything.
        intent?.extras?.let {
            userId = it.getInt("userId", 0)
            plat = it.getInt("plat", 0)
        }

        mDataBind?.run {
            setClickListener {
                clickView(it)
            }

            // As the app bar collapses, the title fades in and the icons switch from white to
            // black once the scroll passes two thirds of totalOffset. For example, with a
            // totalOffset of 300 px, an offset of -150 gives alpha 0.5 and white icons, while -250
            // is above 200, so alpha becomes 1 and the icons turn black.
            appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val top = -verticalOffset.toFloat()
                if (top > totalOffset * 2 / 3) {
                    marqueeTextView.alpha = 1.0f
                    titleTextView.alpha = 1.0f
                    imageViewSix.imageTintList = ColorStateList.valueOf(Color.BLACK);
                    avatarImage.imageTintList = ColorStateList.valueOf(Color.BLACK)
                } else {
                    marqueeTextView.alpha = top / totalOffset
                    titleTextView.alpha = top / totalOffset
                    imageViewSix.imageTintList = ColorStateList.valueOf(Color.WHITE);
                    avatarImage.imageTintList = ColorStateList.valueOf(Color.WHITE)
                }
            })

            tabLayout.addTab(
                tabLayout.newTab().setText(getString(R.string.person_center_info))
                    .setCustomView(R.layout.custom_tab)
            )

            // There is a single tab, so getItemCount is 1 and every position returns the same
            // infoFragment.
            viewPager.adapter = object : FragmentStateAdapter(this@PersonCenterActivity) {
                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        0 -> infoFragment
                        else -> infoFragment
                    }
                }

                override fun getItemCount(): Int = 1
            }
        }

        initUserView()

    }


    /**
     * The collapse distance, 434.67 dp converted to pixels, used as the denominator for the title
     * fade.
     */
    private val totalOffset = PixValue.dip.valueOf(434.67f)


    /**
     * On one's own profile the status and follow/chat controls are hidden and avatarImage is
     * shown. For other users, frameLayoutOne and frameLayoutTwo are left for followUI to set once
     * the follow check returns. Then the data loads.
     */
    fun initUserView() {
        mDataBind?.run {
            if (this@PersonCenterActivity.userId == UserInformation.getInstance().userId) {
                statusImage.setViewGone()
                avatarImage.setViewVisible()
                linearLayout.setViewGone()
                textViewSix.setViewGone()
                frameLayoutOne.setViewGone()
                frameLayoutTwo.setViewGone()
            } else {
                statusImage.setViewVisible()
                linearLayout.setViewVisible()
                textViewSix.setViewVisible()
            }
        }
        loadData()
    }


    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.extras?.let {
            userId = it.getInt("userId", 0)
            plat = it.getInt("plat", 0)
        }
        initUserView()
    }

    fun loadData() {
        // Guards against a missing or invalid id, so no request is sent with user 0.
        if (userId <= 0) {
            ToastUtil.showToast("数据错误")
            return
        }
        // userType is 1 for plat AppStatus.platformId and 2 otherwise. It is sent with the follow check,
        // follow and unfollow URLs.
        userType = if (plat == AppStatus.platformId) {
            1
        } else {
            2
        }

        // One's own profile has no follow button (initUserView hid it), so there is nothing to check.
        if (userId != UserInformation.getInstance().userId) {
            isMyFriend()
        }

        // A plat of 11 loads the room-based card plus the solo user's status, level and age. Any
        // other plat loads the decrypted card.
        if (plat == 11) {
            getCrystalCard()
            getAllSoloUser()
        } else {
            getMBCard()
        }



    }

    /**
     * Dispatches clicks by view id. The more, call and chat actions rely on toChatUser, and the
     * live action relies on liveBean, both filled by showView after the card loads.
     */
    private fun clickView(view: View) {
        when (view.id) {
            R.id.fragment_guard_share_num ->
                //关闭按钮
                finish()
            R.id.person_center_copy ->
                //复制ID
                with(getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager) {
                    setPrimaryClip(
                        ClipData.newPlainText(
                            "crystal",
                            userId.toString()
                        )
                    )
                    ToastUtil.showToast(R.string.id_copy)
                }
            R.id.person_center_living -> {
                //进入直播间
                if (liveBean != null) {
                    roomIntent.enterRoom(liveBean!!, false, null)
                }
            }
            R.id.person_center_more -> {
                //更多
                if (toChatUser != null) {
                    UserOperateDf.newInstance(
                        SimpleUser(
                            toChatUser!!.fromUserId,
                            toChatUser!!.fromname,
                            toChatUser!!.fromhead,
                            toChatUser!!.fromSex
                        )
                    ).show(
                        supportFragmentManager,
                        "UserOperateDf"
                    )
                }
            }
            R.id.person_center_edit ->
                //编辑资料
                startActivity(Intent(this, EditDataActivity::class.java))
            R.id.person_do_calling -> {
                // Sends a call status request for the profile's user. Success has no visible
                // effect, and failure shows the throwable's message.
                toChatUser?.let {
                    NetSource.createCallStatusRequest(it.fromUserId.toString(), this)
                        .request(object : OnApiResponseListener<Void> {
                            override fun onSuccess(data: Void?) {

                            }

                            override fun onHttpFail(throwable: Throwable) {
                                ToastUtils.showText("call fail ${throwable.message}")
                            }
                        })
                }
            }
            R.id.person_do_chat, R.id.person_do_follow_chat -> {
                //私信
                if (toChatUser != null) {
                    var soloUser = SoloUser()
                    soloUser.id = "${toChatUser!!.fromUserId}"
                    soloUser.nick = toChatUser!!.fromname
                    soloUser.head_img = toChatUser!!.fromhead
                    soloUser.gender = toChatUser!!.fromSex


                    var intent = Intent(this, ImContentActivity::class.java)
                    intent.putExtra("chatToUser", soloUser)
                    startActivity(intent)
                }
            }
            R.id.person_do_follow, R.id.person_do_follow_root -> {
                //关注 or 取消关注
                if (isFlowUser) {
                    unFollowUser()
                } else {
                    followUser()
                }
            }

        }
    }

    /**
     * 查询是否关注 crystal
     */
    private fun isMyFriend() {

        // Here success means code 100, unlike the follow and unfollow calls, which expect 1. A
        // data value of 1 means already followed. Errors are only logged, and the result is
        // observed on the main thread, bound to this activity's lifecycle.
        RxHttp.get(UrlBuilder2.isFollowMbAnchorUrl(userId, userType))
            .asJSONObject()
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.getInt("code") == 100) {
                    followUI(it.optInt("data") == 1)
                }
            }, {
                Logger.info("personInfo", "isMyFriend error == ${it.message}")
            })
    }

    /**
     * 修改关注Ui
     */
    private fun followUI(follow: Boolean) {
        // Records the state used by the next follow tap. textViewSeven's selected state is the
        // opposite of follow, and followed users show frameLayoutOne instead of frameLayoutTwo.
        isFlowUser = follow
        mDataBind.run {
            if (follow) {//关注了
                textViewSeven.isSelected = false
                textViewSeven.setText(R.string.followed)
                textViewSix.setViewGone()
                frameLayoutTwo.setViewGone()
                frameLayoutOne.setViewVisible()
            } else {//没关注
                textViewSeven.setText(R.string.follow)
                textViewSeven.isSelected = true
                textViewSix.setViewVisible()
                frameLayoutTwo.setViewVisible()
                frameLayoutOne.setViewGone()
            }
        }
    }

    private fun followUser() {

        // A response code of 1 counts as success. Any other code or a network error shows the same
        // failure toast and leaves the state unchanged.
        RxHttp.get(UrlBuilder2.followOneUrl(userId, userType))//用户id
            .asJSONObject()
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    if (it.getInt("code") == 1) {
                        // fanNum is kept in step with follow and unfollow, so the count shown
                        // tracks each change.
                        fanNum += 1
                        mDataBind.nameTextView.text = "$fanNum"
                        // Also raises the signed-in user's own follow count by one so that other
                        // screens reading UserInformation stay consistent.
                        UserInformation.getInstance()
                            .setFollow(UserInformation.getInstance().follow + 1)
                        followUI(true)
                        // Posts an event only when the followed user is the peer of the current
                        // room, so the room screen can react to the change.
                        if (RoomConfig.peerid == userId) {
                            EventBus.getDefault().post(
                                SimpleEvent(
                                    4096
                                )
                            )
                        }
                    } else {
                        ToastUtil.showToast(R.string.other_person_attention_fail)
                    }
                }, {
                    ToastUtil.showToast(R.string.other_person_attention_fail)
                }
            )

    }

    private fun unFollowUser() {

        // Mirrors followUser: on code 1 it lowers fanNum and the viewer's follow count by one and
        // posts 4097 for the room peer. The request is subscribed on the IO scheduler.
        RxHttp.get(UrlBuilder2.deleteFollowUrl(userId, userType))
            .asJSONObject()
            .subscribeOn(Schedulers.io())
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    if (it.getInt("code") == 1) {
                        fanNum -= 1
                        mDataBind.nameTextView.text = "$fanNum"
                        UserInformation.getInstance()
                            .setFollow(UserInformation.getInstance().follow - 1)
                        followUI(false)
                        if (RoomConfig.peerid == userId) {
                            EventBus.getDefault().post(
                                SimpleEvent(
                                    4097
                                )
                            )
                        }
                    } else {
                        ToastUtil.showToast(R.string.other_person_release_attention_fail)
                    }
                }, {
                    ToastUtil.showToast(R.string.other_person_release_attention_fail)
                })

    }

    private fun getAllSoloUser() {
        // Fills the status view, level image and age text from the solo user record. A null user
        // leaves those views unchanged.
        NetSource.createFilterRequest(this, "$userId").request(object : OnApiResponseListener<SoloUser> {
            override fun onSuccess(user: SoloUser?) {
                if (user != null) {
                    mDataBind.run {
                        userStatusView.setStatus(user.status)
                        levelImage.loadImage(user.flag_image)
                        genderView.text = "${user.age}"
                    }
                }
            }

        })
    }

    private fun getSoloAnchorInfo() {
        // Shows the first price entry's pay_price only when disable_status is not 1 and price_data
        // has at least one entry. HTTP failures are ignored.
        NetSource.createUserDetailRequest("$userId", this)
            .request(object : OnApiResponseListener<UserAnchorDetail> {
                override fun onSuccess(data: UserAnchorDetail?) {
                    data?.run {
                        if (this.disable_status != 1) {
                            mDataBind.textViewFive.run {
                                val price_data = data.price_data
                                if (price_data != null && price_data.isNotEmpty()) {
                                    text = context.getString(
                                        R.string.solo_price,
                                        price_data.get(0).pay_price
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                }

            })
    }

    private fun getCrystalCard() {
        // onErrorReturnItem turns a network error into an empty JSONObject, whose optInt("code")
        // is 0. A failed request therefore takes the same path as a bad code: a toast, then the
        // activity closes.
        RxHttp.get(UrlBuilder2.userDetailRoomUrl(userId, RoomConfig.roomID))
            .asJSONObject()
            .onErrorReturnItem(JSONObject())
            .to(RxLife.toMain(this))
            .subscribe {
                if (it.optInt("code") == 1) {
                    val data = it.getJSONObject("data")
                    Logger.info("personInfo", "data == $data")
                    showView(RoomUserSimpleInfo(data))
                } else {
                    ToastUtil.showToast(R.string.get_info_fail)
                    finish()
                }
            }
    }

    private fun getMBCard() {
        // The response is parsed into UserInfoMB. A card without userBase shows a toast but,
        // unlike the crystal path, keeps the activity open.
        RxHttp.get(UrlBuilder2.cardInfoUrl(userId, 1))
            .asDecryptResponse(UserInfoMB::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.userBase != null) {
                    showMBView(it)
                } else {
                    ToastUtil.showToast(R.string.get_info_fail)
                }
            }, {
                ToastUtil.showToast(R.string.get_info_fail)
            })
    }

    private fun showMBView(mbInfo: UserInfoMB) {

        // The anchor's live info is stored and also attached to the room info, so showView can
        // pick it up again when the user is live.
        liveBean = mbInfo.anchorLiveInfo
        val mbRoomInfo = mbInfo.roomUserInfo

        val chatUser = ChatUser()

        chatUser.userId = UserInformation.getInstance().userId
        chatUser.fromUserId = mbRoomInfo.uid
        chatUser.fromname = mbRoomInfo.nickname
        chatUser.fromhead = mbRoomInfo.headurl
        chatUser.fromPlat = plat
        chatUser.fromSex = mbRoomInfo.soloSex
        chatUser.frombaseLevel = mbRoomInfo.baseLevel
        chatUser.fromconsumeLevel = mbRoomInfo.sependLevel
        toChatUser = chatUser

        mbRoomInfo.liveInfoBean = liveBean

        fanNum = mbRoomInfo.fans

        mDataBind.run {

            levelView.bindLevelInfo(mbRoomInfo.levelInfo)

            followTextView.text = "${mbRoomInfo.nickname}"
            // nameTextView holds the fan count and idTextView holds the follow count, while
            // followTextView holds the nickname.
            nameTextView.text = "${mbRoomInfo.fans}"
            idTextView.text = "${mbRoomInfo.follow}"
            marqueeTextView.text = "${mbRoomInfo.nickname}"
            GlideHelper.with(userAvatarView).asDrawable()
                .transform(AvatarTransformation(this@PersonCenterActivity))
                .load(mbRoomInfo.headurl)
                .into(userAvatarView)

            var infos: MutableList<UserPhotoInfo> = mutableListOf()
            infos.add(UserPhotoInfo(mbRoomInfo.headurl))

            showPhotoWall(infos)
            // showView then runs on the same room info. It refills the chat user, counts and photo
            // wall, and sets the live badge, gender and info tab.
            showView(mbRoomInfo)
        }
    }

    private fun showPhotoWall(photoWall: List<UserPhotoInfo>) {
        // Each call builds a fresh layout manager and adapter, so the thumbnails always match the
        // list passed in.
        photoSize = photoWall.size

        mDataBind.recyclerView.apply {
            layoutManager = LinearLayoutManager(
                this@PersonCenterActivity,
                LinearLayoutManager.HORIZONTAL, false
            )
            mPhotoSmallAdapter = PersonCenterSmallAdapter(photoWall)
            mPhotoSmallAdapter?.let {
                // Tapping the thumbnail that is already selected does nothing. Otherwise the
                // highlight moves first, and then the banner jumps to the same photo.
                it.setOnItemClickListener { adapter, view, position ->
                    if (curPhotoP == position) {
                        return@setOnItemClickListener
                    }
                    curPhotoP = position
                    changeSmallPhoto()
                    changeBanner()
                }
                adapter = it
            }

        }

        mDataBind.banner.run {
            // The banner auto-plays every 5000 ms with no indicator. Its page listener only
            // updates the thumbnail highlight, so it does not move the banner again.
            setDelayTime(5000)
            updateBannerStyle(BannerConfig.NOT_INDICATOR)
            setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (curPhotoP == position) {
                        return
                    }
                    curPhotoP = position
                    changeSmallPhoto()
                }

            })

            // Each banner page is inflated from layout_center_round, with mDataBind.viewPager used
            // only for layout parameters. Items that are not UserPhotoInfo are left blank.
            val imageLoader = object : com.youth.banner.loader.ImageLoader() {
                override fun createImageView(context: Context): ImageView {
                    return layoutInflater.inflate(
                        R.layout.layout_center_round,
                        mDataBind.viewPager,
                        false
                    ) as ImageView
                }

                override fun displayImage(context: Context?, path: Any?, imageView: ImageView) {
                    val info = path as? UserPhotoInfo
                    if (info != null) {
                        GlideHelper.with(this@PersonCenterActivity).load(info.path).into(imageView)
                    }
                }
            }

            setImages(photoWall)
                .setImageLoader(imageLoader)
                .start()
        }
    }

    /**
     * Routes the room start through this activity's startActivity when the live badge is tapped.
     */
    inner class RoomIntent(val activity: PersonCenterActivity) : LiveRoomEnterer(activity) {
        override fun startRoomActivity(roomIntent: Intent) {
            activity.startActivity(roomIntent)
        }
    }

    override fun onDestroy() {
        // Releases the banner before the activity is destroyed so its auto-play stops.
        mDataBind.banner.releaseBanner()

        super.onDestroy()
    }

    private fun showView(roomInfo: RoomUserSimpleInfo) {
        // The second userId assignment is the one kept, so userId holds the viewer and fromUserId
        // holds the profile's user.
        val chatUser = ChatUser()
        chatUser.userId = roomInfo.uid
        chatUser.userId = UserInformation.getInstance().userId
        chatUser.fromUserId = roomInfo.uid
        chatUser.fromname = roomInfo.nickname
        chatUser.fromSex = roomInfo.getSoloSex()
        chatUser.fromhead = roomInfo.headurl
        chatUser.fromPlat = plat
        chatUser.frombaseLevel = roomInfo.baseLevel
        chatUser.fromconsumeLevel = roomInfo.sependLevel
        toChatUser = chatUser

        mDataBind.genderImage.run {
            //直播|休眠
            if (roomInfo.isLiving) {
                showWebpResource(R.drawable.living, -1)
                liveBean = roomInfo.liveInfoBean
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        fanNum = roomInfo.fans

        mDataBind.run {
            levelView.bindLevelInfo(roomInfo.levelInfo)

            followTextView.text = "${roomInfo.nickname}"
            nameTextView.text = "${roomInfo.fans}"
            idTextView.text = "${roomInfo.follow}"
            marqueeTextView.text = "${roomInfo.nickname}"
            genderView.setGenderInfo(roomInfo.gender, "${roomInfo.age}")
            GlideHelper.with(userAvatarView).asDrawable()
                .transform(AvatarTransformation(this@PersonCenterActivity))
                .load(roomInfo.headurl)
                .into(userAvatarView)

        }
        var infos: MutableList<UserPhotoInfo> = mutableListOf()
        infos.add(UserPhotoInfo(roomInfo.headurl))
        // The head image always comes first, followed by the user's photo wall. For example, two
        // wall photos give photoSize 3.
        infos.addAll(roomInfo.photoWall)


        showPhotoWall(infos)
        // Passes the loaded info to the single info tab.
        infoFragment.setUserInfo(roomInfo)
    }


    private fun changeBanner() {
        // With one photo or none there is nothing to scroll to.
        if (photoSize <= 1) {
            return
        }
        // Maps the thumbnail index to the pager page. Because curPhotoP is below photoSize, the
        // modulo leaves it unchanged, and the pager page is one higher: with photoSize 3 and
        // curPhotoP 2, this gives 2 % 4 + 1 = 3. Auto-play is stopped around the jump and
        // restarted afterward.
        val pos = curPhotoP % (photoSize + 1) + 1

        mDataBind.banner.stopAutoPlay()
        if (pos == 1) {
            realVp.setCurrentItem(pos, false)
        } else {
            realVp.setCurrentItem(pos, false)
        }
        mDataBind.banner.startAutoPlay()
    }

    private fun changeSmallPhoto() {
        // Moves the highlight in the thumbnail list to curPhotoP. Both the thumbnail clicks and
        // the banner page changes call this.
        mPhotoSmallAdapter?.setSelectedPosition(curPhotoP)

    }
}
