package com.welnetro.solo.adpater

import com.drake.brv.BindingAdapter

/**
 * Appends [item] to the end of models
 */
infix fun <T> BindingAdapter.addModel(item: T) {
    var notify = false
    if (models == null) {
        models = ArrayList()
        notify = true
    }
    (models as MutableList<Any?>).add(item)
    // A freshly created list gets a full refresh, since there was no earlier range to insert into.
    if (notify) {
        notifyDataSetChanged()
    } else {
        // Adapter position is the model index shifted by headers; 2 headers and 5 models put the
        // new item at 6.
        notifyItemRangeInserted(models!!.size - 1 + headerCount, 1)
    }
}

/**
 * Inserts a [List] into [models] at [index], clamped to the end of the list
 */
fun <T> BindingAdapter.addModelsAt(index: Int, models: List<T>?) {
    if (models != null) {
        val size = models.size
        var notify = false
        if (this.models == null) {
            this.models = ArrayList<Any>()
            notify = true
        }
        val list = this.models as MutableList<Any?>
        // models hold no headers, only the adapter position is offset by them
        val position = if (index > list.size) list.size else index
        list.addAll(position, models)
        if (notify) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(position + headerCount, size)
        }
    }
}

/**
 * Appends a [List] to the end of [models]
 */
infix fun <T> BindingAdapter.addModels(models: List<T>?) {
    if (models != null) {
        val size = models.size
        var notify = false
        if (this.models == null) {
            this.models = ArrayList<Any>()
            notify = true
        }
        (this.models as MutableList<Any?>).addAll(models)
        if (notify) {
            notifyDataSetChanged()
        } else {
            // Start is new size minus added count; 4 existing plus 3 added with 1 header starts at
            // 5.
            notifyItemRangeInserted(this.models!!.size - size + headerCount, size)
        }
    }
}

/**
 * Replacement data
 */

infix fun <T> BindingAdapter.replaceModels(models: List<T>?) {
    val array = _data
    if (array != null) {
        array.clear()
        // Old checked positions no longer point at the same items once the list is cleared.
        checkedPosition.clear()
        // The list is told of the removal before the new rows are inserted.
        notifyDataSetChanged()
    }
    addModels(models)
}

infix fun <T> BindingAdapter.removeModel(item: T) {
    val array = _data
    if (array != null) {
        // indexOf gives -1 for an absent item, which removeModelAt ignores.
        removeModelAt(array.indexOf(item))
    }
}

/**
 * Delete element for index
 */
infix fun BindingAdapter.removeModelAt(index: Int) {
    if (index < 0) return
    val array = _data
    if (array != null && index < array.size) {
        array.removeAt(index)
        notifyItemRemoved(index + headerCount)
    }
}
