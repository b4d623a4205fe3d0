/*
 * Lets the user switch the entrance effect and chat bubble privileges on or off, saving each
 * choice as a flag in LevelEffectPrefs. initView first wires the two radio groups to write flags.
 * It then shows only the options granted by the user's spend and VIP levels, and finally checks
 * the buttons that match the saved flags. The visibility step must run before the restore step,
 * because the restore for the both-flags case reads visibility.
 */
package happy.ui

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RadioGroupBaseBinding
import happy.entity.LevelConfig
import happy.entity.LevelGradle
import happy.entity.LevelInfo
import happy.entity.UserInformation
import happy.ui.base.BaseDataBindActivity
import happy.util.AppConfigManager
import happy.util.prefs.LevelEffectPrefs

class MyPrivilegeActivity : BaseDataBindActivity<RadioGroupBaseBinding>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_privilege

    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolBar: RadioGroupBaseBinding = mDataBind
        toolBar.toolbar.backLayout.setOnClickListener({ v -> finish() })
        toolBar.toolbar.title.setText(R.string.setting_my_privilege)

        //进场特权
        toolBar.groupB.mOnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.getVisibility() == View.GONE) {
                // Hidden options are ignored, so a change on a button the user's level does not
                // grant never writes a flag.
                return@OnCheckedChangeListener
            }
            // The VIP button writes through the FlagOne setter and the spend button through the
            // FlagSixteen setter; any other id changes nothing.
            when (compoundButton.getId()) {
                R.id.enter_vip ->
                    LevelEffectPrefs.getInstance().setFlagOneForEnter(isChecked)
                R.id.enter_spend ->
                    LevelEffectPrefs.getInstance().setFlagSixteenForEnter(isChecked)
                else -> {
                }
            }
        }

        //聊天气泡
        toolBar.groupA.mOnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.getVisibility() == View.GONE) {
                return@OnCheckedChangeListener
            }
            when (compoundButton.getId()) {
                R.id.chat_vip ->
                    LevelEffectPrefs.getInstance().setFlagOneForChat(isChecked)
                R.id.chat_spend ->
                    LevelEffectPrefs.getInstance().setFlagSixteenForChat(isChecked)
                else -> {
                }
            }
        }
        // Without either the level config or the user's level info, every option keeps its layout
        // visibility and the hint stays as laid out.
        val levelConfig: LevelConfig? = AppConfigManager.getInstances().levelConfig
        val levelInfo: LevelInfo? = UserInformation.getInstance().getLevelInfo()
        if (levelConfig != null && levelInfo != null) {
            // The spend grade is looked up by consumebiglevel and the VIP grade by noblebiglevel;
            // a missing grade leaves both of its options as laid out.
            val spendLevel: LevelGradle? = levelConfig.getSpendLevel().get(levelInfo.consumebiglevel)
            if (spendLevel != null) {
                // Each granted option also hides the hint text.
                if (spendLevel.hasEnter()) {
                    toolBar.hintText.setVisibility(View.GONE)
                    toolBar.radioThird.setVisibility(View.VISIBLE)
                }
                if (spendLevel.hasChat()) {
                    toolBar.hintText.setVisibility(View.GONE)
                    toolBar.radioFirst.setVisibility(View.VISIBLE)
                }
            }
            val vipLevel: LevelGradle? = levelConfig.getVipLevel().get(levelInfo.noblebiglevel)
            if (vipLevel != null) {
                if (vipLevel.hasEnter()) {
                    toolBar.hintText.setVisibility(View.GONE)
                    toolBar.radioFourth.setVisibility(View.VISIBLE)
                }
                if (vipLevel.hasChat()) {
                    toolBar.hintText.setVisibility(View.GONE)
                    toolBar.radioSecond.setVisibility(View.VISIBLE)
                }
            }
        }
        // restore the saved chat bubble choice (0x01, 0x10 or both)
        when (LevelEffectPrefs.getInstance().currentChatFlags()) {
            // 0x01 checks radioSecond, the option shown for VIP chat, and 0x10 checks radioFirst,
            // the option shown for spend chat; any other value checks nothing.
            0x01 ->
                toolBar.radioSecond.setChecked(true)
            0x10 ->
                toolBar.radioFirst.setChecked(true)
            // Both flags give 0x11 (17), and then only visible buttons are checked, so if only
            // radioSecond was made visible, only it is checked.
            0x10 + 0x01 -> {
                if (toolBar.radioFirst.getVisibility() == View.VISIBLE) {
                    toolBar.radioFirst.setChecked(true)
                }
                if (toolBar.radioSecond.getVisibility() == View.VISIBLE) {
                    toolBar.radioSecond.setChecked(true)
                }
            }
            else -> {
            }
        }
        // restore the saved entrance choice (0x01, 0x10 or both)
        when (LevelEffectPrefs.getInstance().currentEnterFlags()) {
            // The same scheme applies to entrance: 0x01 checks radioFourth (VIP enter) and 0x10
            // checks radioThird (spend enter).
            0x01 ->
                toolBar.radioFourth.setChecked(true)
            0x10 ->
                toolBar.radioThird.setChecked(true)
            0x10 + 0x01 -> {
                if (toolBar.radioThird.getVisibility() == View.VISIBLE) {
                    toolBar.radioThird.setChecked(true)
                }
                if (toolBar.radioFourth.getVisibility() == View.VISIBLE) {
                    toolBar.radioFourth.setChecked(true)
                }
            }
            else -> {
            }
        }
    }
}
