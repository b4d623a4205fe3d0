/*
 * Binds one room-user row: it decides which action buttons appear from the constructor's type and
 * the viewer's permissions, then shows a role badge, nickname, avatar and level. Each bind first
 * hides every action button and clears old listeners, then turns on only the buttons for the
 * current case. Buttons that are turned on are registered with addOnClickListener, so taps reach
 * the adapter's item-child click listener, set by whoever owns the adapter. The viewer's id, the
 * viewer's permissions and the room owner's id come from the shared singletons UserInformation,
 * RoomMessageHandler and RoomConfig.
 */
package happy.ui.voice.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.RoomConfig
import happy.entity.UserInfo
import happy.entity.UserInformation
import happy.socket.RoomMessageHandler
import happy.util.GlideHelper
import happy.view.NewLevelView

/**
 * type picks the row mode. Values 0 and 3 take the first branch, which only handles the manage
 * button. Value 1 shows approve/decline or take-down controls. Value 2 shows mic state or invite.
 * Any other value leaves every action button hidden.
 */
class VoiceUserListNewAdapter(private val type: Int) : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.voice_item_room_user) {

    /**
     * When info is null the row keeps every action button hidden and sets no name, avatar, level
     * or badge.
     */
    override fun convert(helper: BaseViewHolder, info: UserInfo?) {

        // 移除所有可能存在的监听器，防止回收复用导致的错乱
        helper.setOnClickListener(R.id.voice_item_manager, null)
        // View holders are reused across rows, so listeners wired for an earlier row are dropped
        // before this row decides which buttons to wire.
        helper.setOnClickListener(R.id.voice_item_mic, null)
        helper.setOnClickListener(R.id.voice_item_invite, null)

        // 初始化状态
        helper.setGone(R.id.voice_item_invite, false)
        // setGone(id, false) hides the view. Starting from all-hidden means any branch that never
        // touches a button leaves it hidden.
        helper.setGone(R.id.voice_item_mic, false)
        helper.setGone(R.id.voice_item_manager, false)
        helper.setGone(R.id.voice_item_upmic_ok, false)
        helper.setGone(R.id.voice_item_upmic_dis, false)
        helper.setGone(R.id.voice_item_down_mic, false)

        // 用户信息不为空
        info?.let { info1 ->
            if (type == 3 || type == 0) {
                // 如果非自己，且自己是管理员 显示管理按钮
                if (info1.intID != UserInformation.getInstance().userId &&
                    RoomMessageHandler.getInstance().selfInfo.isBigPermission(info1)
                ) {
                    // isBigPermission is asked about the target row's user, not only the viewer.
                    // The viewer's own row never gets the manage button.
                    helper.setGone(R.id.voice_item_manager, true)
                    helper.addOnClickListener(R.id.voice_item_manager)
                } else {
                    helper.setGone(R.id.voice_item_manager, false)
                }
                // 每次回收复用都要清理不同类型视图的状态
                helper.setGone(R.id.voice_item_invite, false)
                helper.setGone(R.id.voice_item_mic, false)
                helper.setGone(R.id.voice_item_down_mic, false)
            } else {
                // 不显示管理
                helper.setGone(R.id.voice_item_manager, false)

                if (type == 0) {
                    // 已经在麦上
                    if (info1.isUP) {
                        helper.setGone(R.id.voice_item_mic, true)
                        helper.setImageResource(R.id.voice_item_mic, R.drawable.voice_user_up)
                    } else {
                        // 不在麦上，自己有权限且不是自己时显示邀请按钮
                        if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower() &&
                            info1.intID != UserInformation.getInstance().userId
                        ) {
                            helper.setGone(R.id.voice_item_invite, true)
                            helper.addOnClickListener(R.id.voice_item_invite)
                        }
                    }
                } else if (type == 1) {
                    // A row whose intID equals RoomConfig.peerid gets none of the three mic
                    // controls, whatever its isUP value.
                    if (RoomConfig.peerid == info1.intID) {
                        // 如果是主人，不显示
                        helper.setGone(R.id.voice_item_down_mic, false)
                        helper.setGone(R.id.voice_item_upmic_ok, false)
                        helper.setGone(R.id.voice_item_upmic_dis, false)
                    } else {
                        if (info1.isUP) {
                            // A non-owner row that is on mic gets a take-down button. An off-mic
                            // row gets both upmic_ok and upmic_dis, and the click handler tells
                            // them apart by view id.
                            helper.setGone(R.id.voice_item_down_mic, true)
                            helper.addOnClickListener(R.id.voice_item_down_mic)
                        } else {
                            // 麦下的用户
                            helper.setGone(R.id.voice_item_upmic_ok, true)
                            helper.setGone(R.id.voice_item_upmic_dis, true)
                            helper.addOnClickListener(R.id.voice_item_upmic_ok)
                            helper.addOnClickListener(R.id.voice_item_upmic_dis)
                        }
                    }
                } else if (type == 2) {
                    if (info1.isUP) {
                        // 不显示邀请按钮
                        helper.setGone(R.id.voice_item_invite, false)
                        helper.setGone(R.id.voice_item_mic, true)
                        helper.setImageResource(R.id.voice_item_mic, R.drawable.voice_user_up)
                    } else {
                        // 自己有权限时显示邀请按钮
                        if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower()) {
                            helper.setGone(R.id.voice_item_invite, true)
                            helper.addOnClickListener(R.id.voice_item_invite)
                        }
                    }
                }
            }

            // The badge is shown first and hidden only in the final else. The leader checks run
            // before the member check, so GetLeader() 105 shows the owner icon even when
            // getMember() is 1.
            helper.setGone(R.id.voice_user_role, true)
            // 105 房主
            // 50  管理员
            // member 1 贵族
            if (info1.GetLeader() == 105) {
                helper.setImageResource(R.id.voice_role_icon, R.drawable.voice_role_owner)
            } else if (info1.GetLeader() == 50) {
                // 管理
                helper.setImageResource(R.id.voice_role_icon, R.drawable.voice_role_manage)
            } else if (info1.getMember() == 1) {
                // 贵族
                helper.setImageResource(R.id.voice_role_icon, R.drawable.voice_role_member)
            } else {
                helper.setGone(R.id.voice_user_role, false)
            }

            // 设置用户昵称
            helper.setText(R.id.item_voice_name, info1.GetName())
            // mContext is the context held by BaseQuickAdapter. The avatar URL is loaded into
            // item_voice_head through GlideHelper.
            GlideHelper.with(mContext).load(info1.m_sUserPhoto).into(helper.getView<ImageView>(R.id.item_voice_head))
            // 用户等级
            val view: View = helper.getView(R.id.voice_item_level)
            // The cast requires voice_item_level in the row layout to be a NewLevelView; any other
            // view type throws ClassCastException here.
            val levelView = view as NewLevelView
            levelView.bindLevelInfo(info1.notNullLevelInfo)
        }
    }
}
