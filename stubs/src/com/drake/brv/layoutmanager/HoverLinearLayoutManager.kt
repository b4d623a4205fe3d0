// Stand-in for BRV (com.github.liangjingkanji:BRV; not served by any registry here): only the members this app calls, written from its callers.
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A LinearLayoutManager (BRV's adds hovering headers, which this app does not use). */
open class HoverLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
