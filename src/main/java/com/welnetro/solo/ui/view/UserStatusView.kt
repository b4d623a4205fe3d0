/*
 * Shows a user status from an integer code. Codes 1, 2 and 4 show statusText with their own
 * background and label, code 3 shows only statusIcon, and any other value shows neither.
 */
package com.welnetro.solo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.solo.R
import com.welnetro.solo.databinding.StatusBinding

class UserStatusView @JvmOverloads constructor(
 context: Context,
 attrs: AttributeSet? = null
) :
 FrameLayout(context, attrs) {

 val mBind = StatusBinding.inflate(LayoutInflater.from(context), this, true)

 fun setStatus(status: Int) {
  when (status) {

   // Branches 1, 2 and 4 hide statusIcon.
   1 -> {
    mBind.statusIcon.setViewGone()
    mBind.statusText.setViewVisible()
    mBind.statusText.setBackgroundResource(R.drawable.bg_offline)
    mBind.statusText.text = context.getString(R.string.status_offline)
   }
   2 -> {
    mBind.statusIcon.setViewGone()
    mBind.statusText.setViewVisible()
    mBind.statusText.setBackgroundResource(R.drawable.bg_online)
    mBind.statusText.text = context.getString(R.string.status_online)
   }
   4 -> {
    mBind.statusIcon.setViewGone()
    mBind.statusText.setViewVisible()
    mBind.statusText.setBackgroundResource(R.drawable.bg_busy)
    mBind.statusText.text = context.getString(R.string.status_busy)
   }

   3 -> {
    // INVISIBLE rather than gone keeps the text's space in the layout while the icon shows.
    mBind.statusText.visibility = View.INVISIBLE
    mBind.statusIcon.setViewVisible()
   }
   else -> {
    // Unknown codes hide both views, and the text still keeps its layout space.
    mBind.statusText.visibility = View.INVISIBLE
    mBind.statusIcon.setViewGone()
   }
  }
 }
}
