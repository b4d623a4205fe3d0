/*
 * Puts a subclass content layout inside a shared title-bar layout. BaseActivity binds
 * activity_title_bar as mBinding, then onCreate inflates contentRes into its root and calls
 * initContentView. setTitle goes to the title bar, which takes the status bar inset while the
 * decor view keeps the navigation bar inset.
 */
package com.welnetro.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.welnetro.baselibs.R
import com.welnetro.baselibs.databinding.ActivityTitleBarBinding
import com.welnetro.view.TitleBar
import timber.log.Timber

abstract class BaseTitleActivity<DB : ViewDataBinding> : BaseActivity<ActivityTitleBarBinding>() {
    /**
     * Ready from initContentView onward; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContentBind: DB
        protected set
    @get:LayoutRes
    abstract val contentRes: Int
    abstract fun initContentView()

    override val layoutRes: Int get() = R.layout.activity_title_bar

    /**
     * Activity 回调：初始化视图完成
     */
    override fun initView() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With attachToRoot true, the content is added as the last child of the title-bar root.
        // The cast throws if that root is not a ViewGroup.
        mContentBind = DataBindingUtil.inflate(layoutInflater, contentRes, mBinding.root as ViewGroup, true)
        Timber.tag("baseTitle").d("onCreate: ${(mBinding.root as ViewGroup).childCount}")
        initContentView()
    }

    override fun setTitle(title: CharSequence?) {
        mBinding.titleBar.setTitle(title)
    }

    /**
     * BaseActivity.onCreate reads this only after mBinding is assigned, so the getter is safe to
     * call there.
     */
    override val statusPaddingView: TitleBar get() = mBinding.titleBar
}
