/*
 * Gives activities a data-binding base. The subclass supplies layoutRes and initView, and onCreate
 * sets up the window, binds the layout with this activity as lifecycle owner, applies system bar
 * insets, and calls initView last, so mBinding is ready there.
 */
package com.welnetro.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.welnetro.ext.insetSystemBarPadding
import com.welnetro.utils.enableEdgeToEdge
import dialog.LoadingDialog

abstract class BaseActivity<DB : ViewDataBinding> : AppCompatActivity() {
    protected lateinit var mBinding: DB
    var loadingDf: LoadingDialog? = null

    @get:LayoutRes
    abstract val layoutRes: Int
    abstract fun initView()

    /**
     * Both views default to the decor view, so unless a subclass overrides one, onCreate applies
     * both bar insets in a single call.
     */
    open val statusPaddingView: View? get() = window.decorView
    open val nayPaddingView: View? get() = window.decorView


    /**
     * Creates one LoadingDialog on first read and returns that same dialog afterwards, until
     * loadingDf is set back to null.
     */
    val notNullLoading: LoadingDialog
        get() {
            if (loadingDf == null) {
                loadingDf = LoadingDialog()
            }
            return loadingDf!!
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.enableEdgeToEdge(false)
        mBinding = DataBindingUtil.setContentView(this, layoutRes)
        mBinding.lifecycleOwner = this
        // A null view gets no inset; with two different views, each gets only its own bar type.
        if (statusPaddingView == nayPaddingView) {

            statusPaddingView?.insetSystemBarPadding(
                WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
            )
        } else {
            statusPaddingView?.insetSystemBarPadding(
                WindowInsetsCompat.Type.statusBars()
            )
            nayPaddingView?.insetSystemBarPadding(
                WindowInsetsCompat.Type.navigationBars()
            )
        }
        initView()
    }

}
