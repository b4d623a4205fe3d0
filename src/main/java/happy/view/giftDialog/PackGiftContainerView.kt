/*
 * Shows the user's pack gifts in a GiftView, or a text view instead when the pack is empty.
 * initData installs the listener that stores the current page and the selected page in
 * PackGiftDataManager and forwards picks and count changes to clickListener, then loads the list.
 * refreshAllPack applies gift config on an io thread to gifts not yet bound. It then switches to
 * the main thread, toggles the empty state, makes the first gift the clicked one when none is
 * recorded, and hands the list to GiftView. While attached to a window, the view listens on
 * EventBus for FlagEvent and reloads either all gifts or one cell.
 */
package happy.view.giftDialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import gift.GiftClickDefaults
import gift.GiftClickListener
import gift.GiftHelper
import com.zalveren.crystal.databinding.AbstractGiftBinding
import happy.dataManager.PackGiftDataManager
import happy.dataManager.applyGiftConfig
import happy.entity.GiftItemEntity
import happy.event.FlagEvent
import happy.util.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PackGiftContainerView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mBind: AbstractGiftBinding = AbstractGiftBinding.inflate(LayoutInflater.from(context), this, true)
    var mGiftView:GiftView = mBind.giftView
    var clickListener: GiftClickListener? = null

    /**
     * The subscription is not kept, so a reload started before detaching still finishes and
     * updates the views.
     */
    @SuppressLint("CheckResult")
    private fun refreshAllPack(isScrollSelect:Boolean){
        Observable.create<Boolean> { emitter ->
            val giftPackages =
                PackGiftDataManager.getManager()
                    .myPackageGifts
            for (gift in giftPackages) {
                if (!gift.isBindGiftItem) {
                    gift.applyGiftConfig()
                }
            }
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
              {

                  // Reads the list again on the main thread, after the worker has updated the
                  // gifts in it.
                  val giftPackages = PackGiftDataManager.getManager()
                      .myPackageGifts
                  if (giftPackages.isEmpty()) {
                      mBind.textView.visibility = VISIBLE
                      mBind.giftView.visibility = GONE
                      if (clickListener != null) {
                          clickListener!!.onGiftCleared()
                      }
                  } else {
                      mBind.textView.visibility = GONE
                      mBind.giftView.visibility = VISIBLE
                  }
                  // When no gift id is recorded yet, the first gift becomes the clicked one; an
                  // empty list leaves the id untouched.
                  val itemId = PackGiftDataManager.getManager().curClickGiftId
                  if (itemId.isNullOrEmpty() && !giftPackages.isEmpty()) {
                      PackGiftDataManager.getManager().curClickGiftId = giftPackages[0].iid
                  }
                  // Page index 0 is passed; isScrollSelect decides whether GiftView jumps to the
                  // selected gift's page or stays on its last shown page.
                  mBind.giftView.setDatas(PackGiftDataManager.getManager().myPackageGifts, 0,isScrollSelect)
              }
          )
    }



    /**
     * itemId is a flat index into the pack list, split into page and cell: with itemsPerPage()
     * returning 8, index 19 gives page 2, position 3. Negative indices are ignored.
     */
    private fun refreshSinglePack(itemId:Int) {
        Logger.debug("bag", "refreshSinglePack: $itemId")
        if (itemId <0) return
        val page = itemId / GiftHelper.itemsPerPage()
        val position = itemId % GiftHelper.itemsPerPage()
        mGiftView.refreshItem(page, position)
    }

    fun initData() {
        mBind.giftView.mGiftClick = object :GiftClickListener{
            override fun onPageSelected(position: Int) {
                PackGiftDataManager.getManager().curPage = position
            }

            override fun onSelectNumChange(count: Int) {
                GiftClickDefaults.onSelectNumChange(this,count)
                if (clickListener!= null){
                    clickListener!!.onSelectNumChange(count)
                }
            }

            override fun onGiftSelected(view: View?, giftEntity: GiftItemEntity?, position: Int) {
                // Stores the page that owns the new pick; GiftView has already updated
                // selectInGiftViewP by the time this runs.
                PackGiftDataManager.getManager().curSeletPage = mGiftView.selectInGiftViewP
                if(clickListener!= null){
                    clickListener!!.onGiftSelected(view,giftEntity,position)
                }
            }

            override fun onGiftCleared() {
                // Not forwarded to clickListener; the empty-list path in refreshAllPack calls
                // clickListener.onGiftCleared itself.
                GiftClickDefaults.onGiftCleared(this)
            }
        }
        // An empty pack skips the load, so GiftView gets no data until a 1024 event triggers
        // refreshAllPack.
        if (PackGiftDataManager.getManager().myPackageGifts.isEmpty()) {
            mBind.textView.visibility = VISIBLE
            mBind.giftView.visibility = GONE
        }else{
            refreshAllPack(true)
        }

    }


    @Override
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered checks keep repeated attach and detach cycles from registering twice or
        // unregistering when not registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Override
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Runs on the main thread. Type 1024 reloads everything, using event.flag as isScrollSelect;
     * type 1025 refreshes one cell at the flat index event.value; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlagEvent) {
        val type = event.type
        when (type) {
            1024 -> {
                refreshAllPack(event.flag)
            }
            1025 -> {
                refreshSinglePack(event.value)
            }
            else -> {}
        }
    }
}
