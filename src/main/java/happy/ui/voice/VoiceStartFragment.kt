/*
 * Lets a host set up a voice room before going live: it shows a title, cover and background, picks
 * a seat layout by room type, checks permissions and asks the server to create the room. When the
 * view is built, the nickname and head image fill the title and cover; then loadRoomInfo fetches
 * saved room settings and refreshes the screen through updateViews. Picture dialogs call back into
 * onPicSelect to change coverUrl or bgUrl. A granted permission result that arrives through
 * forwardPermissionResult triggers createRoom, whose reply fills shared RoomConfig values before a
 * LiveInfoBean goes to the host activity.
 */
package happy.ui.voice

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.welnetro.ext.loadImage
import com.welnetro.ext.loadImageRes
import com.rxjava.rxlife.RxLife
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.VoiceStartBinding
import happy.entity.LiveInfoBean
import happy.entity.RoomConfig
import happy.entity.UserInfo
import happy.entity.UserInformation
import happy.entity.VoiceAudioBg
import happy.entity.VoiceSeatInfo
import happy.ui.base.BaseFragment
import happy.ui.live.StartingShowActivity
import happy.ui.voice.adapter.VoiceSeatAapater
import happy.ui.voice.df.VoicePicDF
import happy.util.GlideHelper
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import happy.util.prefs.UserPrefs
import listener.ModeChangeListener
import listener.PicSelectListener
import org.json.JSONException
import org.json.JSONObject
import rxhttp.RxHttp

class VoiceStartFragment : BaseFragment(), PicSelectListener {
    private lateinit var binding: VoiceStartBinding
    /**
     * Sent as the cover parameter; it must be non-empty before permissions are requested, and it
     * is seeded with the head image in bindUserInfo.
     */
    private var coverUrl: String? = ""
    /**
     * Empty or null means the default background drawable is shown, and the empty value is still
     * sent as the bg parameter.
     */
    private var bgUrl: String? = ""
    /**
     * Room type: 1 hides the seat grid and mode picker, 3 is the special fixed layout, and any
     * other value shows the seat grid; the value from arguments replaces this default in onCreate.
     */
    private var roomType: Int = 2
    /**
     * Sent as mikenum; it changes only when the videoMode control reports a new mode, so it stays
     * 9 until the user picks one.
     */
    private var micNum: Int = 9
    /**
     * Seat count from the saved room info, defaulting to 4; updateViews uses it as the grid column
     * count and as the initial mode of the picker.
     */
    private var seatCount: Int = 4

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VoiceStartBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        bindUserInfo()
        return binding.root
    }

    /**
     * picType 1 targets the cover and any other value targets the background, which matches the 1
     * and 2 passed by showPicDialog; the URL is stored before the image loads, so createRoom sends
     * the newly picked link.
     */
    override fun onPicSelect(bg: VoiceAudioBg, picType: Int) {
        if (picType == 1) {
            coverUrl = bg.link
            if (bg.link.isNullOrEmpty()) {
                GlideHelper.with(requireContext())
                    .asDrawable()
                    .placeholder(R.drawable.voice_default_cover)
                    .load(R.drawable.voice_default_cover)
                    .into(binding.coverImage)
            } else {
                // The current drawable is used as placeholder and error image, so the old picture
                // stays on screen while the new one loads.
                GlideHelper.with(requireContext())
                    .asDrawable()
                    .placeholder(binding.coverImage.drawable)
                    .error(binding.coverImage.drawable)
                    .load(bg.link)
                    .into(binding.coverImage)
            }
        } else {
            bgUrl = bg.link
            // An empty link resets the background to the default drawable, and updateViews later
            // shows the same default because bgUrl is empty.
            if (bg.link.isNullOrEmpty()) {
                GlideHelper.with(requireContext())
                    .asDrawable()
                    .placeholder(R.drawable.voice_default_bg)
                    .load(R.drawable.voice_default_bg)
                    .into(binding.voiceStartBg)
            } else {
                GlideHelper.with(requireContext())
                    .asDrawable()
                    .placeholder(binding.voiceStartBg.drawable)
                    .error(binding.voiceStartBg.drawable)
                    .load(bg.link)
                    .into(binding.voiceStartBg)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after initView, so the server reply refreshes views that already have listeners and
        // a first layout.
        loadRoomInfo()
    }

    private fun initView() {
        binding.editCoverImage.setOnClickListener {
            showPicDialog(1)
        }
        binding.editBgText.setOnClickListener {
            showPicDialog(2)
        }

        binding.startButton.setOnClickListener {
            checkAndRequestPermissions()
        }

        // Draws the layout for the roomType set in onCreate, which could not update views then
        // because binding did not exist yet.
        updateViews()

        binding.videoMode.onModeChange = object : ModeChangeListener {
            override fun onVideoModeChanged(mode: Int) {
                micNum = mode
            }
        }
    }

    /**
     * Can be called before or after the view exists; the view check keeps updateViews from
     * touching views that are not yet inflated, and the type is applied later by initView.
     */
    fun setType(type: Int) {
        roomType = type
        if (view != null) {
            updateViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing "type" key gives 1, not the field default 2.
            setType(it.getInt("type", 1))

        }
    }

    private fun showPicDialog(picType: Int) {
        val df = VoicePicDF.create(picType)
        df.setPicCallback(this)
        df.showDialog(childFragmentManager)
    }

    private fun updateViews() {
        // The title is reset to the nickname on every refresh, including after a setType call.
        binding.editTitleText.setText(UserInformation.getInstance().getNickName())
        binding.editCoverImage.visibility = View.GONE
        binding.editCoverImage.isEnabled = false
        // Type 3 fixes the mode at 6, hides the mode picker and background editor, and locks the
        // title, so only the default background and the stored cover apply.
        if (isSpecialType()) {
            binding.voiceStartBg.loadImageRes(R.drawable.voice_default_bg)
            binding.videoMode.setVideMode(6)
            binding.videoMode.visibility = View.GONE
            binding.editBgText.visibility = View.GONE
            binding.editCoverImage.isEnabled = false
            binding.editTitleText.isEnabled = false
        } else {
            if (bgUrl.isNullOrEmpty()) {
                binding.voiceStartBg.loadImageRes(R.drawable.voice_default_bg)
            } else {
                binding.voiceStartBg.loadImage(bgUrl)
            }
            binding.editBgText.visibility = View.VISIBLE
            binding.editTitleText.isEnabled = true
            // Type 1 sets the picker to mode 9 but hides it, so micNum keeps whatever the listener
            // last reported.
            if (roomType == 1) {
                binding.videoMode.setVideMode(9)
                binding.seatList.visibility = View.GONE
                binding.videoMode.visibility = View.GONE
            } else {
                binding.videoMode.setVideMode(seatCount)
                binding.videoMode.visibility = View.VISIBLE
                binding.seatList.visibility = View.VISIBLE
                with(binding.seatList) {
                    // With a seatCount of 4, the nine seats from createSeatList lay out as rows of
                    // 4, 4 and 1.
                    layoutManager = GridLayoutManager(requireContext(), seatCount)
                    adapter = VoiceSeatAapater(createSeatList())
                }
            }
        }
    }


    private fun isSpecialType(): Boolean {
        return roomType == 3
    }

    private fun bindUserInfo() {
        binding.editTitleText.setText(UserInformation.getInstance().getNickName())
        coverUrl = UserInformation.getInstance().getHeadImage()
        GlideHelper.with(requireContext())
            .asDrawable()
            .placeholder(R.drawable.voice_default_cover)
            .load(coverUrl)
            .into(binding.coverImage)
    }

    /**
     * Builds nine seat entries for the preview. Seat 0 holds the current user's id, name and
     * photo, and seat 1 is the only one built with the extra true flag.
     */
    private fun createSeatList(): List<VoiceSeatInfo> {
        return mutableListOf(
            VoiceSeatInfo(0).apply {
                val user = UserInfo()
                user.SetID(UserInformation.getInstance().getUserId().toString())
                user.SetName(UserInformation.getInstance().getNickName())
                user.setM_sUserPhoto(UserInformation.getInstance().getHeadImage())
                setUserInfo(user)
            },
            VoiceSeatInfo(1, true),
            VoiceSeatInfo(2), VoiceSeatInfo(3),
            VoiceSeatInfo(4), VoiceSeatInfo(5),
            VoiceSeatInfo(6), VoiceSeatInfo(7),
            VoiceSeatInfo(8)
        )
    }

    private fun checkAndRequestPermissions() {
        // Checks run in order: title, then cover, then permissions; the first failure shows a
        // toast and stops, so no request is sent.
        if (binding.editTitleText.text.isNullOrEmpty()) {
            ToastUtil.showToast(getString(R.string.tip_multiple_title))
            return
        }
        if (coverUrl.isNullOrEmpty()) {
            ToastUtil.showToast(getString(R.string.tip_multiple_cover))
            return
        }
        val permissions = arrayListOf<String>()
        // Microphone access is always requested, and camera access is added only for type 2 or
        // type 3, so a type 1 room asks for audio alone.
        permissions.add(Permission.RECORD_AUDIO)
        if (roomType == 2 || isSpecialType()) {
            permissions.add(Permission.CAMERA)
        }
        if (requireActivity().isDestroyed) return
        XXPermissions.with(this)
            .permission(permissions)
            .request(LantaRenPermissionCallback(this))
    }

    /**
     * Only a full grant creates the room; a partial grant or a denial does nothing.
     */
    private fun onPermissionResult(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) createRoom()
    }

    private fun createRoom() {
        val title = binding.editTitleText.text?.toString() ?: ""
        // Delivered to the main thread and bound to the view lifecycle through RxLife, so
        // handleCreateRoom and handleError can use binding safely.
        RxHttp.get(UrlBuilder2.createVoiceLiveUrl())
            .add("isandroid", 1)
            .add("title", title)
            .add("privateType", 100)
            .add("useridx", UserPrefs.getIndex())
            .add("mikenum", micNum)
            .add("roomtype", roomType)
            .add("cover", coverUrl)
            .add("bg", bgUrl)
            .asJSONObject()
            .to(RxLife.toMain(viewLifecycleOwner))
            .subscribe({ handleCreateRoom(it) }, { handleError(it) })
    }

    private fun handleCreateRoom(respJson: JSONObject?) {
        if (respJson == null) return
        try {
            Log.e("StartingShowActivity=>", respJson.toString())
            // optString turns a numeric code into text, so both 1 and "1" count as success; the
            // getJSONObject call throws JSONException if data is missing, and that exception is
            // caught below.
            if (respJson.optString("code") == "1") {
                val data = respJson.getJSONObject("data")
                val liveInfoBean = LiveInfoBean()
                liveInfoBean.PrivateType = 100
                liveInfoBean.liveTitle = data.optString("Title")
                liveInfoBean.imgCoverUrl = data.optString("convert")
                liveInfoBean.imgBgUrl = data.optString("bgImage")
                liveInfoBean.roomID = data.optInt("roomid", 132)
                liveInfoBean.userID = data.optInt("zbidx")
                // These RoomConfig fields are shared static state, set here before the live room
                // is entered.
                RoomConfig.ZEGO_MODE = data.optInt("zegoMode")
                RoomConfig.MUTILPE_ROOM_MODE = data.optInt("roomtype")
                RoomConfig.MU_VIDEO_MODE = data.optInt("mikenum")
                // Room type 1 forces mode 9 whatever mikenum the server returns, matching the
                // fixed 9 shown in updateViews.
                if (RoomConfig.MUTILPE_ROOM_MODE == 1) {
                    RoomConfig.MU_VIDEO_MODE = 9
                }
                (requireActivity() as? StartingShowActivity)?.enterLiveRoom(liveInfoBean)
                requireActivity().finish()
            } else {
                ToastUtil.showToast(respJson.optString("msg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun handleError(throwable: Throwable) {
        ToastUtil.showToast(throwable.message)
    }

    private fun loadRoomInfo() {
        RxHttp.get(UrlBuilder2.audioInfosUrl())
            .add("useridx", UserPrefs.getIndex())
            .asJSONObject()
            .to(RxLife.toMain(viewLifecycleOwner))
            .subscribe({ handleRoomInfo(it) }, { handleError(it) })
    }

    /**
     * On success, the cover comes from the saved "convert" field, falling back to the head image
     * when that field is empty or the type is special; the seat count defaults to 4 when mikenum
     * is absent.
     */
    private fun handleRoomInfo(response: JSONObject) {
        try {
            if (response.optString("code") == "1") {
                val data = response.getJSONObject("data")
                coverUrl = data.optString("convert")
                if (coverUrl.isNullOrEmpty() || isSpecialType()) {
                    coverUrl = UserInformation.getInstance().getHeadImage()
                }
                binding.coverImage.loadImage(coverUrl)
                // optString returns an empty string for a missing key, which updateViews treats as
                // the default background.
                bgUrl = data.optString("bgImage")
                seatCount = data.optInt("mikenum", 4)
                updateViews()
            } else {
                // On a non-success code, the title and cover fall back to the user's own nickname
                // and head image; seatCount and bgUrl stay unchanged.
                binding.editTitleText.setText(UserInformation.getInstance().getNickName())
                coverUrl = UserInformation.getInstance().getHeadImage()

                GlideHelper.with(requireContext())
                    .load(R.drawable.voice_default_bg)
                    .placeholder(R.drawable.voice_default_bg)
                    .into(binding.voiceStartBg)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * forwardPermissionResult is the entry point that gives a permission outcome back to the
     * private onPermissionResult.
     */
    companion object {
        @JvmStatic
        fun forwardPermissionResult(fragment: VoiceStartFragment, permissions: MutableList<String>, allGranted: Boolean) {
            fragment.onPermissionResult(permissions, allGranted)
        }
    }
}
