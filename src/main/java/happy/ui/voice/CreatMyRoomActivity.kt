/*
 * Runs the room-creation screen: the user picks a cover image, edits a room name and optionally
 * taps a room type, then the title button creates a voice room and enters it. initContentView
 * fills in defaults and wires listeners. showSelectPic stores the chosen cover's local path and
 * calls checkAllDone, which turns the button on. createMyRoom then uploads the cover and sends the
 * creation request with the stored fields. On success it fills a LiveInfoBean and the RoomConfig
 * statics, then hands off to the launcher. The upload must produce a URL before the creation
 * request is sent.
 */
package happy.ui.voice

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayoutManager
import com.welnetro.ext.loadImage
import com.welnetro.ext.openImageAblum
import com.welnetro.solo.ui.activity.BaseTitleLanActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.CreateRoomBaseBinding
import happy.application.AppStatus
import happy.entity.LiveInfoBean
import happy.entity.MyRoomInfo
import happy.entity.RoomConfig
import happy.entity.UserInformation
import happy.https.AppResponeParser
import happy.ui.login.toRealUri
import happy.ui.voice.adapter.RoomTypeCreatAdapter
import happy.util.AppConfigManager
import happy.util.UrlBuilder2
import happy.util.ToastUtil
import happy.util.prefs.UserPrefs
import happy.util.toFileUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toJSONObject
import rxhttp.toParser

/*
* 创建我的房间
* */
class CreatMyRoomActivity : BaseTitleLanActivity<CreateRoomBaseBinding>() {
    /**
     * Built lazily with this activity and used only after a successful creation, to enter the new
     * room.
     */
    private val intentToLive by lazy {
        CreatMyRoomLiveLauncher(this)
    }
    private val roomTypeAdapter by lazy {
        RoomTypeCreatAdapter()
    }
    /**
     * Server URL of the uploaded cover. It is cleared on each new pick, so a failed upload of the
     * new image cannot fall back to an earlier image's URL.
     */
    private var updateHeadUrl: String? = null
    /**
     * Local path of the chosen cover; together with roomName it decides whether the create button
     * is enabled.
     */
    private var converPath: String? = null
    private var roomName: String? = null
    private var roomIntr: String? = null  // 房间介绍
    /**
     * Id of the tapped room type. It stays null if no type is tapped and is then sent as roomlabel
     * unchanged.
     */
    private var curRoomType: Int? = null
    private val TAG = "CreatMyRoomActivity"


    /**
     * Called only from showSelectPic. roomName already holds a default from initContentView, so in
     * practice the cover path decides the button state.
     */
    private fun checkAllDone() {
        if (converPath.isNullOrEmpty() || roomName.isNullOrEmpty()) {
            mContentBind.titleText.isEnabled = false
        } else {
            mContentBind.titleText.isEnabled = true
        }
    }

    /**
     * If the configured type list is null, no layout manager or adapter is set and curRoomType
     * stays null.
     */
    private fun configRoomType() {
        mContentBind.typeList.apply {
            val mAdapter = this@CreatMyRoomActivity.roomTypeAdapter
            val listType = AppConfigManager.getInstances().lantaRenType
            if (listType != null) {
                layoutManager = FlexboxLayoutManager(this@CreatMyRoomActivity)
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    mAdapter.selectPosition(position)
                    val count = listType.size
                    val curPosition = mAdapter.selectedPosition
                    // The range check stops a selectedPosition outside the list, such as -1, from
                    // indexing listType.
                    if (curPosition in 0 until count) {
                        val item = listType[curPosition]
                        curRoomType = item.id
                    }
                }
                mAdapter.setNewData(listType)
                adapter = mAdapter
            }
        }
    }

    private fun createMyRoom() {
        // The work runs on the IO dispatcher and switches to Main only to show and dismiss the
        // loading dialog.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                notNullLoading.showDialog(supportFragmentManager)
            }
            // The cover is posted as a multipart form together with the uid, and the JSON reply is
            // turned into a file URL.
            if (converPath != null) {
                val uploadFileResult = RxHttp.postForm(UrlBuilder2.uploadFileUrl())
                    .add("uid", UserInformation.getInstance().userId)
                    .addPart(this@CreatMyRoomActivity, "", converPath!!.toRealUri())
                    .toJSONObject()
                    .awaitResult()
                if (uploadFileResult.isSuccess) {
                    // If the upload fails or yields no URL, updateHeadUrl keeps its value, which
                    // is null after a fresh pick, so creation is skipped.
                    val fileUrl = uploadFileResult.getOrNull()!!.toFileUrl()
                    if (fileUrl != null) {
                        updateHeadUrl = fileUrl
                    }
                }
            }
            var creatMyRoomInfo: MyRoomInfo? = null
            var liveInfoBean: LiveInfoBean? = null
            Log.e(TAG, "createMyRoom: $updateHeadUrl")
            // The creation request is made only with a non-empty cover URL; otherwise liveInfoBean
            // stays null and the failure toast shows.
            if (!updateHeadUrl.isNullOrEmpty()) {
                creatMyRoomInfo = RxHttp.get(UrlBuilder2.createVoiceLiveNewUrl())
                    .add("isandroid", 1)
                    .add("title", roomName)
                    .add("privateType", 100)
                    .add("useridx", UserPrefs.getIndex())
                    .add("roomtype", 1)
                    .add("cover", updateHeadUrl)
                    .add("roomremark", roomIntr) // 房间介绍
                    .add("roomlabel", curRoomType) // 房间标签
                    .toParser<MyRoomInfo>(object : AppResponeParser<MyRoomInfo>() {})
                    .awaitResult()
                    .getOrNull()
                // On a parsed reply, the user is marked as owning a room, and the reply's fields
                // are copied into the entry bean and the RoomConfig statics used when entering.
                if (creatMyRoomInfo != null) {
                    UserInformation.getInstance().Existsroom = 1
                    liveInfoBean = LiveInfoBean().apply {
                        PrivateType = 100
                        liveTitle = creatMyRoomInfo.Title;
                        imgCoverUrl = creatMyRoomInfo.convert;
                        imgBgUrl = creatMyRoomInfo.bgImage;
                        roomID = creatMyRoomInfo.getRoomid();
                        userID = creatMyRoomInfo.zbidx
                    }
                    RoomConfig.ZEGO_MODE = creatMyRoomInfo.zegoMode
                    RoomConfig.MUTILPE_ROOM_MODE = creatMyRoomInfo.roomtype
                    RoomConfig.MU_VIDEO_MODE = creatMyRoomInfo.mikenum
                    RoomConfig.platid = AppStatus.platformId
                    RoomConfig.bigArea = "" + UserInformation.getInstance().BigArea
                }
            }
            // The bean is non-null only when both the upload and the creation succeeded.
            if (liveInfoBean != null) {
                intentToLive.enterRoom(liveInfoBean, RoomConfig.isSecret, null)
                finish()
            } else {
                ToastUtil.showToast(getString(R.string.create_room_fail))
            }
            withContext(Dispatchers.Main) {
                loadingDf?.dismissAllowingStateLoss()
            }
        }


    }

    /**
     * Only the first item is used, matching the single-image album request.
     */
    private fun showSelectPic(list: ArrayList<LocalMedia>) {
        if (!list.isNullOrEmpty()) {
            updateHeadUrl = null
            converPath = list[0].availablePath
            mContentBind.coverImage.loadImage(converPath)
            checkAllDone()
        }
    }

    override fun initContentView() {
        setTitle(getString(R.string.create_my_room_title))
        mBinding.container.setBackgroundResource(com.welnetro.solo.R.color.white)
        val defRoomName = getString(
            R.string.create_my_name_default,
            UserInformation.getInstance().nickName
        )
        // The name starts as the nickname-based default, so leaving the field untouched still
        // gives a title.
        roomName = defRoomName
        roomIntr = getString(R.string.create_my_room_intr_default)
        mContentBind.titleText.apply {
            // The button starts disabled until a cover is picked.
            isEnabled = false
            setOnClickListener { this@CreatMyRoomActivity.createMyRoom() }
        }
        mContentBind.roomNameEdit.apply {
            setText(defRoomName)
            hint = defRoomName
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Blank or whitespace-only input falls back to the default name, which is also
                // shown as the hint. Other input is trimmed, so "  Chill  " becomes "Chill".
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty() || s.trim().isEmpty()) {
                        val defName = getString(
                            R.string.create_my_name_default,
                            UserInformation.getInstance().nickName
                        )
                        roomName = defName
                        this@apply.hint = defName
                    } else {
                        roomName = s.toString().trim()
                    }
                }
            })
        }

        mContentBind.coverImage.setOnClickListener {
            // Opens the album for one image. Cancelling does nothing, so any earlier cover and its
            // path stay in place.
            openImageAblum(1, true, true, object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {

                }

                override fun onResult(list: ArrayList<LocalMedia>?) {
                    if (list != null) {
                        showSelectPic(list)
                    }
                }
            })
        }
        configRoomType()
    }

    override val contentRes: Int
        get() = R.layout.activity_create_my_room
}
