/*
 * Shows the signed-in user's chat sessions in a grid and keeps the list in step with the local
 * database. After the adapter is built, initView starts a flow from the chat DAO filtered by
 * SessionState.outInfo.id, and each new list replaces the adapter's models. Tapping a row opens
 * the chat, either as ImContentActivity or as ChatContentDialog depending on showType, which
 * newInstance stores in the arguments and onCreate reads back. Deleting a row removes it from
 * storage on the IO dispatcher, then from the adapter on the main thread.
 */
package com.welnetro.solo.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.welnetro.solo.R
import com.welnetro.solo.adpater.ImChatUserAdapter
import com.welnetro.solo.adpater.removeModel
import com.welnetro.solo.adpater.replaceModels
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.db.AppDataBase
import com.welnetro.solo.dataSource.db.ImSource
import com.welnetro.solo.databinding.ItemImUserListBinding
import com.welnetro.solo.databinding.RecyclerViewBinding
import com.welnetro.solo.ui.activity.ImContentActivity
import com.welnetro.solo.ui.dialog.ChatContentDialog
import com.drake.brv.utils.grid
import base.BaseBindingFragment
import com.welnetro.solo.dataSource.db.entity.ImChatUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/**
 * 聊天列表
 */
class ImListFragment : BaseBindingFragment<RecyclerViewBinding>() {

    /**
     * 0 opens a tapped chat in ImContentActivity, and any other value opens ChatContentDialog; it
     * stays 0 when the fragment is created without newInstance arguments.
     */
    private var showType = 0
    private lateinit var mAdapter:BindingAdapter

    override fun getLayoutRes() = R.layout.fragment_im_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            showType = it.getInt("showType", 0)
        }
    }

    override fun initView() {
        mAdapter = ImChatUserAdapter().apply {
            onClick(R.id.item_im) {
                //点击用户item
                var binding = getBinding<ItemImUserListBinding>()
                // While a row's swipe menu is open, a tap only closes the menu and does not open
                // the chat.
                if (binding.swipeView.getMenuOpen()){//关闭删除按钮
                    binding.swipeView.closeMenu()
                }else{
                    if (showType==0){
                        requireActivity().apply {
                            val intent = Intent(this,ImContentActivity::class.java)
                            intent.putExtra("chatToUser",getModel<ImChatUser>().fromUser)
                            startActivity(intent)
                        }
                    }else{
                       ChatContentDialog.newInstance(getModel<ImChatUser>().fromUser).showDialog(parentFragmentManager)
                    }
                }

            }
            onClick(R.id.tv_delete){
                deleteChat(getModel<ImChatUser>())
            }
        }
        // The footer count check keeps a second initView call from adding a second empty footer.
        if (mAdapter.footerCount == 0) mAdapter.addFooter("")
        mDatabind.recyclerView.grid().adapter = mAdapter
        loadChats()
    }

    //聊天消息
    private fun loadChats(){
        // collect does not return while the DAO flow keeps emitting, so this coroutine lasts until
        // lifecycleScope cancels it; the loading dialog shown first is dismissed on the first
        // emission.
        lifecycleScope.launch {
            notNullLoading.showDialog(childFragmentManager)
            // flowOn moves only the upstream query onto the IO dispatcher, and
            // distinctUntilChanged drops a list equal to the previous one, so the adapter is not
            // reset with identical data.
            AppDataBase.getInstance(requireContext()).getChatDao().observeUsers(SessionState.outInfo.id)
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .collect {
                    hideLoading()
                    mAdapter.replaceModels(it)
                }
        }
    }

    /**
     * dismissAllowingStateLoss is used because this can run after the fragment's state is saved,
     * and nothing is done when no loading dialog exists or it is not added.
     */
    private fun hideLoading() {
        loadingDf?.let {
            if (it.isAdded) it.dismissAllowingStateLoss()
        }
    }

    private fun deleteChat(chatUser:ImChatUser){
        // Storage removal runs on IO, and the adapter change is switched back to Main because
        // adapter models must be changed on the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            ImSource.removeChat(requireContext(),chatUser)
            withContext(Dispatchers.Main){
                mAdapter.removeModel(chatUser)
            }
        }
    }


    companion object {

        fun newInstance(showType:Int) =
            ImListFragment().apply {
                arguments = Bundle().apply {
                    putInt("showType", showType)
                }
            }
    }

}
