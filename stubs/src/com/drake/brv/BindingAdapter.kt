// Stand-in for BRV (com.github.liangjingkanji:BRV; not served by any registry here): only the members this app calls, written from its callers.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * A RecyclerView adapter over a list of models of any type: each model class is mapped to a
 * layout ([addType]); item layouts are inflated with data binding when they are binding layouts;
 * header and footer models sit around the models; click, payload and checked-state callbacks.
 */
@Suppress("UNCHECKED_CAST", "MemberVisibilityCanBePrivate", "PropertyName")
open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    var rv: RecyclerView? = null

    companion object {
        /** The id of the binding variable the model is put in; -1 puts none. */
        var modelId: Int = -1
    }

    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private var onPayload: (BindingViewHolder.(model: List<Any>) -> Unit)? = null
    private var onChecked: ((position: Int, checked: Boolean, allChecked: Boolean) -> Unit)? = null

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onPayload(block: BindingViewHolder.(model: List<Any>) -> Unit) {
        onPayload = block
    }

    // ---- types ----

    /** Layout by model class. */
    val typePool = mutableMapOf<KClass<*>, (Any, Int) -> Int>()

    /** Layout by interface, for models whose class implements it. */
    val interfacePool = mutableMapOf<KClass<*>, (Any, Int) -> Int>()

    inline fun <reified M> addType(layout: Int) {
        if (M::class.java.isInterface) interfacePool[M::class] = { _, _ -> layout } else typePool[M::class] = { _, _ -> layout }
    }

    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        if (M::class.java.isInterface) interfacePool[M::class] = block as (Any, Int) -> Int
        else typePool[M::class] = block as (Any, Int) -> Int
    }

    override fun getItemViewType(position: Int): Int {
        val model = getModel<Any>(position)
        val block = typePool[model.javaClass.kotlin]
            ?: interfacePool.entries.firstOrNull { it.key.java.isAssignableFrom(model.javaClass) }?.value
            ?: throw IllegalStateException("please add item model type : addType<" + model.javaClass.simpleName + ">(R.layout.item)")
        return block.invoke(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding? = DataBindingUtil.inflate(inflater, viewType, parent, false)
        val holder = if (binding == null) BindingViewHolder(inflater.inflate(viewType, parent, false))
        else BindingViewHolder(binding)
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.bind(getModel(position))
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        val onPayload = onPayload
        if (payloads.isNotEmpty() && onPayload != null) {
            holder._data = getModel(position)
            onPayload.invoke(holder, payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount() = headerCount + modelCount + footerCount

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
    }

    // ---- clicks ----

    private val clickListeners = HashMap<Int, BindingViewHolder.(Int) -> Unit>()

    /** Clicks on the views with these ids (the item root's id included) call [block]. */
    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    // ---- headers and footers ----

    val headers: List<Any?> = mutableListOf()

    val headerCount: Int get() = headers.size

    fun addHeader(model: Any?, index: Int = -1, animation: Boolean = false) {
        val list = headers as MutableList<Any?>
        val at = if (index == -1) 0 else index
        if (at > headerCount) return
        list.add(at, model)
        if (animation) notifyItemInserted(at) else notifyDataSetChanged()
    }

    fun isHeader(position: Int): Boolean = headerCount > 0 && position < headerCount

    val footers: List<Any?> = mutableListOf()

    val footerCount: Int get() = footers.size

    fun addFooter(model: Any?, index: Int = -1, animation: Boolean = false) {
        val list = footers as MutableList<Any?>
        val at = if (index == -1) footerCount else index
        if (at > footerCount) return
        list.add(at, model)
        if (animation) notifyItemInserted(headerCount + modelCount + at) else notifyDataSetChanged()
    }

    fun isFooter(position: Int): Boolean =
        footerCount > 0 && position >= headerCount + modelCount && position < itemCount

    // ---- models ----

    /** The models as a mutable list (null until models are set). */
    var _data: MutableList<Any?>? = null
        private set

    val modelCount: Int get() = _data?.size ?: 0

    var models: List<Any?>?
        get() = _data
        set(value) {
            _data = when (value) {
                null -> null
                is ArrayList -> value as MutableList<Any?>
                else -> value.toMutableList()
            }
            checkedPosition.clear()
            notifyDataSetChanged()
        }

    /** The header, model or footer at an adapter position. */
    fun <M> getModel(position: Int): M = when {
        isHeader(position) -> headers[position] as M
        isFooter(position) -> footers[position - headerCount - modelCount] as M
        else -> _data!![position - headerCount] as M
    }

    fun <M> getModelOrNull(position: Int): M? = when {
        isHeader(position) -> headers[position] as? M
        isFooter(position) -> footers[position - headerCount - modelCount] as? M
        else -> _data?.getOrNull(position - headerCount) as? M
    }

    // ---- checked state ----

    /** Adapter positions that are checked. */
    val checkedPosition = mutableListOf<Int>()

    /** At most one checked position at a time. */
    var singleMode = false
        set(value) {
            field = value
            if (field) {
                while (checkedPosition.size > 1) setChecked(checkedPosition[0], false)
            }
        }

    val checkedCount: Int get() = checkedPosition.size

    fun onChecked(block: (position: Int, checked: Boolean, allChecked: Boolean) -> Unit) {
        onChecked = block
    }

    fun setChecked(position: Int, checked: Boolean) {
        if (checked == checkedPosition.contains(position)) return
        if (singleMode && checked && checkedPosition.isNotEmpty()) {
            setChecked(checkedPosition[0], false)
        }
        if (checked) checkedPosition.add(position) else checkedPosition.remove(position)
        onChecked?.invoke(position, checked, checkedCount == modelCount)
    }

    /**
     * The holder of [BindingAdapter]: the binding (or plain view) of one row and its model.
     */
    inner class BindingViewHolder : RecyclerView.ViewHolder {

        val context: Context get() = itemView.context
        private var viewBinding: ViewDataBinding? = null

        /** The model of the row. */
        var _data: Any? = null
            internal set

        constructor(itemView: View) : super(itemView) {
            bindClicks()
        }

        constructor(binding: ViewDataBinding) : super(binding.root) {
            viewBinding = binding
            bindClicks()
        }

        /** The model index: the adapter position less the headers. */
        val modelPosition: Int get() = layoutPosition - headerCount

        private fun bindClicks() {
            for ((id, block) in clickListeners) {
                val view = if (itemView.id == id) itemView else itemView.findViewById<View>(id) ?: continue
                view.setOnClickListener { if (layoutPosition != RecyclerView.NO_POSITION) block.invoke(this, id) }
            }
        }

        internal fun bind(model: Any?) {
            _data = model
            val binding = viewBinding
            if (binding != null && modelId != -1) binding.setVariable(modelId, model)
            onBind?.invoke(this)
            binding?.executePendingBindings()
        }

        fun <B : ViewDataBinding> getBinding(): B = viewBinding as B

        fun <B : ViewDataBinding> getBindingOrNull(): B? = viewBinding as? B

        fun <M> getModel(): M = _data as M

        fun <M> getModelOrNull(): M? = _data as? M

        fun <V : View> findView(id: Int): V = itemView.findViewById(id)
    }
}
