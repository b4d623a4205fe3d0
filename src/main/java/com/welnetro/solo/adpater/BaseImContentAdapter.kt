/*
 * Binds chat rows in a BRV BindingAdapter. There are two row types: a UserDetail header, whose
 * layout and binding the subclass supplies, and ImChatContent messages. Each message gets the "me"
 * or "other" layout by comparing its sender id with the session's own id. A full bind hides every
 * optional view, then shows the time label, the body for msgType and the send-status indicators. A
 * payload bind only refreshes status, failure reason and the voice dot. Gift messages go through
 * setGiftMsg, which shows a placeholder span at once and swaps in the loaded bitmap later, using a
 * view tag to drop results for a rebound row.
 */
package com.welnetro.solo.adpater

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drake.brv.BindingAdapter
import com.welnetro.ext.loadImage
import com.welnetro.ext.loadPicture
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.bean.UserDetail
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.ui.view.AudioPlayView
import app.chat.date.ChatDateUtils
import callback.ChatDialogCallback
import callback.ResultCallback
import span.GiftImageSpan
import java.util.concurrent.TimeUnit

abstract class BaseImContentAdapter : BindingAdapter() {

    init {
        addType<UserDetail> { getImHeaderLayout() }
        addType<ImChatContent> {
            // The layout is chosen per message, not per position. A message whose fromIdx equals
            // SessionState.outInfo.id gets item_chat_me, and every other message gets
            // item_chat_other.
            if (fromIdx == SessionState.outInfo.id) R.layout.item_chat_me else R.layout.item_chat_other
        }

        // This is the partial refresh for payload updates. It leaves the content views alone and
        // repeats only the status and dot logic of the full bind below, so the two must stay in
        // step.
        onPayload {
            val data = _data
            if (data is ImChatContent) {
                val model = getModel<ImChatContent>(layoutPosition)
                val voiceRead = findView<ImageView>(R.id.item_im_voice_unread)
                val fail = findView<ImageView>(R.id.item_im_fail)
                val progress = findView<ProgressBar>(R.id.progress_loading)
                val message = findView<TextView>(R.id.item_im_reason)

                // The reason text is hidden first and shown again only for a failed send whose
                // failReason is non-null.
                setViewGone(message)
                // A sendStatus of 1 shows the spinner and 2 shows the fail icon. Any other value
                // hides both.
                when (model.sendStatus) {
                    1 -> {
                        setViewVisible(progress)
                        setViewGone(fail)
                    }
                    2 -> {
                        setViewVisible(fail)
                        setViewGone(progress)
                        if (model.failReason != null) {
                            setViewVisible(message)
                            message.text = model.failReason
                        }
                    }
                    else -> {
                        setViewGone(fail)
                        setViewGone(progress)
                    }
                }
                // An isRead value of 1 shows the item_im_voice_unread dot. The voice click handler
                // sets it back to 0.
                if (model.isRead == 1) {
                    setViewVisible(voiceRead)
                } else {
                    setViewGone(voiceRead)
                }
            }
        }

        onBind {
            when (val item = getModel<Any>()) {
                is ImChatContent -> {
                    val model = getModel<ImChatContent>()
                    val voice = findView<AudioPlayView>(R.id.item_content_voice)
                    val logo = findView<ImageView>(R.id.user_head)
                    model.fromUser?.let {
                        logo.loadImage(it.head_img)
                    }

                    val tv_content = findView<TextView>(R.id.tv_content)
                    val imageView = findView<ImageView>(R.id.item_content_pic)
                    val video_call = findView<ImageView>(R.id.item_content_call_video)

                    val video = findView<FrameLayout>(R.id.im_content_video)
                    val tv_video_duration = findView<TextView>(R.id.im_content_video_duration)
                    val iv_video = findView<ImageView>(R.id.im_content_video_iv)

                    val unRead = findView<ImageView>(R.id.item_im_voice_unread)
                    val fail = findView<ImageView>(R.id.item_im_fail)
                    val progress = findView<ProgressBar>(R.id.progress_loading)
                    val message = findView<TextView>(R.id.item_im_reason)
                    val time = findView<TextView>(R.id.tv_time)

                    // Rows are recycled, so every optional view is hidden before the current
                    // message decides what to show.
                    setViewGone(time)
                    setViewGone(unRead)
                    setViewGone(voice)
                    setViewGone(video_call)
                    setViewGone(imageView)
                    setViewGone(tv_content)
                    setViewGone(video)
                    setViewGone(message)
                    // This restores the default vertical padding, which the gift branch sets to
                    // zero.
                    tv_content.setPaddingRelative(0, 10.toPx, 0, 10.toPx)
                    // Clearing the tag makes any pending gift image load from an earlier bind of
                    // this view fail its identity check, so it cannot overwrite this row.
                    tv_content.setTag(R.id.tv_content, null)
                    // createTime is stored in seconds
                    if(model.createTime< System.currentTimeMillis()/1000 - showTimeLimit){
                        // The first model shows its relative time whenever the formatter returns
                        // non-empty text.
                        if(modelPosition==0){
                           val relative =  ChatDateUtils.formatRelative(model.createTime*1000, context)
                            if(!relative.isNullOrEmpty()){
                                setViewVisible(time)
                                time.text = relative
                            }
                        }else if(modelPosition>0){
                            // Later rows compare themselves with the item one layout position
                            // above. They show the time only when ChatDateUtils reports that the
                            // gap exceeds showTimeLimit.
                            getModel<ImChatContent>(layoutPosition-1).let {
                                if(ChatDateUtils.isTimeGapExceeded(context,model.createTime*1000,it.createTime*1000,showTimeLimit.toInt())){
                                    setViewVisible(time)
                                    time.text = ChatDateUtils.formatRelative(model.createTime*1000, context)
                                }else{
                                    setViewGone(time)
                                }
                            }
                        }
                    }
                    // The msgType values map as follows: 0 is plain text; -1 is text plus the
                    // video-call icon; 1 is an image loaded from msg; 2 is voice; 3 is a video
                    // thumbnail loaded from msg with the duration hidden; 4 is a gift. Any other
                    // value leaves the body hidden.
                    when (model.msgType) {
                        0 -> {
                            tv_content.text = model.msg
                            setViewVisible(tv_content)
                        }
                        -1 -> {
                            setViewVisible(tv_content)
                            setViewVisible(video_call)

                            tv_content.text = model.msg
                        }
                        1 -> {
                            setViewVisible(imageView)
                            imageView.loadPicture(model.msg)
                        }
                        2 -> {
                            setViewVisible(voice)
                            voice.setAudioData(model.voiceData)
                            // The handler sets isRead to 0 on the model only. It fires
                            // voiceClickCallBack just while the dot is still visible, so later
                            // replays of the same row do not report again.
                            voice.clickCallBack = (object : ChatDialogCallback {
                                override fun onClick() {
                                    model.isRead = 0
                                    if (unRead.visibility == View.VISIBLE) {
                                        setViewGone(unRead)
                                        voiceClickCallBack?.onCall(model)
                                    }
                                }

                            })
                            if (model.isRead == 1) {
                                setViewVisible(unRead)
                            }
                        }
                        4->{
                            // Gift text drops the padding because the image span sets the height.
                            // The next bind restores the padding above.
                            tv_content.setPaddingRelative(0, 0, 0, 0)
                            setGiftMsg(context,tv_content,model)
                            setViewVisible(tv_content)
                        }
                        3->{
                            setViewVisible(video)
                            iv_video.loadPicture(model.msg)
                            setViewGone(tv_video_duration)
                        }

                    }


                    // This is the same status logic as the payload path, applied on full binds.
                    when (model.sendStatus) {
                        1 -> {
                            setViewVisible(progress)
                            setViewGone(fail)
                        }
                        2 -> {
                            setViewVisible(fail)
                            setViewGone(progress)
                            model.failReason?.let {
                                setViewVisible(message)
                                message.text = it

                            }
                        }
                        else -> {
                            setViewGone(fail)
                            setViewGone(progress)
                        }
                    }

                }
                is UserDetail -> {
                    // Header rows are delegated entirely to the subclass.
                    bindHeadData(this, item)
                }
            }
        }
    }

    /**
     * The placeholder text is set first so the row does not wait on the network. The view is
     * tagged with this message, then propIv is loaded as a bitmap sized 40.toPx square, with
     * iv_head_default as the error fallback.
     */
    private fun setGiftMsg(context: Context,view:TextView,content: ImChatContent){
        view.text = bulidSpan(context,null,content)
        view.setTag(R.id.tv_content, content)
        Glide.with(view).asBitmap()
            .load(content.propIv)
            .error(R.drawable.iv_head_default)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                    // Callbacks may arrive after the row has been rebound. Posting to the view and
                    // checking the tag by identity (===) means only the message still shown has
                    // its text rebuilt. On failure, the placeholder span is rebuilt.
                    view.post {
                        if (view.getTag(R.id.tv_content) === content) {
                            view.text = bulidSpan(context,null,content)
                        }
                    }
                    // Returning false leaves Glide's normal handling of the result in place.
                    return false
                }

                override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                    view.post {
                        if (view.getTag(R.id.tv_content) === content) {
                            // The span is rebuilt with the loaded bitmap in place of the default
                            // drawable.
                            view.text = bulidSpan(context,resource,content)
                        }
                    }
                    return false
                }

            }).submit(40.toPx,40.toPx)
    }

    /**
     * This builds im_send_you text, then one image character, then propName and "X" in one colour
     * span, then propNum with the im_giftnum text appearance.
     */
    private fun bulidSpan(context: Context,giftBitmap: Bitmap?,bean:ImChatContent): Spanned {
        val builder = SpannableStringBuilder()
        builder.append(context.getString(R.string.im_send_you))
        if(giftBitmap!=null){
            // The single space is the character the image span covers, spanning builder.length-1
            // to builder.length.
            builder.append(" ")
            builder.setSpan(
                GiftImageSpan(
                    context,
                    giftBitmap,
                    2
                ),builder.length-1,builder.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }else{
            // Without a bitmap, the im_gift_default drawable at 35.toPx square occupies the same
            // character.
            builder.append(" ")
            builder.setSpan(
                GiftImageSpan(
                    context.getDrawable(R.drawable.im_gift_default),
                    35.toPx,
                    35.toPx
                ),builder.length-1,builder.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // With propName "Rose" and propNum 3, the tail reads "RoseX3": "RoseX" is coloured and "3"
        // is styled. A null propName leaves just "X" coloured.
        var start = builder.length
        bean.propName?.let {
            builder.append(it)
        }
        builder.append("X")
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF003C")),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        start = builder.length
        builder.append(bean.propNum.toString())
        builder.setSpan(
            TextAppearanceSpan(context, R.style.im_giftnum),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return builder

    }



    /**
     * This is 180 seconds. It is read only inside the bind lambda registered in init, so it is
     * already set when binding runs.
     */
    private val showTimeLimit = TimeUnit.MINUTES.toSeconds(3)

    /**
     * This is the layout resource used for UserDetail header rows.
     */
    abstract fun getImHeaderLayout(): Int
    /**
     * This fills in the header row for the given UserDetail.
     */
    abstract fun bindHeadData(holder: BindingViewHolder, userDetail: UserDetail)

    /**
     * This optional listener is told when a voice message is clicked while its dot is visible.
     * When it is null, no one is notified.
     */
    var voiceClickCallBack:ResultCallback<ImChatContent>? = null
}
