/*
 * Lets the user pick one area from a list fetched from a static server, narrow it with a search
 * box, and return the chosen code. initContentView reads any preset code from the "cur" extra,
 * sets up the confirm button and a single-select list, attaches the search filter, then calls
 * loadData. The fetched list is kept in originSource so each filter runs over the full set.
 * curSelectArea holds the chosen locale and curP its row, shared by binding, clicks and checks.
 * Confirming returns curSelectArea under "location" with RESULT_OK.
 */
package com.welnetro.solo.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.hjq.http.EasyHttp
import com.welnetro.solo.R
import com.welnetro.solo.adpater.replaceModels
import com.welnetro.solo.adpater.select
import com.welnetro.solo.bean.LocationArea
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.databinding.LocationItemBinding
import com.welnetro.solo.databinding.LocationBinding
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.await
import com.welnetro.utils.ToastUtils
import kotlinx.coroutines.launch

class LocationAreaActivity : BaseTitleLanActivity<LocationBinding>() {

    /**
     * Starts as the session's area code and is replaced in initContentView when the "cur" extra is
     * present.
     */
    var curSelectArea = SessionState.outInfo.areaCode

    lateinit var mAdapter: BindingAdapter


    /**
     * Unfiltered copy of the fetched areas, so a blank query can restore every entry.
     */
    private val originSource = mutableListOf<LocationArea>()

    override val contentRes: Int
        get() = R.layout.activity_location_area


    /**
     * Shows the loading dialog and fetches the list. A non-null result replaces both originSource
     * and the adapter models, while a null result leaves them as they were. The dialog is
     * dismissed on success and on failure, and a failure also shows the exception message as a
     * toast.
     */
    private fun loadData() {
        lifecycleScope.launch {
            notNullLoading.showDialog(supportFragmentManager)
            runCatching {
                EasyHttp.get(this@LocationAreaActivity)
                    .api(ApiEndpoints.SUBREGION_JSON_PATH)
                    .server(ApiEndpoints.STATIC_URL)
                    .await<List<LocationArea>?>()
            }.onSuccess {
                if (it != null) {
                    originSource.clear()
                    originSource.addAll(it)
                    mAdapter.replaceModels(it)
                }
                loadingDf?.dismissAllowingStateLoss()
            }.onFailure {
                ToastUtils.showText(it.message)
                loadingDf?.dismissAllowingStateLoss()
            }
        }
    }


    override fun initContentView() {
        intent?.getStringExtra("cur")?.let {
            this.curSelectArea = it
        }
        this.setTitle(this.getString(R.string.county))
        mBinding.titleBar.setRightTitle(R.string.solo_ok)
        mBinding.titleBar.setRightClick {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("location", curSelectArea)
            })
            finish()
        }

        mAdapter = mContentBind.locationList.linear().setup {
            addType<LocationArea>(R.layout.item_location)
            singleMode = true
            onBind {
                val binding = getBinding<LocationItemBinding>()
                val model = getModel<LocationArea>(layoutPosition)

                // Language values 2 and 12 show the zh name; every other value shows the en name.
                if (SoloConfig.soloFactory.getLaungue() == 2 || SoloConfig.soloFactory.getLaungue() == 12) {
                    binding.name.text = model.zh
                } else {
                    binding.name.text = model.en
                }
                // Any bound row matching curSelectArea stores its position in curP, which
                // onChecked uses to redraw the old row once another is picked.
                if (model.locale == curSelectArea) {
                    curP = modelPosition
                    binding.root.isSelected = true
                } else {
                    binding.root.isSelected = false
                }
            }

            onClick(R.id.item_root) {
                val model = getModel<LocationArea>(modelPosition)
                // Tapping the row that is already selected changes nothing.
                if (model.locale == curSelectArea) return@onClick
                curSelectArea = model.locale
                getBinding<LocationItemBinding>().select()
                setChecked(modelPosition, true)
            }

            onChecked { position, checked, allChecked ->
                if (checked) {
                    // refresh the previously selected item if it is still in range
                    if (curP != position) {
                        // curP can fall outside the current list after filtering. For example,
                        // with curP 40 and 5 filtered rows, the refresh is skipped.
                        if (curP in 0 until mAdapter.modelCount) {
                            notifyItemChanged(curP)
                        }
                    }
                    notifyItemChanged(position)
                }
            }
        }

        mContentBind.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The trimmed query is matched as a case-sensitive substring of zh or en; an
                    // empty or all-space query shows originSource again.
                    if (s.trim().isNotEmpty()) {
                        mAdapter.replaceModels(originSource.filter {
                            it.zh.contains(s.trim()) || it.en.contains(
                                s.trim()
                            )
                        }.toMutableList())
                    } else {
                        mAdapter.replaceModels(originSource)
                    }
                }
            }
        })
        loadData()
    }

    /**
     * Stays -1 until a row matching curSelectArea has been bound.
     */
    var curP = -1
}
