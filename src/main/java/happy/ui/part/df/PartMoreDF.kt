/*
 * Builds the room's "more" menu, whose buttons depend on the room type, the user's role and app
 * config values. Room state (room info, role, camera, PK progress) is read from voiceModel.
 * Switches and observable values come from AppConfigManager. Most buttons open another dialog,
 * post an EventBus event or call mListener, then close this menu. Extra buttons for room game
 * banners are inflated from the partMoreBtns config into the flex container.
 */
package happy.ui.part.df

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewInvisible
import com.welnetro.ext.setViewVisible
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.MoreMenuBaseBinding
import happy.dialog.GameListDf
import happy.entity.RoomGameBanner
import happy.entity.UserInformation
import happy.event.ParamsEvent
import happy.ui.live.LiveActionListener
import happy.ui.live.RoomBottomToolsController
import happy.ui.voice.df.BaseVoiceDF
import happy.ui.voice.df.WebViewDF
import happy.util.AppConfigManager
import happy.util.PixValue
import happy.util.ScreenUtil2
import happy.util.UrlBuilder2
import org.greenrobot.eventbus.EventBus

class PartMoreDF : BaseVoiceDF<MoreMenuBaseBinding>() {

    /**
     * Set by the host. Action, beauty and camera taps call its onResume, onPause and onStop; if it
     * is null, the camera tap does nothing, since that tap does not dismiss.
     */
    var mListener: LiveActionListener? = null

    /**
     * Lazily read screen width, used to compute each banner's web game height.
     */
    private val mScreenWidth: Int by lazy {
        ScreenUtil2.getScreenWidth(mContext)
    }

    /**
     * Inflates without attaching (false), so the caller's addView attaches it. A tap opens the
     * banner link in WebViewDF with a height from getRealHeight(mScreenWidth) and the banner's web
     * type.
     */
    private fun getFlexView(roomGameBanner: RoomGameBanner): View {
        val inflate: View =
            layoutInflater.inflate(
                R.layout.layout_flex_btn,
                mBind.flex,
                false
            )
        inflate.findViewById<TextView>(R.id.btn_tv).text = roomGameBanner.name
        val iconiv = inflate.findViewById<ImageView>(R.id.btn_iv)
        iconiv.loadImage(roomGameBanner.iconurl)

        inflate.setOnClickListener {
            WebViewDF.newInstanceWithGameHeight(
                roomGameBanner.linkurl,
                roomGameBanner.getRealHeight(mScreenWidth),
                roomGameBanner.webType
            )
                .showDialog(parentFragmentManager)

            // The web dialog is added to the parent fragment manager, not as a child, so
            // dismissing this menu does not remove it.
            dismissAllowingStateLoss()
        }

        return inflate
    }

    override fun initView(view: View?) {

        // In room type 3 the PK button is hidden and camera controls depend on clientRole.
        // Otherwise PK shows only for voice managers, and camera controls become invisible,
        // keeping their layout space.
        if (voiceModel.ensureRoomInfo().roomType == 3) {
            mBind.morePk.setViewGone()
            if (voiceModel.clientRole) {
                mBind.moreBeauty.setViewVisible()
                mBind.moreCamera.setViewVisible()
                mBind.moreOpenCamera.setViewVisible()
                // Marks the toggle selected when the camera is currently on.
                mBind.moreOpenCamera.isSelected = voiceModel.cameraOn


            } else {
                // Here moreCamera and moreOpenCamera keep their layout visibility.
                mBind.moreBeauty.setViewGone()
            }
        } else {
            if (voiceModel.isVoiceManager) {
                mBind.morePk.setViewVisible()
            } else {
                mBind.morePk.setViewGone()
            }
            mBind.moreBeauty.setViewInvisible()
            mBind.moreCamera.setViewInvisible()
            mBind.moreOpenCamera.setViewInvisible()
        }


        mBind.morePk.setOnClickListener {
            // Role is checked again at tap time, since visibility was set only once in initView.
            if (voiceModel.isVoiceManager.not()) {
                return@setOnClickListener
            }
            // A running PK leads to the end dialog; otherwise the launcher opens.
            if (voiceModel.pkInProgress) {
                PkEndDF().showDialog(parentFragmentManager)
            } else {
                PkLancherDF().showDialog(parentFragmentManager)
            }
            dismissAllowingStateLoss()
        }


        // Tied to viewLifecycleOwner, so updates stop with the view; a null value leaves the
        // button untouched. The recharge tap refreshes status and opens a web dialog with height
        // -1 and type 2, without closing this menu.
        AppConfigManager.getInstances().isShowFirst.observe(viewLifecycleOwner
        ) { aLong: Boolean? ->
            if (aLong != null) {
                if (aLong) {
                    mBind.moreFirst.setViewVisible()
                    mBind.moreFirst.setOnClickListener {
                        RoomBottomToolsController.requestFirstRechargeStatus()
                        val df = WebViewDF.newInstanceWithGameHeight(
                            AppConfigManager.getInstances().firstRechargeUrl,
                            -1,
                            2
                        )
                        df.showDialog(parentFragmentManager)
                    }
                } else {
                    mBind.moreFirst.setViewGone()
                }
            }
        }

        // Only made visible when gameOpen is true; the click listener is set in every case.
        if (AppConfigManager.getInstances().gameOpen) {
            mBind.moreGame.setViewVisible()
        }
        mBind.moreGame.setOnClickListener {
             GameListDf().showDialog( parentFragmentManager)
            dismissAllowingStateLoss()

        }

        mBind.moreAction.setOnClickListener {
            mListener?.onResume()
            dismissAllowingStateLoss()
        }
        mBind.moreBeauty.setOnClickListener {
            mListener?.onPause()

            dismissAllowingStateLoss()

        }

        mBind.moreCamera.setOnClickListener {
            mListener?.onStop()

        }
        mBind.moreOpenCamera.setOnClickListener {
            // Toggles the seat camera of the logged-in user.
            voiceModel.toggleSeatCamera(UserInformation.getInstance().userId)
            dismissAllowingStateLoss()
        }
        mBind.moreRedPack.setOnClickListener {
            // Posts a ParamsEvent with a fixed code on the default EventBus; this menu does not
            // handle it itself.
            EventBus.getDefault().post(ParamsEvent(12292))
            dismissAllowingStateLoss()
        }

        mBind.moreRedBags.setOnClickListener {
            EventBus.getDefault().post(
                ParamsEvent(
                    12293
                )
            )
            dismissAllowingStateLoss()
        }

        mBind.moreDailyTask.setOnClickListener {
            WebViewDF.newInstanceWithHeight(
                UrlBuilder2.dailyTasksUrl(),
                PixValue.dip.valueOf(528f)
            ).showDialog(parentFragmentManager)
            dismissAllowingStateLoss()
        }

        // Observed with the fragment itself as lifecycle owner, not viewLifecycleOwner. Each
        // non-null emission appends one button per banner to the flex container.
        with(AppConfigManager.getInstances().partMoreBtns) {
            observe(this@PartMoreDF){
                if(it != null) {

                    val childCount = mBind.flex.childCount

                    for (i in 0 until mBind.flex.childCount) {
                        val visibility = mBind.flex.getChildAt(i).visibility
                    }
                    it.forEach {
                        mBind.flex.addView(getFlexView(it))
                    }
                }
            }
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.df_part_more
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
