/*
 * Declares what a chat item must do: build a View from a Context, bind an ImChatContent, and show
 * itself in a FragmentManager under a tag.
 */
package com.welnetro.solo.ui.view

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.welnetro.solo.dataSource.db.entity.ImChatContent

interface ChatItemFactory {

 fun createView(context: Context): View

 fun bindContent(content: ImChatContent)

 fun showIn(active: FragmentManager, tag: String)
}
