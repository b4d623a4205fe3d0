/*
 * Contract the host app implements and hands to SoloConfig.init. The module calls it through
 * SoloConfig.soloFactory for the current user's identity and state, for dialogs, for gift and
 * beauty UI, for refresh headers, and for the getZego values. T is only the type returned by
 * initBeautyDialogCallBack, so each implementation picks it.
 */
package com.welnetro.solo.config

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

import com.welnetro.solo.adpater.BaseImContentAdapter
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.bean.UserOutInfo
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.ui.view.ChatItemFactory
import com.zalveren.livertmpclient.EffectsPreviewController

import callback.ChatDialogCallback
import callback.GiftCallback
import callback.PersonDialogCallback
import callback.ResultCallback

import com.scwang.smart.refresh.layout.api.RefreshHeader

interface SoloFactory<T> {
    fun receiveFreeCard(owner: LifecycleOwner,callback: ResultCallback<Int>)
    fun getBeautyLencie(context: Context):String
    /**
     * Read when a MaterialUploadInfo is built, to fill its country_code.
     */
    fun getMyUserLocation():String
    fun isNeedImDf():Boolean
    /**
     * toUser may be null, so implementations must accept a missing chat target.
     */
    fun getImContentAdapter(context: FragmentActivity, toUser: SoloUser?):BaseImContentAdapter
    fun getMainClass():Class<*>
    fun loadUserDetail(owner:LifecycleOwner,userId: String,callback: ResultCallback<UserOutInfo?>)
    fun getMyUserId():String
    fun goPersonCenter(context: FragmentActivity,userId:String)
    fun getMyUserIsInRoom():Boolean

    fun getLanBaseContext(newBase: Context):Context?

    fun changeCoint(coin:String)

    fun getLaungue():Int

    fun fillGiftInfo(imChatContent:ImChatContent)
    fun destroy()

    fun unReadNumChange()
    /**
     * May return null, so callers must handle a missing view.
     */
    fun getQuickGiftSend(context: FragmentActivity,guid:String?) :View?

    fun getPlayBigFragment():Fragment?
    fun submitTokenService()
    /**
     * Returning null makes SoloConfig use a ClassicsHeader instead.
     */
    fun getRefreshHeader(context: Context): RefreshHeader?
    fun initBeautyDialogCallBack(context: Context,module: EffectsPreviewController):T
    fun showBeautyDialog(fm: FragmentManager, beauty:Any?):DialogFragment
    fun getGiftControl(context: Context):ChatItemFactory

    /**
     * The defaults here for guid, callback and view apply to every implementation, since Kotlin
     * overrides cannot redeclare default values.
     */
    fun showGiftDialog(guid: String? = null, type: Int, activity: FragmentActivity, fm: FragmentManager, user:SoloUser, callback: GiftCallback? = null, view: View? = null)
    fun getMyUserIsMan():Boolean

    fun showPersonDialog(id:String,activity: FragmentActivity,fm: FragmentManager, callback: PersonDialogCallback)
    fun showNoMoneyDF(fm: FragmentManager)
    fun isOpenLiving():Boolean
    fun showImMoreDialog(user: SoloUser, fm: FragmentManager)
    fun getMyUserName():String
    fun showChatDialog(context: Context, fm: FragmentManager, callback: ChatDialogCallback)
    fun getZegoPlayMode():Int
    fun getZegoId():Long
    fun getZegoSign():String
    fun enterRecharge(activity: FragmentActivity)
}
