// Stand-in for BRV (com.github.liangjingkanji:BRV; not served by any registry here): only the members this app calls, written from its callers.
package com.drake.brv.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

/** Sets a BindingAdapter, built by [block], on the RecyclerView and returns it. */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}

/** Sets a LinearLayoutManager and returns the RecyclerView. */
fun RecyclerView.linear(
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    scrollEnabled: Boolean = true,
    stackFromEnd: Boolean = false
): RecyclerView {
    layoutManager = object : LinearLayoutManager(context, orientation, reverseLayout) {
        override fun canScrollHorizontally(): Boolean = scrollEnabled && super.canScrollHorizontally()
        override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
    }.apply { this.stackFromEnd = stackFromEnd }
    return this
}

/** Sets a GridLayoutManager and returns the RecyclerView. */
fun RecyclerView.grid(
    spanCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    scrollEnabled: Boolean = true
): RecyclerView {
    layoutManager = object : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
        override fun canScrollHorizontally(): Boolean = scrollEnabled && super.canScrollHorizontally()
        override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
    }
    return this
}
