package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of item_chat_me, which holds the same views under the same ids as item_chat_other,
 * so it binds them as ImChatItemBindingImpl2 does.
 */
public class ImChatItemBindingImpl extends ImChatItemBindingImpl2 {

    public ImChatItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
