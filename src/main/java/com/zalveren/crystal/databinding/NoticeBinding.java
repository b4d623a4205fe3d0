/*
 * Base binding for a notice view that exposes a close ImageView and a TextView. A subclass passes
 * them in, and the constructor stores them after handing the root and field count to
 * ViewDataBinding.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NoticeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView noticeClose;
    @NonNull
    public final TextView noticeText;

    protected NoticeBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ImageView close,
            TextView noticeText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.noticeClose = close;
        this.noticeText = noticeText;

    }

}
