/*
 * Binding base that exposes a TextView and a GiftView as final fields. Its static inflate methods
 * build the concrete binding for the view_package_gift layout through the data-binding runtime.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import happy.view.giftDialog.GiftView;

public abstract class AbstractGiftBinding extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    @NonNull
    public final GiftView giftView;

    protected AbstractGiftBinding(Object bindingComponent, View root, int localFieldCount, TextView textView, GiftView giftView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.giftView = giftView;
    }

    /**
     * Uses the default binding component. When root is null there is no parent to attach to, so
     * LayoutInflater ignores attachToRoot.
     */
    @NonNull
    public static AbstractGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AbstractGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes the binding that the runtime creates for view_package_gift extends this
        // type; otherwise it throws ClassCastException.
        return (AbstractGiftBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_package_gift, root, attachToRoot, bindingComponent);
    }
}
