/*
 * Shows the user's voice-manager screen with a circle-cropped avatar and a list. The list holds
 * two placeholder LantaRen entries. onCreate sets the content view from a lazily created binding,
 * then wires the back button, requests the managers endpoint and fills the header and list. The
 * network response is only logged and is not used to fill the list.
 */
package happy.ui.voice

import android.os.Bundle
import android.util.Log
import com.rxjava.rxlife.life
import com.zalveren.crystal.databinding.MyVoiceManagerBinding
import happy.entity.UserInformation
import happy.entity.LantaRen
import happy.ui.base.BaseActivity
import happy.ui.voice.adapter.LantaRenAdapter
import happy.util.UrlBuilder2
import happy.util.GlideHelper
import happy.util.ToastUtil
import happy.util.prefs.UserPrefs
import rxhttp.RxHttp
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class MyVoiceManagerActivity : BaseActivity() {
    /**
     * Lazy so that setContentView and every later getBinding call share one inflated binding.
     */
    private val bindingDelegate = lazy {
        MyVoiceManagerBinding.inflate(layoutInflater)
    }
    private val adapterDelegate = lazy {
        LantaRenAdapter().apply {
            // Any child click on any row shows the same fixed toast; position and item are
            // ignored.
            setOnItemChildClickListener { _, _, _ ->
                ToastUtil.showToast("进房间")
            }
        }
    }

    private fun initView() {
        getBinding().backButton.setOnClickListener { finish() }
        getBinding().avatar.setSqure(false)
    }

    private fun loadData() {
        // The request is keyed by the stored user index, and life(this) ties the subscription to
        // this activity's lifecycle.
        RxHttp.get(UrlBuilder2.audioManagersUrl())
            .add("useridx", UserPrefs.getIndex())
            .asString()
            .life(this)
            .subscribe({
                // The raw response string is only logged; errors only print their stack trace.
                Log.e(TAG,"loadData: ${it}")
            }, { it.printStackTrace() })
    }


    private val adapter by adapterDelegate

    private fun getBinding() = bindingDelegate.value

    private fun initContent() {
        getBinding().apply {
            GlideHelper.with(this@MyVoiceManagerActivity)
                .asDrawable()
                .load(UserInformation.getInstance().headImage)
                .transform(CircleCrop())
                .into(avatar)

            // Shows two empty LantaRen entries. addData appends, so another initContent call
            // would add two more.
            recyclerView.adapter = adapter.apply {
                addData(mutableListOf<LantaRen>().apply {
                    add(LantaRen())
                    add(LantaRen())
                })
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        BaseActivity.translucentStatusBar(window, false)
        initView()
        loadData()
        initContent()
    }
}
