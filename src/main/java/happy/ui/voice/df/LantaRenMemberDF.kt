/*
 * Shows a voice dialog whose height is toPx(538.33). Its voice_df_roominfo_member layout holds one
 * VoiceUserListFragment, created with argument 3 and added to fragment_contianer through the child
 * fragment manager.
 */
package happy.ui.voice.df

import android.view.View
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.FragmentContainerBindingBase
import happy.ui.voice.VoiceUserListFragment

class LantaRenMemberDF : BaseVoiceDF<FragmentContainerBindingBase>() {
    override fun getLayoutResId(): Int {
        return R.layout.voice_df_roominfo_member
    }

    override fun initView(view: View?) {
        DFHeight = toPx(538.33)
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_contianer, VoiceUserListFragment.createFragment(3))
            .commit()

    }
}
