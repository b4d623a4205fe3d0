/*
 * Provides a base DialogFragment that places its data-bound layout inside a full-screen
 * FrameLayout. That FrameLayout draws its own dim background, so the dialog window itself stays
 * transparent and edge-to-edge. Size and gravity come first from subclass overrides, then from the
 * argument bundle read in onCreate, and are applied to the content's layout params in
 * onCreateView. The window is set up when the Dialog is created, and system-bar padding is chosen
 * from the final gravity in onViewCreated. An optional IME listener shifts the content up, and
 * subclasses supply the layout, initView and loadData.
 */
package com.solvorio.frameapp.base.window

import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.welnetro.baselibs.R
import com.welnetro.ext.insetSystemBarPadding
import com.welnetro.ext.screenHeight
import com.welnetro.utils.EdgeToEdgeHelper
import com.welnetro.utils.InsetsHelper
import com.welnetro.utils.InsetsListener
import timber.log.Timber

abstract class BaseDialogDF<T : ViewDataBinding> : DialogFragment() {

    /**
     * 高度
     */
    open var DFHeight = 0

    /**
     * 宽度
     */
    open var DFWith = 0
    /**
     * Dialog背景全透明
     */
    open var isBackTrans = false

    /**
     * Int.MAX_VALUE means no gravity override, so the layout's own gravity is kept.
     */
    open var mGravity = Int.MAX_VALUE

    /**
     * When true, setWindowAttr installs the listener that moves the content above the keyboard.
     */
    open var needAutoSoft = true

    private var onDismissListener: OnDismissListener? = null

    private var _binding: T? = null

    /**
     * Throws unless called between onCreateView and onDestroyView.
     */
    val mDataBind: T get() = _binding!!

    open val isShowing: Boolean get() = dialog?.isShowing == true

    /**
     * 本Dialog Args内容提取
     */
    private fun getExtract() {
        arguments?.run {
            // The argument keys are Height, With and gravity. A missing key keeps the current
            // value, so subclass overrides survive when that key is absent.
            DFHeight = getInt("Height", DFHeight)
            DFWith = getInt("With", DFWith)
            mGravity = getInt("gravity", mGravity)
            // Runs after the three standard values are read, and only when arguments exist.
            initArgs(this)
        }
    }

    /**
     * 根据传入的Args参数来设置一些属性，比如是否点外要消失等
     */
    protected open fun initArgs(arguments: Bundle) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before onCreateDialog and onCreateView use the size and
        // gravity.
        getExtract()
    }

    /**
     * Its alpha is set from the window dim amount in setWindowAttr, while the window's own
     * background is transparent.
     */
    private val bgColorDrawable by lazy {
        ColorDrawable(Color.BLACK)
    }
    /**
     * Created once per fragment instance and reused each time the view is recreated.
     */
    private val root by lazy {
        FrameLayout(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), R.style.dialog) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Applies the fragment's cancelable flag to both the back key and outside touches.
                dialog?.run {
                    setCancelable(this@BaseDialogDF.isCancelable)
                    setCanceledOnTouchOutside(this@BaseDialogDF.isCancelable)
                }
                // Window attributes are set only here, when the dialog is created for showing.
                setWindowAttr()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.tag("11").d("onCreateView: ${container}")
        // The reused root may still be attached from an earlier view. A View can have only one
        // parent, so the root is detached and emptied first.
        val parent = root.parent
        if (parent is ViewGroup) {
            parent.removeView(root)
        }
        root.removeAllViews()
        root.background = bgColorDrawable
        // Inflated with root as its parent, so the layout's params are built as
        // FrameLayout.LayoutParams.
        _binding = DataBindingUtil.inflate(inflater, getLayoutRes(), root, true)
        // Falls back to full width and wrapped height when the params are of another type. A zero
        // size means no override: DFHeight 600 with DFWith 0 sets height 600 and keeps the
        // layout's width.
        val params =
            (mDataBind.root.layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )).apply {
                if (DFHeight != 0) {
                    height = DFHeight
                }
                if (DFWith != 0) {
                    width = DFWith
                }
                if (mGravity != Int.MAX_VALUE) {
                    gravity = mGravity
                }
            }
        mDataBind.root.layoutParams = params
        // With attach-to-root inflation the view already has root as its parent, so this guard
        // stops it from being added twice.
        if (mDataBind.root.parent == null) {
            root.addView(mDataBind.root)
        }
        return root
    }

    protected abstract fun getLayoutRes(): Int

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding, so mDataBind fails fast once the view is gone.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    open protected fun statusView(): View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layoutParams = mDataBind.root.layoutParams
        if (layoutParams is FrameLayout.LayoutParams) {
            // mGravity is overwritten with the effective gravity after the overrides.
            mGravity = layoutParams.gravity
            // Full-screen content is padded for all system bars. Gravity is compared exactly, so
            // flags combined with BOTTOM or TOP, such as BOTTOM|CENTER_HORIZONTAL, get no inset
            // padding.
            if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                insetSystemBarPadding(mDataBind.root, WindowInsetsCompat.Type.systemBars())
            } else {
                if (layoutParams.gravity == Gravity.BOTTOM) {
                    insetSystemBarPadding(mDataBind.root, WindowInsetsCompat.Type.navigationBars())
                } else if (layoutParams.gravity == Gravity.TOP) {
                    statusView()?.let {
                        insetSystemBarPadding(it, WindowInsetsCompat.Type.statusBars())
                    } ?: run {
                        // Without a statusView, the full-screen root takes the status bar padding
                        // instead of the content.
                        insetSystemBarPadding(root, WindowInsetsCompat.Type.statusBars())
                    }
                }
            }
        }
        // Tapping the dim area dismisses the dialog when it is cancelable. The state-loss variant
        // avoids throwing after the state has been saved.
        view.setOnClickListener {
            if (isCancelable) {
                dismissAllowingStateLoss()
            }
        }
        // initView runs before loadData, and both run after the inset padding is set.
        initView()
        loadData()
    }

    protected abstract fun initView()
    protected abstract fun loadData()

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    /**
     * 设置来Dialog的一些Window属性，比如是否全屏，背景是否透明,位置
     */
    open fun setWindowAttr() {
        dialog?.window?.let { window ->
            EdgeToEdgeHelper.enableEdgeToEdge(window, true)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            if (isBackTrans) {
                lp.dimAmount = 0f
            }
            // Maps the dim amount to the background alpha: 0.6 gives 135. With isBackTrans the dim
            // is 0, so the background is fully clear.
            bgColorDrawable.alpha = (lp.dimAmount * 225).toInt()
            // The window stays transparent and full-screen, so root's drawable supplies the
            // visible dimming.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.dialog_anim)
            if (needAutoSoft) {
                InsetsHelper.setWindowInsetsListener(
                    window,
                    object : InsetsListener {
                        override fun onInsetsChanged(isIme: Boolean, bottom: Int) {
                            if (isIme) {
                                // y is the gap from the content's bottom edge to the screen
                                // bottom. For example, screen 2000, top 1300 and height 500 give
                                // 200, and a keyboard inset of 800 then shifts the content up by
                                // 800.
                                val rects = IntArray(2) { 0 }
                                mDataBind.root.getLocationOnScreen(rects)
                                val hight = screenHeight(requireActivity())
                                val y = hight - rects[1] - mDataBind.root.measuredHeight
                                // If the gap already fits the keyboard, the translation is left
                                // unchanged.
                                if (y < bottom) {
                                    mDataBind.root.translationY = -bottom.toFloat()
                                }
                            } else {
                                // Non-IME changes set the offset directly, so a bottom of 0
                                // returns the content to its place.
                                mDataBind.root.translationY = -bottom.toFloat()
                            }
                        }
                    })
            }
        }
    }

    fun showDialog(manager: FragmentManager?) {
        manager ?: return
        if (isShowing) return
        // The class name is the tag, so all instances of one subclass share a tag.
        val tag = this::class.java.name
        val findFragmentByTag = manager.findFragmentByTag(tag)
        // If a fragment with this tag exists, this call only removes it and shows nothing, and a
        // later call adds this instance. Commits are asynchronous.
        if (findFragmentByTag != null) {
            manager.beginTransaction().remove(findFragmentByTag).commit()
        } else {
            manager.beginTransaction().add(this, tag).commit()
        }
    }


}
