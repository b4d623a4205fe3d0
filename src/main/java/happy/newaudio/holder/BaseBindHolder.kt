/*
 * ViewHolder that obtains the data binding of its item view once, at construction.
 */
package happy.newaudio.holder

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseViewHolder

class BaseBindHolder<T : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    val binding: T? = DataBindingUtil.bind(view)
}
